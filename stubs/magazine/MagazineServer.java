// Stand-in for the magazine's server, which can't be had here.
// Run from the project root: java stubs/magazine/MagazineServer.java [port] (default 8079).
// Every answer is computed from stubs/data.
package magazine;

import static java.nio.charset.StandardCharsets.*;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class MagazineServer {
	static final Path DATA = Path.of("stubs/data"), FILES = DATA.resolve("files");
	static final String JSON = "application/json; charset=utf-8";
	public static final List<String> posts = Collections.synchronizedList(new ArrayList<>());

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8079);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
		s.createContext("/", x -> {
			handle(x);
			x.close();
		});
		s.start();
		return s;
	}

	static void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath(), host = "http://" + x.getRequestHeaders().getFirst("Host");
		Map<String, String> q = form(x.getRequestURI().getRawQuery());
		boolean get = x.getRequestMethod().equals("GET");
		if (p.equals("/books")) {
			long max = Long.parseLong(q.getOrDefault("max_id", "0"));
			StringJoiner a = new StringJoiner(",", "[", "]");
			int n = 0;
			for (String[] b : books())
				if (Long.parseLong(b[0]) > max && n++ < 4)
					a.add(String.format("{\"id\":%s,\"title\":%s,\"cover_url\":%s,\"pdf_size\":\"%d\",\"html_size\":\"%d\",\"free\":%b}",
							js(b[0]), js(b[1]), js(host + "/files/" + b[0] + ".png"), size(b[0] + ".pdf"), size(b[0] + ".html"), free(b)));
			send(x, 200, JSON, a.toString());
		} else if (p.equals("/status")) {
			String[] b = book(q.get("mag_id"));
			status(x, b == null ? -1 : free(b) ? 1 : 0);
		} else if (p.startsWith("/files/")) {
			String name = p.substring(7);
			String[] b = name.matches("\\d+\\.(pdf|html)") ? book(name.split("\\.")[0]) : null;
			Path f = FILES.resolve(name);
			if (b != null && !free(b))
				send(x, 403, "text/plain", "not paid");
			else if (!name.matches("[\\w-]+(\\.[\\w-]+)*") || !Files.isRegularFile(f))
				send(x, 404, "text/plain", "not found");
			else
				send(x, 200, "application/octet-stream", Files.readAllBytes(f));
		} else if (p.equals("/update")) {
			List<String> l = Files.readAllLines(DATA.resolve("update.txt"));
			String v = l.get(0).trim(), apk = "reader-" + v + ".apk";
			send(x, 200, JSON, "{\"version\":" + js(v) + ",\"size\":" + size(apk) + ",\"description\":"
					+ js(String.join("\n", l.subList(1, l.size())).trim()) + ",\"url\":" + js(host + "/files/" + apk) + "}");
		} else if (p.equals("/login")) {
			String name = get ? q.get("user_id") : form(new String(body(x), UTF_8)).getOrDefault("name", "").trim();
			if (!get && !name.isEmpty()) {
				x.getResponseHeaders().set("Location", "/login?user_id=" + URLEncoder.encode(name, UTF_8));
				send(x, 302, null, "");
			} else
				send(x, 200, "text/html; charset=utf-8", "<!DOCTYPE html><meta charset=\"utf-8\"><title>登录</title>" + (get && name != null
						? "<p>已登录"
						: "<form method=\"post\" action=\"/login\">用户名 <input name=\"name\"> <button>登录</button></form>"));
		} else if (p.equals("/comment")) {
			Map<String, String> f = form(new String(body(x), UTF_8));
			post(x, f.get("mag_id"), f.get("content"), "comment|%s|%s");
		} else if (p.equals("/weibo")) {
			Map<String, String> f = multipart(x);
			post(x, f.get("mag_id"), f.get("uploadText"), "weibo|%s|%s|" + f.getOrDefault("files", ""));
		} else
			send(x, 404, "text/plain", "not found");
	}

	static void post(HttpExchange x, String id, String text, String fmt) throws IOException {
		boolean ok = text != null && !text.isBlank() && book(id) != null;
		if (ok)
			posts.add(String.format(fmt, id, text));
		status(x, ok ? 1 : 0);
	}

	static void status(HttpExchange x, int s) throws IOException {
		send(x, 200, JSON, "{\"status\":\"" + s + "\"}");
	}

	static List<String[]> books() throws IOException {
		return Files.readAllLines(DATA.resolve("books.txt")).stream().filter(s -> !s.isBlank()).map(s -> s.split("\t"))
				.sorted(Comparator.comparingLong(b -> Long.parseLong(b[0]))).toList();
	}

	static String[] book(String id) throws IOException {
		return books().stream().filter(b -> b[0].equals(id)).findFirst().orElse(null);
	}

	static boolean free(String[] b) {
		return b[2].equals("1");
	}

	static long size(String name) throws IOException {
		Path f = FILES.resolve(name);
		return Files.isRegularFile(f) ? Files.size(f) : 0;
	}

	static byte[] body(HttpExchange x) throws IOException {
		return x.getRequestBody().readAllBytes();
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}

	// Text parts map to their UTF-8 value, file parts to their byte size.
	static Map<String, String> multipart(HttpExchange x) throws IOException {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher("" + x.getRequestHeaders().getFirst("Content-Type"));
		b.find();
		String[] parts = ("\r\n" + new String(body(x), ISO_8859_1)).split(Pattern.quote("\r\n--" + b.group(1)));
		Map<String, String> m = new HashMap<>();
		for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
			String[] hv = parts[i].split("\r\n\r\n", 2);
			String head = hv[0], v = hv.length > 1 ? hv[1] : "";
			Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			if (n.find())
				m.put(n.group(1), head.contains("filename=") ? "" + v.length() : new String(v.getBytes(ISO_8859_1), UTF_8));
		}
		return m;
	}

	static String js(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
	}

	static void send(HttpExchange x, int code, String type, String s) throws IOException {
		send(x, code, type, s.getBytes(UTF_8));
	}

	static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		if (type != null)
			x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
	}
}
