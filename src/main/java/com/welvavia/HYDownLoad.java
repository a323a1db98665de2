/*
 * Downloads a URL into a named file under the external storage downloads directory on a background
 * thread, then reports the outcome through a Handler to HYCallBackCenter. StartDownLoadFile
 * records the context and file name and builds the save path. It rejects names that resolve
 * outside that directory, deletes an old copy, resets the byte counter and starts
 * MyDownSourceThread. The thread streams into the file, keeping the shared counters mnFileLen and
 * mnDownFileLength and checking mbCancelDown before each read. The Handler turns the result code
 * into callback value 1 or 0 and resets mnDownState.
 */
package com.welvavia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HYDownLoad {
	static final String TAG = "HYDownInstallApk";
	/**
	 * Created when the class loads and returned by getInstance, so every download shares these
	 * fields.
	 */
	static HYDownLoad obj = new HYDownLoad();

	static HYDownLoad getInstance() {
		return obj;
	}

	public class MyDownSourceThread extends Thread {
		String sourceurl = "";

		public MyDownSourceThread(String url) {
			this.sourceurl = url;
		}

		public void run() {
			try {
				URL url = new URL(sourceurl);

				connection = url.openConnection();
				if (connection.getReadTimeout() == 5) {
					Log.i("---------->", "当前网络有问题");
				}
				inputStream = connection.getInputStream();
				// msSavePath and msFileName are set by StartDownLoadFile before the thread starts.
				File saveDir = new File(msSavePath);
				if (!saveDir.exists()) {
					saveDir.mkdir();
				}
				String savePathString = msSavePath + "/" + msFileName;
				File file = new File(savePathString);
				if (!file.exists()) {
					file.createNewFile();
				}
				Message message = new Message();
				{
					outputStream = new FileOutputStream(file);
					byte[] buffer = new byte[1024 * 4];
					int len = 0;
					// A server that sends no length yields -1; then the stream is read to its end.
					mnFileLen = connection.getContentLength();

					// The loop stops on cancel, at the declared length or at end of stream; with
					// length 10000, reads of 4096, 4096 and 1808 bring the counter to 10000 and
					// end it.
					while (!mbCancelDown && (mnFileLen < 0 || mnDownFileLength < mnFileLen)) {
						len = inputStream.read(buffer);
						if (len != -1) {
							outputStream.write(buffer, 0, len);
							mnDownFileLength += len;
						} else {
							break;
						}
					}
					outputStream.flush();
					outputStream.close();
					// 2 means finished, 3 cancelled and 4 failed (the stream ended before the declared
					// length); the Handler reports 2 and 4.
					message.what = 2;
					if (mbCancelDown)
						message.what = 3;
					else if (mnDownFileLength < mnFileLen)
						message.what = 4;
					handler.sendMessage(message);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Any exception, including a failed connection, is reported as code 4, so the
				// callback receives 0.
				handler.sendEmptyMessage(4);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			} finally {
				// The streams are instance fields, so they are closed here whether the copy
				// succeeded or threw.
				try {
					if (outputStream != null)
						outputStream.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Context mContext;
	private String msFileName = "";
	private String msSavePath = "";// 保存路径
	int mnDownState = 0;

	boolean mbCancelDown = false;

	/**
	 * Holds -1 when the server sends no length; mnDownFileLength is reset to 0 by each
	 * StartDownLoadFile.
	 */
	private int mnFileLen;
	private int mnDownFileLength;
	private InputStream inputStream;
	private OutputStream outputStream;
	private URLConnection connection;

	ProgressDialog mProgressDialog;

	HYDownLoad() {
		mnFileLen = 0;
		mnDownFileLength = 0;
	}

	void StartDownLoadFile(Context context, String url, String filename) {
		mContext = context;
		msFileName = filename;
		Log.i(TAG, "下载地址:" + url);
		msSavePath = Environment.getExternalStorageDirectory() + "/"
				+ Environment.DIRECTORY_DOWNLOADS;
		File saveFile = new File(msSavePath, msFileName);
		// A name such as "../x.apk" canonicalizes outside the directory, so it is logged and no
		// thread starts.
		if (!isInsideDir(new File(msSavePath), saveFile)) {
			Log.i(TAG, "文件名无效:" + msFileName);
			return;
		}
		if (saveFile.exists())
			saveFile.delete();
		mnDownFileLength = 0;
		MyDownSourceThread thread = new MyDownSourceThread(url);
		thread.start();
	}

	/**
	 * The separator is appended so that a sibling such as "Download2" does not match the prefix
	 * "Download", and the directory itself never counts; an IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A Handler built without a Looper uses the Looper of the thread that constructs this
	 * instance.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reporting happens for case 2 and, as a failure, case 4; a cancelled download
			// (what = 3) resets neither the state nor notifies the callback.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			switch (msg.what) {
			case 2:
				mnDownState = 0;
				HYCallBackCenter.onDownLoadConfig(1);
				break;
			case 4:
				mnDownState = 0;
				HYCallBackCenter.onDownLoadConfig(0);
				break;
			}
		}
	};
}
