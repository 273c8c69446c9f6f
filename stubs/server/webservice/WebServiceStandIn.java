package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's web service (subscription, verification, billing, favourites, settings),
 * its feeds (videos, live channels, radio, text articles, search) and its crash collector.
 * One small HTTP server on 127.0.0.1, reached by the app as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so it answers by path whatever host the app names. It is its HTTPS proxy too
 * (https.proxyPort): each CONNECT there is piped to a local HTTPS server with the same answers,
 * whose self-signed certificate is the key entry of the store the JVM trusts
 * (javax.net.ssl.trustStore, made by the build). index_new.php, events.php and dispatch.php are
 * answered only over HTTPS, over plain HTTP with a 403. The content comes from
 * stubs/server/catalogue.json; devices, codes, favourites, dedications, views and reports are kept
 * in memory. Pictures and streams get a 404.
 */
public class WebServiceStandIn {

	private static final Object lock = new Object();
	private static HttpServer server;
	private static HttpsServer tlsServer;
	private static ServerSocket httpsProxy;
	private static final List<String> tlsOnly = Arrays.asList("/partner/pushmobile/app_tigo/index_new.php",
			"/partner/pushmobile/app_tigo/events.php", "/dispatch.php");
	private static boolean started;
	private static JsonObject data;
	private static final Random random = new Random();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, String> codeNumbers = new HashMap<String, String>();
	private static final Map<String, String> verified = new HashMap<String, String>();
	private static final Set<String> paid = new HashSet<String>();
	private static final Map<String, JsonArray> favourites = new HashMap<String, JsonArray>();
	private static final Map<String, Integer> articleViews = new HashMap<String, Integer>();
	private static final List<String> dedications = new ArrayList<String>();
	private static final List<String> reports = new ArrayList<String>();

	/** Starts the server once per JVM; a port already taken is taken to be another stand-in. */
	public static void start() {
		synchronized (lock) {
			if (started)
				return;
			int port = Integer.getInteger("http.proxyPort", 18089);
			int tlsPort = Integer.getInteger("https.proxyPort", 18090);
			try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/catalogue.json"), StandardCharsets.UTF_8)) {
				data = JsonParser.parseReader(r).getAsJsonObject();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				httpsProxy = new ServerSocket(tlsPort, 50, InetAddress.getByName("127.0.0.1"));
				tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			} catch (BindException e) {
				System.out.println("WebServiceStandIn: port " + port + " or " + tlsPort + " already in use, using the server there");
				started = true;
				return;
			} catch (IOException | GeneralSecurityException e) {
				throw new RuntimeException(e);
			}
			server.createContext("/", WebServiceStandIn::handle);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread t = new Thread(runnable, "WebServiceStandIn");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			tlsServer.createContext("/", WebServiceStandIn::handle);
			tlsServer.setExecutor(server.getExecutor());
			tlsServer.start();
			server.getExecutor().execute(() -> tunnel(server.getExecutor(), tlsServer.getAddress()));
			started = true;
			System.out.println("WebServiceStandIn: listening on 127.0.0.1:" + port + ", HTTPS by CONNECT on 127.0.0.1:" + tlsPort);
		}
	}

	/** The server side of TLS: the key entry of the store the JVM trusts. */
	private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/**
	 * The HTTPS proxy: each CONNECT is answered as established and piped to the HTTPS server; a
	 * request in plain HTTP there gets a 403.
	 */
	private static void tunnel(Executor pool, InetSocketAddress tls) {
		try {
			while (true) {
				Socket client = httpsProxy.accept();
				pool.execute(() -> {
					try {
						InputStream in = client.getInputStream();
						String head = "";
						for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) >= 0;)
							head += (char) c;
						if (!head.startsWith("CONNECT ")) {
							client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
							client.close();
							return;
						}
						Socket upstream = new Socket(tls.getAddress(), tls.getPort());
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						pool.execute(() -> pipe(upstream, client));
						pipe(client, upstream);
					} catch (IOException e) {
						e.printStackTrace();
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Copies until either side closes, then closes both. */
	private static void pipe(Socket from, Socket to) {
		try (Socket a = from; Socket b = to) {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		} catch (IOException e) {
			// the other direction closed them
		}
	}

	/** What a completed payment does: the device counts as subscribed from now on. */
	public static void markPaid(String device) {
		synchronized (lock) {
			paid.add(device);
		}
	}

	/** The last code sent by SMS for the device, or null. */
	public static String sentCode(String device) {
		synchronized (lock) {
			return codes.get(device);
		}
	}

	/** The number the last code for the device was sent to, or null. */
	public static String sentNumber(String device) {
		synchronized (lock) {
			return codeNumbers.get(device);
		}
	}

	public static List<String> dedications() {
		synchronized (lock) {
			return new ArrayList<String>(dedications);
		}
	}

	public static List<String> reports() {
		synchronized (lock) {
			return new ArrayList<String>(reports);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (tlsOnly.contains(path) && !(exchange instanceof HttpsExchange)) {
				exchange.sendResponseHeaders(403, -1);
				return;
			}
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			JsonObject reply;
			synchronized (lock) {
				if (path.equals("/partner/pushmobile/app_tigo/index_new.php"))
					reply = index(q);
				else if (path.equals("/partner/pushmobile/app_tigo/events.php"))
					reply = events(q);
				else if (path.equals("/partner/app/category.php"))
					reply = category(q);
				else if (path.equals("/rest/tigopush/data/list") || path.equals("/rest/push/data/list"))
					reply = articles(q);
				else if (path.equals("/rest/tigopush/data/cview"))
					reply = countView(q.get("m"));
				else if (path.equals("/rest/tigopush/media/list"))
					reply = search(q.get("filter"));
				else if (path.equals("/dispatch.php"))
					reply = report(exchange.getRequestBody());
				else
					reply = null;
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!q.containsKey(key))
				q.put(key, value);
		}
		return q;
	}

	private static String get(Map<String, String> q, String key) {
		String value = q.get(key);
		return value == null ? "" : value;
	}

	private static JsonObject status(String status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (msg != null)
			o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject okList(JsonArray media) {
		JsonObject list = new JsonObject();
		list.addProperty("count", String.valueOf(media.size()));
		list.add("media", media);
		JsonObject o = new JsonObject();
		o.add("OK", list);
		return o;
	}

	// index_new.php: subscription, verification, billing, channels, favourites, settings

	private static JsonObject index(Map<String, String> q) {
		String action = get(q, "action");
		String device = get(q, "msisdn");
		if (action.equals("subcheck1")) {
			return subscription(device);
		} else if (action.equals("usernumber")) {
			String number = get(q, "number").trim();
			if (number.isEmpty())
				return status("No number", null);
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(device, code);
			codeNumbers.put(device, number);
			System.out.println("WebServiceStandIn: SMS to " + number + " (device " + device + "): NORLAVIA.tv code:" + code);
			return status("OK", null);
		} else if (action.equals("verifyotp")) {
			String code = codes.get(device);
			if (code == null || !code.equals(get(q, "otp").trim()))
				return status("Wrong OTP", null);
			verified.put(device, codeNumbers.get(device));
			return status("OK", null);
		} else if (action.equals("live") || action.equals("internationalLive") || action.equals("radio")) {
			return okList(data.getAsJsonArray(action).deepCopy());
		} else if (action.equals("getfavourite")) {
			JsonArray list = favourites.get(device);
			if (list == null || list.size() == 0) {
				JsonObject none = new JsonObject();
				none.addProperty("count", "0");
				JsonObject o = new JsonObject();
				o.add("OK", none);
				return o;
			}
			return okList(list.deepCopy());
		} else if (action.equals("settings")) {
			for (JsonElement e : data.getAsJsonArray("users")) {
				JsonObject user = e.getAsJsonObject();
				if (user.get("handsetId").getAsString().equals(get(q, "handsetId"))) {
					JsonObject o = new JsonObject();
					for (String key : new String[] { "planType", "expiryDate", "email", "facebook", "twitter" })
						o.add(key, user.get(key));
					return o;
				}
			}
			return status("Unknown user", null);
		} else if (action.equals("chargeuser")) {
			if (!paid.contains(device))
				return status("false", null);
			if (!get(q, "number").isEmpty() && verified.get(device) == null)
				verified.put(device, get(q, "number"));
			return subscription(device);
		}
		return status("Unknown action", null);
	}

	private static JsonObject subscription(String device) {
		JsonObject o = new JsonObject();
		o.addProperty("status", paid.contains(device) ? "true" : verified.containsKey(device) ? "false" : "new");
		o.addProperty("number", verified.get(device));
		o.add("planData", data.get("plans").deepCopy());
		o.add("category", data.get("categories").deepCopy());
		o.add("thumbnailUrl", data.get("thumbnailUrl"));
		o.add("bigThumbnail", data.get("bigThumbnail"));
		o.add("videoUrl", data.get("videoUrl"));
		return o;
	}

	// events.php: favourites and dedications

	private static JsonObject events(Map<String, String> q) {
		String type = get(q, "type");
		String device = get(q, "msisdn");
		if (type.equals("favourite")) {
			String id = get(q, "media_id");
			if (id.isEmpty())
				return status("false", "No video given");
			JsonObject known = video(id);
			JsonObject media = new JsonObject();
			media.addProperty("media_id", id);
			for (String key : new String[] { "category_name", "media_title", "times_viewed", "mykey", "videoFlvFileName" })
				media.addProperty(key, plain(get(q, key)));
			if (known != null) {
				for (String key : new String[] { "category_id", "upload_date", "media_duration", "artist_name", "media_tag", "videoSlug" })
					media.add(key, known.get(key));
			} else {
				media.addProperty("media_duration", plain(get(q, "category_name")).equalsIgnoreCase("Live Tv") ? "Live Tv" : "0");
				media.addProperty("upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			}
			JsonArray list = favourites.get(device);
			if (list == null) {
				list = new JsonArray();
				favourites.put(device, list);
			}
			for (int i = list.size() - 1; i >= 0; i--)
				if (list.get(i).getAsJsonObject().get("media_id").getAsString().equals(id))
					list.remove(i);
			list.add(media);
			return status("true", "Video has been added to favourites");
		} else if (type.equals("dedicate")) {
			String bparty = get(q, "bparty").trim();
			if (bparty.isEmpty())
				return status("false", "Please give the number to dedicate the video to");
			dedications.add("msisdn=" + device + " aparty=" + get(q, "aparty") + " bparty=" + bparty + " videoId=" + get(q, "videoId")
					+ " category=" + plain(get(q, "category")) + " fileName=" + plain(get(q, "fileName")));
			return status("true", "Video \"" + plain(get(q, "fileName")) + "\" has been dedicated to " + bparty);
		}
		return status("false", "Unknown type");
	}

	// the app sends some values with spaces already written as %20
	private static String plain(String value) {
		return value.replace("%20", " ");
	}

	// category.php: home rows and video lists

	private static JsonObject category(Map<String, String> q) {
		String action = get(q, "action");
		if (action.equals("categoryHome")) {
			List<JsonObject> byViews = videos("");
			byViews.sort((a, b) -> b.get("times_viewed").getAsInt() - a.get("times_viewed").getAsInt());
			List<JsonObject> byDate = videos("");
			byDate.sort((a, b) -> b.get("upload_date").getAsString().compareTo(a.get("upload_date").getAsString()));
			JsonObject o = new JsonObject();
			o.addProperty("status", "OK");
			o.add("data", row(window(byViews, q)));
			o.add("data1", row(window(byDate, q)));
			o.add("data2", row(window(videos(""), q)));
			return o;
		} else if (action.equals("category")) {
			List<JsonObject> list = videos(get(q, "id"));
			if (get(q, "sort").equals("videoViewsApp"))
				list.sort((a, b) -> b.get("times_viewed").getAsInt() - a.get("times_viewed").getAsInt());
			return okList(window(list, q));
		}
		return status("Unknown action", null);
	}

	private static JsonObject row(JsonArray media) {
		JsonObject o = new JsonObject();
		o.add("trending", media);
		return o;
	}

	private static JsonArray window(List<JsonObject> list, Map<String, String> q) {
		int start = number(q.get("start"), 0);
		int count = number(q.get("count"), list.size());
		JsonArray media = new JsonArray();
		for (int i = Math.max(start, 0); i < list.size() && i < start + count; i++)
			media.add(list.get(i));
		return media;
	}

	private static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The videos of a category (or of its subcategories), or all for an empty id, as the app reads them. */
	private static List<JsonObject> videos(String categoryId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("videos")) {
			JsonObject v = e.getAsJsonObject();
			String id = v.get("category_id").getAsString();
			if (!categoryId.isEmpty() && !categoryId.equals(id) && !categoryId.equals(parentOf(id)))
				continue;
			JsonObject media = v.deepCopy();
			String name = categoryName(id);
			media.addProperty("category_name", name);
			media.addProperty("times_viewed", v.get("times_viewed").getAsString());
			if ("Live Tv".equalsIgnoreCase(name))
				media.addProperty("media_duration", "Live Tv");
			list.add(media);
		}
		return list;
	}

	private static JsonObject video(String mediaId) {
		for (JsonObject v : videos(""))
			if (v.get("media_id").getAsString().equals(mediaId))
				return v;
		return null;
	}

	private static String categoryName(String id) {
		for (JsonElement e : data.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("id").getAsString().equals(id))
				return c.get("categoryName").getAsString();
			for (JsonElement s : c.getAsJsonArray("subCategories"))
				if (s.getAsJsonObject().get("id").getAsString().equals(id))
					return s.getAsJsonObject().get("categoryName").getAsString();
		}
		return "";
	}

	private static String parentOf(String id) {
		for (JsonElement e : data.getAsJsonArray("categories"))
			for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subCategories"))
				if (s.getAsJsonObject().get("id").getAsString().equals(id))
					return e.getAsJsonObject().get("id").getAsString();
		return null;
	}

	// text articles

	private static JsonObject articles(Map<String, String> q) {
		String category = q.containsKey("category_id") ? get(q, "category_id") : get(q, "id");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (!category.isEmpty() && !category.equalsIgnoreCase(a.get("category_name").getAsString()))
				continue;
			JsonObject media = a.deepCopy();
			media.addProperty("times_viewed", String.valueOf(views(a)));
			list.add(media);
		}
		return okList(window(list, q));
	}

	private static int views(JsonObject article) {
		Integer counted = articleViews.get(article.get("media_id").getAsString());
		return article.get("times_viewed").getAsInt() + (counted == null ? 0 : counted);
	}

	private static JsonObject countView(String mediaId) {
		for (JsonElement e : data.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("media_id").getAsString().equals(mediaId)) {
				Integer counted = articleViews.get(mediaId);
				articleViews.put(mediaId, counted == null ? 1 : counted + 1);
				return status("true", "views: " + views(a));
			}
		}
		return status("false", "No such article");
	}

	private static JsonObject search(String filter) {
		String words = filter == null ? "" : filter.trim().toLowerCase();
		JsonArray media = new JsonArray();
		if (!words.isEmpty())
			for (JsonObject v : videos(""))
				if (v.get("media_title").getAsString().toLowerCase().contains(words))
					media.add(v);
		if (media.size() == 0)
			return status("No Videos", null);
		return okList(media);
	}

	// dispatch.php: a crash or event report posted as the form body request={...}

	private static JsonObject report(InputStream in) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			if (body.startsWith("request="))
				body = body.substring("request=".length());
			if (body.startsWith("%7B") || body.startsWith("%7b"))
				body = URLDecoder.decode(body, "UTF-8");
			reports.add(body);
			System.out.println("WebServiceStandIn: report " + reports.size() + " received");
			return status("OK", "Report " + reports.size() + " received");
		} catch (IOException e) {
			return status("false", e.getMessage());
		}
	}
}
