// Backend stand-in (test code): the app's servers, as one HTTP server in this JVM on 127.0.0.1 at a free port.
// start() points the JVM's http(s).proxyHost/proxyPort at it, so every http:// request of the app, to whichever
// host, arrives here as a proxy request (GET http://host/services/goods?act=... HTTP/1.1). It routes by path only:
// ".../services/<name>" -> backend.services.<Name>, ".../index.php/<name>" -> backend.php.<Name> (first letter
// upper-cased, "_x" -> "X"), "uploadimage" -> backend.Upload, image paths (.png .jpg .jpeg .gif, or under
// uploads/ images/ ...) -> the uploaded file kept there, else a generated placeholder PNG. Handler classes are
// found by name (one file a path); an unknown path answers 404 {"status":false,"error":"unknown path"}.
// Parameters come from the query, a form body, a JSON object body or a multipart body (UTF-8). https:// requests
// come through Tunnel (the https proxy), which hands them on decrypted. System property backend.log=true prints
// each request and answer.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class Backend {
	private static Backend running;
	private static byte[] placeholder;

	private final HttpServer server;
	private final ExecutorService executor;
	private Tunnel tunnel;
	private final Store store = new Store();
	/** When true, each request and its answer are printed (system property backend.log=true). */
	public boolean log = Boolean.getBoolean("backend.log");

	private Backend(HttpServer server, ExecutorService executor) {
		this.server = server;
		this.executor = executor;
	}

	/** Starts the stand-in (or answers the running one) and points the JVM's HTTP proxy at it. */
	public static synchronized Backend start() {
		if (running == null) {
			try {
				final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
				ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "backend-stand-in");
						t.setDaemon(true);
						return t;
					}
				});
				final Backend b = new Backend(server, executor);
				server.setExecutor(executor);
				server.createContext("/", ex -> b.serve(ex));
				// the server's dispatcher thread takes the daemon flag of the thread that starts it: a daemon one,
				// so that a JVM that never calls stop() can still end
				Thread starter = new Thread(server::start, "backend-start");
				starter.setDaemon(true);
				starter.start();
				starter.join();
				b.tunnel = new Tunnel(b.port());
				running = b;
			} catch (Exception e) {
				throw new IllegalStateException("backend stand-in did not start: " + e, e);
			}
		}
		running.pointProxy();
		return running;
	}

	/** The running stand-in, or null. */
	public static synchronized Backend get() {
		return running;
	}

	private void pointProxy() {
		String port = String.valueOf(port());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.port()));
		System.setProperty("http.nonProxyHosts", "");
		try {
			tunnel.keepTrust();
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in could not trust its certificate: " + e, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	/** Stops the server and takes the proxy settings away. */
	public void stop() {
		synchronized (Backend.class) {
			server.stop(0);
			tunnel.close();
			executor.shutdownNow();
			if (running == this) {
				running = null;
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
				System.clearProperty("https.proxyHost");
				System.clearProperty("https.proxyPort");
				System.clearProperty("http.nonProxyHosts");
			}
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath() == null ? "" : decode(uri.getRawPath());
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			Request req = new Request();
			req.method = ex.getRequestMethod();
			req.path = path;
			parseQuery(uri.getRawQuery(), req);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0) {
				if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
					Multipart.parse(body, type, req);
				} else if ((type != null && type.toLowerCase(Locale.ROOT).contains("json")) || body[0] == '{') {
					parseJson(new String(body, StandardCharsets.UTF_8), req);
				} else if (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
					parseQuery(new String(body, StandardCharsets.ISO_8859_1), req);
				}
			}
			req.act = req.params.get("act");
			if (isImage(path)) {
				byte[] kept = store.file(path);
				send(ex, 200, kept != null ? "image/jpeg" : "image/png", kept != null ? kept : placeholder());
				return;
			}
			Handler h = handler(path);
			Object answer;
			int code = 200;
			String json;
			synchronized (store) {
				if (h == null) {
					code = 404;
					answer = Json.map("status", false, "error", "unknown path");
				} else {
					try {
						answer = h.handle(req, store);
					} catch (Exception e) {
						code = 500;
						answer = Json.fail(String.valueOf(e));
						if (log) {
							e.printStackTrace();
						}
					}
				}
				json = answer == null ? "{}" : Store.GSON.toJson(answer);
			}
			if (log) {
				System.out.println("[backend] " + req + " -> " + code + " " + json);
			}
			send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "application/json; charset=utf-8",
					Store.GSON.toJson(Json.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The handler of a path, or null. */
	static Handler handler(String path) {
		String[] parts = path.split("/");
		String cls = null;
		for (int i = 0; i < parts.length; i++) {
			if (i + 1 < parts.length && parts[i].equals("services")) {
				cls = "backend.services." + className(parts[i + 1]);
				break;
			}
			if (i + 1 < parts.length && parts[i].equals("index.php")) {
				cls = "backend.php." + className(parts[i + 1]);
				break;
			}
			if (parts[i].equals("uploadimage")) {
				cls = "backend.Upload";
				break;
			}
		}
		if (cls == null) {
			return null;
		}
		try {
			Class<?> c = Class.forName(cls, true, Backend.class.getClassLoader());
			if (!Handler.class.isAssignableFrom(c)) {
				return null;
			}
			return (Handler) c.getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("handler " + cls + ": " + e, e);
		}
	}

	/** orderCar -> OrderCar, member_address -> MemberAddress, userinfo -> Userinfo. */
	static String className(String name) {
		StringBuilder sb = new StringBuilder();
		boolean up = true;
		for (char ch : name.toCharArray()) {
			if (ch == '_' || ch == '-' || ch == '.') {
				up = true;
			} else if (Character.isLetterOrDigit(ch)) {
				sb.append(up ? Character.toUpperCase(ch) : ch);
				up = false;
			}
		}
		return sb.toString();
	}

	static boolean isImage(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
			return true;
		}
		for (String dir : p.split("/")) {
			if (dir.equals("uploads") || dir.equals("upload") || dir.equals("images") || dir.equals("image")
					|| dir.equals("img")) {
				return true;
			}
		}
		return false;
	}

	/** A small grey PNG with a darker frame, made once. */
	static synchronized byte[] placeholder() throws IOException {
		if (placeholder == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xDDDDDD));
			g.fillRect(0, 0, 64, 64);
			g.setColor(new Color(0x999999));
			g.drawRect(0, 0, 63, 63);
			g.drawLine(0, 0, 63, 63);
			g.drawLine(63, 0, 0, 63);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			placeholder = out.toByteArray();
		}
		return placeholder;
	}

	/** Adds each name=value of a url-encoded text (UTF-8) to the params; a later value replaces an earlier one. */
	static void parseQuery(String raw, Request req) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			req.params.put(decode(k), decode(v));
		}
	}

	/** Adds each member of a JSON object body: text and numbers as their text, arrays and objects as JSON text. */
	static void parseJson(String body, Request req) {
		try {
			JsonElement e = JsonParser.parseString(body);
			if (!e.isJsonObject()) {
				return;
			}
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				JsonElement v = m.getValue();
				req.params.put(m.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
		} catch (RuntimeException ignored) {
			// not JSON after all: no parameters from the body
		}
	}

	/** Decodes %xx and + as UTF-8; text that came in as raw bytes (ISO-8859-1 chars) is read as UTF-8 too. */
	static String decode(String s) {
		boolean raw = false;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 0x7F) {
				raw = true;
				break;
			}
		}
		if (raw) {
			s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
