/*
 * Stand-in for the app's web API, which cannot be had here. It answers from the data file
 * (data.tsv beside this file):
 *   ProductList and ArticleList ?typeAlias=&page=&pageSize=&languageType= : {"List":[...]}, that
 *     page of the items of that typeAlias and language (languageType 1 when absent);
 *   ArticleDetail?id=N : the item's page; Logo?id=N : its logo, a plain placeholder of one colour.
 * Run from the project's root: java stubs/server/ApiServer.java [port] [data file]
 * (port 8080 and stubs/server/data.tsv by default); it listens on 127.0.0.1.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {

	record Item(String id, String typeAlias, String languageType, String typeName,
			String createBy, String createTime, String title, String text) {
	}

	private final List<Item> items = new ArrayList<>();

	ApiServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t", -1);
			items.add(new Item(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ApiServer api = new ApiServer(Path.of(args.length > 1 ? args[1] : "stubs/server/data.tsv"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", api::handle);
		server.start();
		System.out.println("API stand-in on http://127.0.0.1:" + port + "/ with " + api.items.size() + " items");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		try {
			switch (exchange.getRequestURI().getPath()) {
			case "/ProductList", "/ArticleList" -> send(exchange, 200, "application/json; charset=utf-8",
					list(query, base).getBytes(StandardCharsets.UTF_8));
			case "/ArticleDetail" -> {
				Item item = find(query.get("id"));
				if (item == null) {
					send(exchange, 404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "text/html; charset=utf-8", page(item).getBytes(StandardCharsets.UTF_8));
				}
			}
			case "/Logo" -> {
				Item item = find(query.get("id"));
				if (item == null) {
					send(exchange, 404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", logo(item));
				}
			}
			default -> send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (NumberFormatException e) {
			send(exchange, 400, "text/plain", ("bad number: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** That page (1-based) of the items with the asked typeAlias and languageType. */
	private String list(Map<String, String> query, String base) {
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
		String language = query.getOrDefault("languageType", "1");
		List<Item> matching = new ArrayList<>();
		for (Item item : items) {
			if (item.typeAlias().equals(query.get("typeAlias")) && item.languageType().equals(language)) {
				matching.add(item);
			}
		}
		StringBuilder json = new StringBuilder("{\"List\":[");
		int from = Math.max(page - 1, 0) * pageSize;
		for (int i = from; page >= 1 && i < Math.min(from + pageSize, matching.size()); i++) {
			Item item = matching.get(i);
			json.append(i > from ? "," : "").append('{')
					.append(field("Id", item.id())).append(',')
					.append(field("Title", item.title())).append(',')
					.append(field("LogoUrl", base + "Logo?id=" + item.id())).append(',')
					.append(field("TypeAlias", item.typeAlias())).append(',')
					.append(field("TypeName", item.typeName())).append(',')
					.append(field("CreateBy", item.createBy())).append(',')
					.append(field("CreateTime", item.createTime())).append(',')
					.append(field("Url", base + "ArticleDetail?id=" + item.id())).append('}');
		}
		return json.append("]}").toString();
	}

	private Item find(String id) {
		for (Item item : items) {
			if (item.id().equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static String page(Item item) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(item.title())
				+ "</title></head><body><h1>" + html(item.title()) + "</h1><p>" + html(item.text())
				+ "</p></body></html>";
	}

	/** A rectangle of one solid colour, its hue taken from the item's id. */
	private static byte[] logo(Item item) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((Integer.parseInt(item.id()) * 0.618034f) % 1f, 0.55f, 0.85f));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static String field(String key, String value) {
		StringBuilder json = new StringBuilder("\"").append(key).append("\":\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < 0x20) {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
