/*
 * Stand-in for the Tellalin ad server (vdo.adsdk.example, www.adsdk.example), which cannot be had here:
 * an in-process HTTP server on 127.0.0.1 that computes its answers from the requests and from what it
 * issued before. The SDK reaches it through the JVM's proxy setting (http.proxyHost / http.proxyPort,
 * and https.proxyHost / https.proxyPort for https, which it answers inside TLS with the stand-in's own
 * certificate, adserver.p12, that the build makes and that start() has the JVM trust), so no URL in the code changes.
 */
package com.tellalin.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class AdServer {

	private static final String JSON = "application/json; charset=UTF-8";
	private static final String HTML = "text/html; charset=UTF-8";
	private static final String[] PACKAGES = {"com.tellalin.game.alpha", "com.tellalin.game.beta"};

	/** The skip value (seconds) put in each campaign; null leaves the key out. */
	public String skip = "5";
	/** Each request as "METHOD path[?query][ body]", in the order received. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The requests of {@link #requests} that came in clear, not inside TLS. */
	public final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());

	private final ServerSocket server;
	private final ExecutorService executor;
	private final SSLContext tls;
	private final SecureRandom random = new SecureRandom();
	private final Set<String> keys = new HashSet<String>();
	private final Map<String, Map<String, String>> campaigns = new LinkedHashMap<String, Map<String, String>>();
	private final Set<String> paidCampaigns = new HashSet<String>();
	private final Map<String, Map<String, String>> offers = new HashMap<String, Map<String, String>>();
	private final Set<String> visited = new HashSet<String>();
	private final Set<String> paidOffers = new HashSet<String>();
	private Map<String, String> lastCampaign;
	private int campaignCount, transactionCount, nextTid = 1000;

	private AdServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		executor = Executors.newCachedThreadPool();
		try (InputStream p12 = AdServer.class.getResourceAsStream("adserver.p12")) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(p12, "tellalin".toCharArray());
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(store, "tellalin".toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(store);
			tls = SSLContext.getInstance("TLS");
			tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		} catch (Exception e) {
			throw new IOException("the stand-in's certificate adserver.p12 could not be read", e);
		}
	}

	public static AdServer start() throws IOException {
		AdServer s = new AdServer();
		Thread t = new Thread(s::acceptLoop, "AdServer-accept");
		t.setDaemon(true);
		t.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(s.port()));
		HttpsURLConnection.setDefaultSSLSocketFactory(s.tls.getSocketFactory());
		return s;
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		executor.shutdown();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/** The fields of an issued campaign, or null if unknown. */
	public synchronized Map<String, String> campaign(String campaignId) {
		Map<String, String> c = campaigns.get(campaignId);
		return c == null ? null : new LinkedHashMap<String, String>(c);
	}

	public synchronized Map<String, String> lastCampaign() {
		return lastCampaign == null ? null : new LinkedHashMap<String, String>(lastCampaign);
	}

	// ---- transport: a lenient HTTP/1.1 server (raw '"', '{', '}' in the query are accepted as PHP does) ----

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				try {
					executor.execute(() -> serve(socket));
				} catch (RuntimeException e) { // pool shut down
					socket.close();
				}
			} catch (IOException e) {
				return; // server socket closed
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket sock = socket) {
			sock.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(sock.getInputStream());
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.trim().isEmpty())
				return;
			int length = 0;
			for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
				int colon = h.indexOf(':');
				if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length"))
					length = Integer.parseInt(h.substring(colon + 1).trim());
			}
			if (requestLine.startsWith("CONNECT ")) { // https through the proxy: the request follows inside TLS
				sock.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(sock, null, sock.getPort(), true);
				secure.setUseClientMode(false);
				serve(secure);
				return;
			}
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			handle(res, requestLine.trim(), in.readNBytes(length), sock instanceof SSLSocket);
			OutputStream out = sock.getOutputStream();
			res.writeTo(out);
			out.flush();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** A line read byte by byte as ISO-8859-1, without its CR LF; null at end of stream. */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			sb.append((char) b);
		if (b == -1 && sb.length() == 0)
			return null;
		int n = sb.length();
		return n > 0 && sb.charAt(n - 1) == '\r' ? sb.substring(0, n - 1) : sb.toString();
	}

	// ---- dispatch ----

	private void handle(ByteArrayOutputStream ex, String requestLine, byte[] rawBody, boolean secure) throws IOException {
		try {
			// "METHOD target HTTP/1.1"; the target is kept raw and may be absolute (proxy form) or origin form
			int sp = requestLine.indexOf(' '), last = requestLine.lastIndexOf(' ');
			String method = sp < 0 ? requestLine : requestLine.substring(0, sp);
			String target = sp < 0 ? "" : (last > sp && requestLine.startsWith("HTTP/", last + 1)
					? requestLine.substring(sp + 1, last) : requestLine.substring(sp + 1)).trim();
			int scheme = target.startsWith("/") ? -1 : target.indexOf("://");
			if (scheme >= 0) {
				int i = scheme + 3;
				while (i < target.length() && target.charAt(i) != '/' && target.charAt(i) != '?')
					i++;
				target = target.substring(i);
			}
			int qm = target.indexOf('?');
			String path = qm < 0 ? target : target.substring(0, qm);
			String query = qm < 0 ? null : target.substring(qm + 1);
			String body = new String(rawBody, StandardCharsets.UTF_8);
			String line = method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
			requests.add(line);
			if (!secure)
				cleartext.add(line);
			System.out.println("AdServer: " + line);
			route(ex, method, path, parseForm(query), parseForm(body));
		} catch (Throwable t) {
			t.printStackTrace();
			ex.reset();
			send(ex, 500, "text/plain; charset=UTF-8", new byte[0]);
		}
	}

	private void route(ByteArrayOutputStream ex, String method, String path, Map<String, String> query, Map<String, String> form) throws IOException {
		Matcher m;
		if (method.equals("POST") && path.equals("/index.php/api/userInfo/register")) {
			sendJson(ex, register(form.get("appid"), form.get("token")));
		} else if (method.equals("GET") && path.startsWith("/index.php/api/getVideoList/user/")) {
			String[] seg = path.substring("/index.php/api/getVideoList/user/".length()).split("/", -1);
			Map<String, String> p = new HashMap<String, String>();
			for (int i = 0; i + 1 < seg.length; i += 2)
				p.put(decode(seg[i]), decode(seg[i + 1]));
			sendJson(ex, videoList(p.get("key"), p.get("appId")));
		} else if (method.equals("GET") && (m = Pattern.compile("/media/ad(\\d+)\\.(mp4|png)").matcher(path)).matches()) {
			byte[] data = media(m.group(1), m.group(2));
			if (data == null)
				send(ex, 404, "text/plain", new byte[0]);
			else
				send(ex, 200, m.group(2).equals("mp4") ? "video/mp4" : "image/png", data);
		} else if (method.equals("POST") && path.equals("/index.php/api/videoStatus/campaign")) {
			sendJson(ex, videoStatus(form.get("campaign_id")));
		} else if (method.equals("GET") && path.equals("/mobile/userInfo")) {
			if ("json".equals(query.get("res_type")))
				sendJson(ex, catalogue());
			else
				send(ex, 200, HTML, offerWall(query.get("uid")).getBytes(StandardCharsets.UTF_8));
		} else if (method.equals("GET") && path.startsWith("/mobile/offer/")) {
			boolean ok = visit(decode(path.substring("/mobile/offer/".length())));
			String text = ok ? "Offer completed" : "Unknown offer";
			send(ex, ok ? 200 : 404, HTML, ("<!DOCTYPE html><html><head><title>" + text + "</title></head><body><h1>"
					+ text + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		} else if (method.equals("POST") && path.equals("/mobile/checkTransaction")) {
			send(ex, 200, "text/plain; charset=UTF-8", checkTransaction(form.get("fields")).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	// ---- endpoints ----

	private synchronized String register(String appid, String token) {
		if (isEmpty(appid) || isEmpty(token))
			return "{\"status\":\"0\",\"message\":\"appid and token are required\",\"others\":{}}";
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder key = new StringBuilder();
		for (byte x : b)
			key.append(String.format("%02x", x & 0xff));
		keys.add(key.toString());
		return "{\"status\":\"1\",\"message\":\"User registered\",\"others\":{\"accesskey\":" + q(key.toString()) + "}}";
	}

	private synchronized String videoList(String key, String appId) {
		if (key == null || !keys.contains(key) || isEmpty(appId))
			return "{\"status\":\"0\",\"message\":\"Invalid access key\",\"others\":[]}";
		int n = ++campaignCount;
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("offer_id", "" + (100 + n));
		c.put("campaign_id", "" + (200 + n));
		c.put("offer_title", "Tellalin video " + n);
		c.put("campaign_description", "Video campaign " + n + " for " + appId);
		c.put("campaign_form_url", "https://vdo.adsdk.example/media/ad" + n + ".mp4");
		c.put("maxlead", "100");
		c.put("video_time", "15");
		c.put("camp_success_limit", "1");
		c.put("video_type", "mp4");
		c.put("adid", "ad" + n);
		if (skip != null)
			c.put("skip", skip);
		c.put("track_id", "track" + n);
		c.put("video_banner_src", "https://vdo.adsdk.example/media/ad" + n + ".png");
		c.put("video_banner_click_thru", "https://www.adsdk.example/click/ad" + n);
		c.put("vc", "" + (10 * n));
		campaigns.put(c.get("campaign_id"), c);
		lastCampaign = c;
		return "{\"status\":\"1\",\"message\":\"Video available\",\"others\":[" + object(c) + "]}";
	}

	private synchronized byte[] media(String number, String type) {
		int n;
		try {
			n = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return null;
		}
		if (n < 1 || n > campaignCount)
			return null;
		if (type.equals("png"))
			return png(n);
		byte[] data = new byte[4096];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (n * 31 + i);
		return data;
	}

	private synchronized String videoStatus(String campaignId) {
		Map<String, String> c = campaignId == null ? null : campaigns.get(campaignId);
		if (c == null)
			return "{\"status\":\"0\",\"coins\":\"0\",\"coin_status\":\"0\",\"transaction_id\":\"\",\"message\":\"Unknown campaign\"}";
		if (!paidCampaigns.add(campaignId))
			return "{\"status\":\"1\",\"coins\":\"0\",\"coin_status\":\"0\",\"transaction_id\":\"\",\"message\":\"Campaign already credited\"}";
		return "{\"status\":\"1\",\"coins\":" + q(c.get("vc")) + ",\"coin_status\":\"1\",\"transaction_id\":"
				+ q("TX" + (++transactionCount)) + ",\"message\":\"Coins credited\"}";
	}

	private String catalogue() {
		StringBuilder sb = new StringBuilder("{\"campaigns\":[");
		for (int i = 0; i < PACKAGES.length; i++)
			sb.append(i > 0 ? "," : "").append("{\"package_name\":").append(q(PACKAGES[i])).append('}');
		return sb.append("]}").toString();
	}

	private synchronized String offerWall(String uid) {
		String appTid = String.valueOf(nextTid++), webTid = String.valueOf(nextTid++);
		Map<String, String> app = offer("0", "appinstall", PACKAGES[0], "50", "market://details?id=" + PACKAGES[0], "Install Tellalin Alpha");
		Map<String, String> web = offer("1", "", "", "20", "https://www.adsdk.example/mobile/offer/" + webTid, "Visit Tellalin");
		offers.put(appTid, app);
		offers.put(webTid, web);
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Tellalin offers</title></head><body>\n");
		if (uid != null)
			sb.append("<p class=\"uid\">User ").append(html(uid)).append("</p>\n");
		sb.append(link(appTid, app)).append(link(webTid, web)).append("</body></html>\n");
		return sb.toString();
	}

	private synchronized boolean visit(String tid) {
		Map<String, String> o = offers.get(tid);
		if (o == null || !o.get("type").equals("1"))
			return false;
		visited.add(tid);
		return true;
	}

	private synchronized String checkTransaction(String fields) {
		String json;
		try {
			// an unencoded '+' arrives as a space; Android's Base64.DEFAULT adds line breaks
			String b64 = fields.replaceAll("[\\r\\n]", "").trim().replace(' ', '+');
			json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return answer("-1", "Undecodable request");
		}
		String tid = field(json, "t_id");
		Map<String, String> o = tid == null ? null : offers.get(tid);
		if (o == null || paidOffers.contains(tid))
			return answer("-1", "Unknown or already credited transaction");
		boolean done = o.get("type").equals("0")
				? "yes".equals(field(json, "is_installed")) || "yes".equals(field(json, "is_opened"))
				: visited.contains(tid);
		if (!done)
			return answer("0", "Offer not completed yet");
		paidOffers.add(tid);
		return answer("1", "Coins credited");
	}

	// ---- helpers ----

	private static Map<String, String> offer(String type, String install, String pkg, String points, String url, String title) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("type", type);
		o.put("app_install_type", install);
		o.put("pkg_name", pkg);
		o.put("points", points);
		o.put("url", url);
		o.put("title", title);
		return o;
	}

	private static String link(String tid, Map<String, String> o) {
		return "<a class=\"offer\" href=\"#\" data-tid=\"" + html(tid) + "\" data-points=\"" + html(o.get("points"))
				+ "\" data-type=\"" + html(o.get("type")) + "\" data-install=\"" + html(o.get("app_install_type"))
				+ "\" data-pkg=\"" + html(o.get("pkg_name")) + "\" data-url=\"" + html(o.get("url"))
				+ "\" onclick=\"tellalin.takeOffer(this.dataset.tid,this.dataset.points,this.dataset.type,"
				+ "this.dataset.install,this.dataset.pkg,this.dataset.url);return false;\">"
				+ html(o.get("title")) + " (" + html(o.get("points")) + " coins)</a>\n";
	}

	private static String answer(String status, String message) {
		String json = "{\"status\":" + q(status) + ",\"message\":" + q(message) + "}";
		return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	/** A valid 1x1 RGB PNG whose colour is computed from n. */
	private static byte[] png(int n) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
		Deflater d = new Deflater();
		d.setInput(new byte[] {0, (byte) (n * 40), (byte) (n * 80), (byte) (n * 120)});
		d.finish();
		byte[] buf = new byte[64];
		int len = d.deflate(buf);
		d.end();
		chunk(out, "IDAT", Arrays.copyOf(buf, len));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static String object(Map<String, String> m) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : m.entrySet())
			sb.append(sb.length() > 1 ? "," : "").append(q(e.getKey())).append(':').append(q(e.getValue()));
		return sb.append('}').toString();
	}

	/** A JSON string literal. */
	private static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029')
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** Lenient form/query parser: values need not be URL-encoded. */
	private static Map<String, String> parseForm(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty())
			return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return s;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static void sendJson(ByteArrayOutputStream ex, String json) throws IOException {
		send(ex, 200, JSON, json.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes the whole response into ex; the connection is closed after it. */
	private static void send(ByteArrayOutputStream ex, int code, String type, byte[] body) throws IOException {
		String reason = code == 200 ? "OK" : code == 404 ? "Not Found" : code == 500 ? "Internal Server Error" : "Status";
		ex.write(("HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		ex.write(body);
	}
}
