/*
 * Downloads an APK into the Download folder of external storage on a worker thread, shows progress
 * in a ProgressDialog, and opens the package installer when the download succeeds.
 * StartDownGameApk removes any old file, shows the dialog, resets the cancel flag and the byte
 * counter, and starts the thread. The thread reports through a Handler with codes 0 to 4 (length
 * known, progress, done, cancelled, failed), and the handler updates or closes the dialog. The
 * cancel button and the thread share mbCancelDown, and the thread and the handler share the byte
 * counts.
 */
package com.welvavia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/*
 * 下载apk并安装
 */

public class HYDownInstallApk
{

	 private Context mContext;
	 static final String TAG = "HYDownInstallApk";

	 private String mApkName="";
	 private String msSavePath="";
	 int mnDownState = 0;
	 ProgressDialog mProgressDialog;
	 /**
	  * Set on the UI thread by the cancel button and read by the download loop, which stops before
	  * its next chunk.
	  */
	 boolean mbCancelDown = false;

	 HYDownInstallApk()
	 {

	 }

	private URLConnection connection ; 
	private InputStream inputStream ;
	private OutputStream outputStream ; 


	static HYDownInstallApk obj = new HYDownInstallApk();
	public static HYDownInstallApk getInstance(){return obj;}

	public void StartDownGameApk(Context context,String url,String apkName)
	{
		mContext = context;
		mApkName = apkName;


		Log.i(TAG, "apk地址:"+url);
		msSavePath = Environment.getExternalStorageDirectory()+"/Download";
		File apkFile = new File(msSavePath,mApkName);
		// Removed so the new download does not start from a stale file.
		if(apkFile.exists())
		{
			apkFile.delete();
		}
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("正在下载安装包");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new  Bt1DialogListener());
		mProgressDialog.show();
		// Reset before the thread starts, so an earlier cancel does not stop this download.
		mbCancelDown = false;
		mnDownFileLength = 0;
		MyDownSourceThread thread = new MyDownSourceThread(url);
		thread.start();

	}

	//------取消下载按钮监听事件-----
	class Bt1DialogListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
				 dialog.cancel();
				 mnDownState=0;
				 mbCancelDown = true;
				 // When the player id is not positive, cancelling also asks the server for the
				 // room list.
				 if(HYGlobalset.mPlayerInfo.mnPlayerid <=0)
				{
					 HYNetSend.getInstance().Send_GetAllRoom();
				}

		}
	}


	private int mnFileLen=0;
	private int mnDownFileLength = 0;
	public class MyDownSourceThread extends Thread//开启与服务器之间的数据交互
	{
		 String sourceurl="";
		 public MyDownSourceThread(String url)
		 {
			sourceurl = url;
		 }

		 @Override
		public void run() 
		 {
			 try {  
				  URL url;  
				 
				  url = new URL(sourceurl);  
					 
		          connection = url.openConnection();  
		          if(connection.getReadTimeout()== 5){  
		              Log.i("---------->", "当前网络有问题");  
		          }   
					 
		          inputStream = connection.getInputStream();  		          
		      } catch (MalformedURLException e1) {  
		         e1.printStackTrace();  
		         handler.sendEmptyMessage(4);
		         return;
		      } catch (IOException e) {  
		         e.printStackTrace();  
		         handler.sendEmptyMessage(4);
		         return;
		      }  
			 
			 File saveDir = new File(msSavePath);  
		        if(!saveDir.exists()){  
		            // mkdir creates only the last folder level.
		            saveDir.mkdir();  
		        }  
		        String savePathString ="";  
		        savePathString = msSavePath+"/"+mApkName;
		        
		        File file = new File(savePathString);  
		        if(!file.exists()){  
		            
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }  
		        Message message = new Message(); 
				try {
					outputStream = new FileOutputStream(file);
					byte[] buffer = new byte[4096];// 读取缓冲区
			        int len;
			       
			        // -1 when the server gives no length; the loop and the final check handle that
			        // case.
			        mnFileLen = connection.getContentLength();  
			        
			        message.what = 0;
			        handler.sendMessage(message);
			        // Stops on cancel, on reaching the announced length, or at end of stream.
			        while(mbCancelDown==false && (mnFileLen<0 || mnDownFileLength<mnFileLen))//长度未知(-1)时读到结束
					{
			        	len = inputStream.read(buffer);
			        	if(len == -1)
			        	{
			        		break;//连接提前结束
			        	}
			        	outputStream.write(buffer, 0, len);
			        	mnDownFileLength = mnDownFileLength+len;
			        	
			        	Message progressMessage = new Message();
			        	progressMessage.what = 1;
				        handler.sendMessage(progressMessage);
					}
					outputStream.flush();   
					outputStream.close();   
					 
					// Picks the final code: 3 if cancelled, 4 if fewer bytes than announced (1000
					// announced, 600 read), else 2; with an unknown length of -1 the count is
					// never below it, so code 2 is sent.
					message = new Message();
					message.what = 2;
					if(mbCancelDown==true)
					{
						message.what = 3;
					}
					else if(mnDownFileLength<mnFileLen)//连接提前结束
					{
						message.what = 4;
					}
				 	handler.sendMessage(message);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
				catch (IOException e) {  
					e.printStackTrace();  
					handler.sendEmptyMessage(4);
		        }  
				finally {
					try {
						if(outputStream != null) outputStream.close();
						// inputStream is set here, because a failure to open it has already
						// returned.
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		 }
	 }

	 /**
	  * Made with no Looper argument, so it is bound to the thread that first loads this class,
	  * which must therefore have a Looper.
	  */
	 private Handler handler = new Handler()
	 {
	 	@Override
		public void handleMessage(Message msg) 
		{
			if(!Thread.currentThread().isInterrupted())
			{
				switch(msg.what)
				{
					case 0://获得文件长度
						mProgressDialog.setMax(100);
						Log.i(TAG, "文件长度"+mnFileLen);
						break;
					case 1://更新进度
						// Bytes per percent: a length of 250000 gives 2500, so 50000 bytes read
						// shows 20.
						int percentLen=mnFileLen/100;
						if(percentLen>0)//长度未知(-1)或不足100字节时不显示进度
							mProgressDialog.setProgress(mnDownFileLength/percentLen);
						break;
					case 2:
						HYInter.ShowMessage("下载完成");
						mProgressDialog.cancel();
						mnDownState=0;

						InstallApk(msSavePath,mApkName);
						break;
					// Falls through to case 3 so that a failure closes the dialog the same way as
					// a cancel.
					case 4://下载失败: 提示后同取消一样关闭进度框
						HYInter.ShowMessage("下载失败");
					case 3://取消下载
						mProgressDialog.cancel();
						mnDownState=0;
						break;
				}
			}
		}
	 };

	

	
	//----安装下载好的apk文件
	private void InstallApk(String path,String apkname)
	{
		File apkFile = new File(path,apkname);
		if(apkFile.exists())
		{
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://"+apkFile.toString()),"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
		else{
			Log.i(TAG, "安装出错:文件不存在:"+path+"/"+apkname );
		}
	}

}
