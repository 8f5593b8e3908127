package com.galnovel.jingta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galnovel.application.Apps;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;

/**
 * The tests' own web API on 127.0.0.1, which Apps.Urls points at during each test: every list has `total` items,
 * titled "typeAlias languageType #n", served page by page; each request is recorded.
 */
class FakeApi extends ExternalResource {

	final List<String> requests = new CopyOnWriteArrayList<>();
	volatile int total = 12;
	volatile int status = 200;
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		Apps.Urls = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Apps.isEnglish = false;
		Apps.dialog = null;
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getQuery();
		if (!path.equals("logo.png")) {
			requests.add(path + "?" + query);
		}
		if (status != 200) {
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			return;
		}
		byte[] body;
		if (path.equals("logo.png")) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
			body = png.toByteArray();
		} else {
			int page = param(query, "page", 1), size = param(query, "pageSize", 10);
			StringBuilder json = new StringBuilder("{\"List\":[");
			for (int n = (page - 1) * size + 1; n <= Math.min(total, page * size); n++) {
				json.append(json.length() > 9 ? "," : "").append(String.format(
						"{\"Id\":\"%d\",\"Title\":\"%s %s #%d\",\"LogoUrl\":\"%slogo.png\","
								+ "\"CreateTime\":\"2016-01-%02d\",\"Url\":\"%sitem/%d\"}",
						n, word(query, "typeAlias"), word(query, "languageType"), n, Apps.Urls, n,
						Apps.Urls, n));
			}
			body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String word(String query, String name) {
		Matcher m = Pattern.compile(name + "=(\\w+)").matcher(query);
		return m.find() ? m.group(1) : "-";
	}

	private static int param(String query, String name, int absent) {
		String value = word(query, name);
		return value.equals("-") ? absent : Integer.parseInt(value);
	}

	/** Runs the main looper, frames included, until done holds; fails after five seconds. */
	static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger put down on view, moved by dy in two steps and lifted. */
	static void drag(View view, int dy) {
		int y = view.getHeight() / 2;
		int[] ys = { y, y + dy / 2, y + dy, y + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
		}
	}
}
