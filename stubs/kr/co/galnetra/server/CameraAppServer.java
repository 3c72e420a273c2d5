/*
 * Stand-in for the camera app's server (www.camera-app.example), which can't be had here: an HTTP
 * server on 127.0.0.1, reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the
 * app keeps its host names. It serves the mask list /mask/maskJSON.txt, the layer list
 * /layer/layerList.json?displayType=all&requestType=layer&categoryNum=N and the PNG images they
 * name, all built from its data folder (stubs/server-data):
 *   mask/<name>.png                              a mask, 640x480, transparent where the camera shows
 *   layer/<category>/<name>/layer.png, mask.png  a layer and its mask, 480x640; the mask is white
 *                                                where the layer shows, transparent black where the
 *                                                camera shows
 *   layer/<category>/<name>/thumb.png            the layer's thumbnail
 * Start: java kr.co.galnetra.server.CameraAppServer <port, 0 = any free>; it prints the port it
 * listens on.
 */
package kr.co.galnetra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CameraAppServer {

	static final String MASK_LIST_PATH = "/mask/maskJSON.txt";
	static final String LAYER_LIST_PATH = "/layer/layerList.json";

	private final HttpServer mServer;
	private final File mDataDir;
	/** res_num: the serial number of each list reply. */
	private final AtomicInteger mReplyNum = new AtomicInteger();

	private CameraAppServer(int port, File dataDir) throws IOException {
		mDataDir = dataDir;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port) with the data of stubs/server-data. */
	public static CameraAppServer start(int port) throws IOException {
		return new CameraAppServer(port, new File("stubs/server-data"));
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			// Through the proxy the request line holds the whole URL; asked directly, only the path.
			URI uri = exchange.getRequestURI();
			String host = uri.getRawAuthority() != null ? uri.getRawAuthority() : exchange.getRequestHeaders().getFirst("Host");
			String path = uri.getPath() == null ? "" : uri.getPath();
			if (MASK_LIST_PATH.equals(path)) {
				send(exchange, 200, "text/plain; charset=utf-8", maskList(host).getBytes(StandardCharsets.UTF_8));
			} else if (LAYER_LIST_PATH.equals(path)) {
				send(exchange, 200, "application/json; charset=utf-8", layerList(host, query(uri.getQuery())).getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(mDataDir, path);
				if (file.isFile()) {
					send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** {"Mask":[{"mask_idx","mask_name","mask_thumb"}]}: one entry per mask image, by name. */
	private String maskList(String host) {
		StringBuilder json = new StringBuilder("{\"Mask\":[");
		File[] masks = sorted(new File(mDataDir, "mask").listFiles((dir, name) -> name.endsWith(".png")));
		for (int i = 0; i < masks.length; i++) {
			String name = masks[i].getName();
			if (i > 0) {
				json.append(',');
			}
			json.append("{\"mask_idx\":").append(quote(String.valueOf(i + 1)))
					.append(",\"mask_name\":").append(quote(name.substring(0, name.length() - 4)))
					.append(",\"mask_thumb\":").append(quote("http://" + host + "/mask/" + name))
					.append('}');
		}
		return json.append("]}").toString();
	}

	/** The layers of the asked category, or a reply whose res_result is not "200". */
	private String layerList(String host, Map<String, String> query) {
		String category = query.get("categoryNum");
		if (!"layer".equals(query.get("requestType")) || !"all".equals(query.get("displayType"))) {
			return header("400", "unknown request", 0) + "}";
		}
		File categoryDir = new File(new File(mDataDir, "layer"), String.valueOf(category));
		if (!categoryDir.isDirectory()) {
			return header("404", "unknown category " + category, 0) + "}";
		}
		File[] layers = sorted(categoryDir.listFiles(dir -> new File(dir, "layer.png").isFile()
				&& new File(dir, "mask.png").isFile() && new File(dir, "thumb.png").isFile()));
		StringBuilder json = new StringBuilder(header("200", "success", layers.length)).append(",\"Layer\":[");
		for (int i = 0; i < layers.length; i++) {
			String url = "http://" + host + "/layer/" + category + "/" + layers[i].getName() + "/";
			if (i > 0) {
				json.append(',');
			}
			json.append("{\"res_layer_name\":").append(quote(layers[i].getName()))
					.append(",\"res_layer_path\":").append(quote(url + "layer.png"))
					.append(",\"res_layer_mask_path\":").append(quote(url + "mask.png"))
					.append(",\"res_layer_thumb_path\":").append(quote(url + "thumb.png"))
					.append(",\"res_layer_orderby\":").append(quote(String.valueOf(i + 1)))
					.append('}');
		}
		return json.append("]}").toString();
	}

	private String header(String result, String message, int count) {
		return "{\"res_num\":" + quote(String.valueOf(mReplyNum.incrementAndGet()))
				+ ",\"res_result\":" + quote(result)
				+ ",\"res_message\":" + quote(message)
				+ ",\"res_datetime\":" + quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				+ ",\"res_total_count\":" + quote(String.valueOf(count));
	}

	private static File[] sorted(File[] files) {
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static Map<String, String> query(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return params;
	}

	private static String quote(String value) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\');
			}
			out.append(c);
		}
		return out.append('"').toString();
	}
}
