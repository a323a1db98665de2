package com.welvavia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's update server (HYGlobalset.msUpdateIP, answered by the login server,
 * and the APK host HYGlobalset.msApkHost), which can't be reached here: plain HTTP on 127.0.0.1
 * serving the files of stubs/update/ at their paths (/fishhall/hysdk/xxl/hysdkconfig.xml, the
 * pictures that the game server stand-in's catalogues name, small placeholder APKs under
 * /fishhall/app/). A missing file answers 404; a file is sent with its Content-Length, or, under
 * the path prefix /chunked, chunked with no length, as a server that compresses on the fly sends it.
 * Port 18080; when another program holds it, a free port (Addr() tells which).
 */
public class HYUpdateServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;
	public static File mRoot = new File("stubs/update");

	// Kept in a system property: Robolectric loads this class once per sandbox, the server is one per JVM.
	static final String PORT_KEY = "hyupdateserver.port";

	/** Starts the server once per JVM; later calls do nothing. */
	public static void Start() {
		synchronized (System.class) {
			if (System.getProperty(PORT_KEY) != null)
				return;
			HttpServer server;
			try {
				try {
					server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
				} catch (BindException e) {
					server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
				}
			} catch (IOException e) {
				throw new RuntimeException("update server stand-in: can't listen on " + HOST, e);
			}
			server.createContext("/", HYUpdateServer::Serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "HYUpdateServer");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			System.setProperty(PORT_KEY, String.valueOf(server.getAddress().getPort()));
		}
	}

	/** The path prefix under which the files are sent with no Content-Length. */
	public static final String CHUNKED = "/chunked";

	/** "127.0.0.1:18080", the form of HYGlobalset.msUpdateIP. */
	public static String Addr() {
		return HOST + ":" + System.getProperty(PORT_KEY, String.valueOf(PORT));
	}

	/** "http://127.0.0.1:18080", the form of HYGlobalset.msApkHost. */
	public static String Url() {
		return "http://" + Addr();
	}

	/** The file of stubs/update/ that a request path names, or null when missing or outside it. */
	static File FileOf(String path) throws IOException {
		File file = new File(mRoot, path);
		if (!file.getCanonicalPath().startsWith(mRoot.getCanonicalPath() + File.separator) || !file.isFile())
			return null;
		return file;
	}

	static void Serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean chunked = path.startsWith(CHUNKED + "/");
			if (chunked)
				path = path.substring(CHUNKED.length());
			File file = ex.getRequestMethod().equals("GET") ? FileOf(path) : null;
			int code = file == null ? 404 : 200;
			byte[] body = file == null ? ("not found: " + path + "\n").getBytes("UTF-8") : Files.readAllBytes(file.toPath());
			ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : TypeOf(file.getName()));
			ex.sendResponseHeaders(code, chunked ? 0 : body.length == 0 ? -1 : body.length); // 0 means chunked
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	static String TypeOf(String name) {
		if (name.endsWith(".png"))
			return "image/png";
		if (name.endsWith(".xml"))
			return "text/xml; charset=utf-8";
		if (name.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}
}
