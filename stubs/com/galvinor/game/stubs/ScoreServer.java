package com.galvinor.game.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server, on 127.0.0.1, holding the scores in memory. A request
 * carries nm (nickname), skgids (the player's id, or "new"), pt (score), roi ("in" records a new
 * best, "rd" only reads) and tp ("ttl" all time, "wk" the last seven days). The reply is
 * "id-or-new,your-rank,name,score,name,score,..." best first; a player gets a numeric id with its
 * first recorded score. start() points the app's requests at it through "score.server.url".
 */
public class ScoreServer implements HttpHandler {
	static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

	final Map<String, String> names = new LinkedHashMap<String, String>();
	final Map<String, List<long[]>> records = new HashMap<String, List<long[]>>();
	final HttpServer server;
	int lastId = 0;

	private ScoreServer(HttpServer server) {
		this.server = server;
	}

	public static ScoreServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ScoreServer scores = new ScoreServer(server);
		server.createContext("/", scores);
		server.start();
		System.setProperty("score.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/getrank.php");
		return scores;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] reply = answer(form(exchange.getRequestBody())).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	synchronized String answer(Map<String, String> form) {
		String id = form.get("skgids");
		if ("in".equals(form.get("roi"))) {
			if ("new".equals(id)) {
				id = String.valueOf(++lastId);
			}
			names.put(id, form.get("nm"));
			if (!records.containsKey(id)) {
				records.put(id, new ArrayList<long[]>());
			}
			records.get(id).add(new long[] {Long.parseLong(form.get("pt")), System.currentTimeMillis()});
		}

		final Map<String, Long> best = new HashMap<String, Long>();
		long since = "wk".equals(form.get("tp")) ? System.currentTimeMillis() - WEEK_MILLIS : Long.MIN_VALUE;
		for (Map.Entry<String, List<long[]>> player : records.entrySet()) {
			for (long[] record : player.getValue()) {
				if (record[1] >= since && (!best.containsKey(player.getKey()) || record[0] > best.get(player.getKey()))) {
					best.put(player.getKey(), record[0]);
				}
			}
		}
		List<String> ranking = new ArrayList<String>(best.keySet());
		Collections.sort(ranking, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Long.compare(best.get(b), best.get(a));
			}
		});

		StringBuilder reply = new StringBuilder(id).append(',');
		if (ranking.contains(id)) {
			reply.append(ranking.indexOf(id) + 1);
		}
		for (String player : ranking) {
			reply.append(',').append(names.get(player)).append(',').append(best.get(player));
		}
		return reply.toString();
	}

	static Map<String, String> form(InputStream body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int read; (read = body.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, read);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return form;
	}
}
