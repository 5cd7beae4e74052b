/*
 * Stand-in for the app's two servers, which can't be had here: the account server (chat.example) and the
 * dating server (dating.example:8081). One in-memory HTTPS server on this machine plays both; the app's HTTP
 * client reaches it through a CONNECT proxy here, so the URLs in APIHelper stay as written.
 */
package standin;

import android.content.Context;

import com.koushikdutta.async.http.AsyncSSLSocketMiddleware;
import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer
{
	/** Profiles a page holds, newest first. */
	public static final int PAGE = 2;
	/** The places, their codes "1", "2", ... in this order. */
	public static final String[] PLACES = {"London", "Paris", "Berlin", "Madrid", "Rome"};
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final HttpsServer server;
	private final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	/** Its certificate, made once for all servers, is the app's only trust. */
	private static SSLContext tls;
	private static TrustManagerFactory trust;
	/** Every account's fields, oldest first. */
	private final List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
	/** Who each username has favorited, in order. */
	private final Map<String, List<String>> favorites = new HashMap<String, List<String>>();
	/** Each username's notifications, newest first. */
	private final Map<String, List<Map<String, String>>> notifications = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	/** The feedback sent, oldest first: "username: text". */
	public final List<String> feedback = new ArrayList<String>();

	public StandInServer() throws Exception
	{
		if (tls == null)
		{
			File store = new File(Files.createTempDirectory("standin").toFile(), "key.p12");
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC", "-dname", "CN=standin", "-ext", "san=dns:chat.example,dns:dating.example", "-keystore", store.getPath(), "-storepass", "standin").start().waitFor();
			KeyStore keys = KeyStore.getInstance(store, "standin".toCharArray());
			KeyManagerFactory key = KeyManagerFactory.getInstance("PKIX");
			key.init(keys, "standin".toCharArray());
			trust = TrustManagerFactory.getInstance("PKIX");
			trust.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(key.getKeyManagers(), trust.getTrustManagers(), null);
		}
		server = HttpsServer.create(new InetSocketAddress(proxy.getInetAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
		server.start();
		new Thread(this::tunnel).start();
	}

	/** Makes the app's HTTP client reach this server, and trust it. */
	public void connect(Context app) throws Exception
	{
		AsyncSSLSocketMiddleware middleware = Ion.getDefault(app).getHttpClient().getSSLSocketMiddleware();
		middleware.enableProxy(proxy.getInetAddress().getHostAddress(), proxy.getLocalPort());
		middleware.setSSLContext(tls);
		middleware.setTrustManagers(trust.getTrustManagers());
	}

	public void stop() throws IOException
	{
		proxy.close();
		server.stop(0);
	}

	/** The proxy: answers each CONNECT, then joins the app to the HTTPS server. */
	private void tunnel()
	{
		while (!proxy.isClosed())
		{
			try
			{
				Socket app = proxy.accept();
				Socket https = new Socket(proxy.getInetAddress(), server.getAddress().getPort());
				String head = "";
				// The request head is read only to skip it: unlike a real CONNECT proxy, this one
				// never checks the method or the requested host, and it always tunnels to its own
				// HTTPS server.
				for (int b = 0; !head.endsWith("\r\n\r\n") && (b = app.getInputStream().read()) >= 0; ) head += (char) b;
				app.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
				new Thread(() -> carry(app, https)).start();
				new Thread(() -> carry(https, app)).start();
			}
			catch (IOException e)
			{
				// closed by stop
			}
		}
	}

	private static void carry(Socket from, Socket to)
	{
		try (to)
		{
			from.getInputStream().transferTo(to.getOutputStream());
		}
		catch (IOException e)
		{
			// the other side closed
		}
	}

	/** The account with this username, or null. */
	public synchronized Map<String, String> account(String username)
	{
		return find("username", username);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		Object answer;
		synchronized (this)
		{
			answer = answer(exchange.getRequestURI().getPath(), params(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes()));
		}
		byte[] out = answer instanceof byte[] ? (byte[]) answer : JSONObject.wrap(answer).toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		try (OutputStream body = exchange.getResponseBody())
		{
			body.write(out);
		}
	}

	private static Map<String, String> params(String type, byte[] body)
	{
		Map<String, String> params = new HashMap<String, String>();
		if (type != null && type.startsWith("multipart/form-data"))
		{
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9))))
			{
				int head = part.indexOf("\r\n\r\n");
				Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
				if (name.find()) params.put(name.group(1), part.substring(head + 4, part.length() - 2));
			}
			return params;
		}
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&"))
		{
			int equals = pair.indexOf('=');
			if (equals > 0) params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private Map<String, String> find(String field, String value)
	{
		for (Map<String, String> account : accounts)
		{
			if (value != null && value.equals(account.get(field))) return account;
		}
		return null;
	}

	private static Map<String, String> error(String what)
	{
		return Map.of("error", what);
	}

	private Object answer(String path, Map<String, String> p)
	{
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> me = find("simple_token", p.get("token"));
		if (path.startsWith("/photos/")) return photos.get(name);
		if (path.contains("/get_profile_info/")) return find("username", name) == null ? error("no_such_user") : profile(find("username", name));
		switch (name)
		{
		case "create_user":
			if (p.getOrDefault("username", "").isEmpty() || p.getOrDefault("password", "").isEmpty()) return error("empty_field");
			if (find("username", p.get("username")) != null) return error("username_not_available");
			Map<String, String> account = new HashMap<String, String>(p);
			account.put("melon_token", UUID.randomUUID().toString());
			accounts.add(account);
			return Map.of("token", account.get("melon_token"));
		case "get_user_token":
			account = find("username", p.get("username"));
			if (account == null || !account.get("password").equals(p.get("password"))) return error("wrong_username_or_password");
			return Map.of("token", account.get("melon_token"));
		case "update_gcm_id_with_namespace":
			account = find("melon_token", p.get("token"));
			if (account == null) return error("bad_token");
			account.put("gcm_reg_id:" + p.get("namespace"), p.get("gcm_reg_id"));
			return Map.of("success", true);
		case "melon_signin":
			account = find("melon_token", p.get("melon_token"));
			if (account == null) return error("bad_token");
			account.putIfAbsent("simple_token", UUID.randomUUID().toString());
			return Map.of("token", account.get("simple_token"));
		case "update_last_seen":
			if (me == null) return error("bad_token");
			me.put("last_seen", Instant.now().toString());
			if (p.containsKey("gcm_reg_id")) me.put("gcm_reg_id", p.get("gcm_reg_id"));
			return Map.of("success", true);
		case "get_places":
			List<Map<String, String>> places = new ArrayList<Map<String, String>>();
			for (int i = 0; i < PLACES.length; i++) places.add(Map.of("Code", String.valueOf(i + 1), "Name", PLACES[i]));
			return places;
		case "profile_update":
			if (me == null) return error("bad_token");
			me.putAll(p);
			return Map.of("success", true);
		case "profile_photo_update":
			if (me == null) return error("bad_token");
			if (!p.containsKey("photo")) return error("no_photo");
			photos.put(me.get("username"), p.get("photo").getBytes(StandardCharsets.ISO_8859_1));
			me.put("photo", "https://dating.example:8081/photos/" + me.get("username"));
			return Map.of("success", true);
		case "favorite_add":
		case "favorite_delete":
		case "is_favorited":
			account = find("username", p.get("favorited_username"));
			if (me == null || account == null) return Map.of("success", false);
			List<String> chosen = favorites.computeIfAbsent(me.get("username"), k -> new ArrayList<String>());
			String them = account.get("username");
			if (name.equals("is_favorited")) return Map.of("is_favorited", chosen.contains(them));
			if (name.equals("favorite_delete")) return Map.of("success", chosen.remove(them));
			if (!chosen.contains(them))
			{
				chosen.add(them);
				notifications.computeIfAbsent(them, k -> new ArrayList<Map<String, String>>()).add(0, Map.of("text", me.get("username") + " added you to favorites.", "click_type", "profile", "click_value", me.get("username"), "created_at", Instant.now().toString()));
			}
			return Map.of("success", true);
		case "favorite_list":
		case "favorited_me_list":
			if (me == null) return error("bad_token");
			List<Map<String, String>> listed = new ArrayList<Map<String, String>>();
			boolean mine = name.equals("favorite_list");
			for (Map<String, String> other : accounts)
			{
				if (favorites.getOrDefault((mine ? me : other).get("username"), List.of()).contains((mine ? other : me).get("username"))) listed.add(profile(other));
			}
			return listed;
		case "notification_list":
			return me == null ? error("bad_token") : notifications.getOrDefault(me.get("username"), List.of());
		case "feedback_add":
			if (me == null || p.getOrDefault("text", "").isBlank()) return Map.of("success", false);
			feedback.add(me.get("username") + ": " + p.get("text"));
			return Map.of("success", true);
		case "latest_profiles":
		case "search_profiles":
		case "search_profile_with_username":
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (int i = accounts.size() - 1; i >= 0; i--)
			{
				Map<String, String> other = accounts.get(i);
				String birth = other.getOrDefault("birth_date", "");
				boolean match = other.containsKey("simple_token") && other.get("username").contains(p.getOrDefault("username", ""));
				for (String field : new String[] {"gender", "looking_for_male", "looking_for_female", "place"}) match &= !p.containsKey(field) || p.get(field).equals(other.get(field));
				match &= !p.containsKey("birth_date_start") || birth.compareTo(p.get("birth_date_start")) >= 0;
				match &= !p.containsKey("birth_date_end") || !birth.isEmpty() && birth.compareTo(p.get("birth_date_end")) <= 0;
				if (match) found.add(profile(other));
			}
			if (name.equals("search_profile_with_username")) return found;
			int offset = Math.min(Integer.parseInt(p.getOrDefault("offset", "0")), found.size());
			return found.subList(offset, Math.min(offset + PAGE, found.size()));
		default:
			return null;
		}
	}

	/** A profile as the app reads it. */
	private Map<String, String> profile(Map<String, String> account)
	{
		Map<String, String> profile = new HashMap<String, String>();
		profile.put("username", account.get("username"));
		for (String field : new String[] {"bio", "birth_date", "gender", "photo"}) profile.put(field, account.getOrDefault(field, ""));
		profile.put("place", "");
		for (int i = 0; i < PLACES.length; i++)
		{
			if (String.valueOf(i + 1).equals(account.get("place"))) profile.put("place", PLACES[i]);
		}
		return profile;
	}
}
