/*
 * Stand-in for the Instagram media search server, which can't be had here: a small HTTP server
 * on 127.0.0.1 holding a few posts, each at a place. GET /v1/media/search?lat=..&lng=..[&distance=..]
 * answers with the posts within distance metres (default 1000) of that point; /images/<post>_<size>.png
 * serves a post's image, a plain solid-colour PNG, one colour a post.
 * Run: java stubs/com/instagram/api/MediaSearchServer.java [port]   (default 8089)
 */
package com.instagram.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class MediaSearchServer {

	// place, latitude, longitude, colour of its image
	private static final Object[][] POSTS = {
		{"Jerusalem", 31.7767, 35.2345, 0xC62828},
		{"Bethlehem", 31.7054, 35.2024, 0x2E7D32},
		{"Nazareth", 32.6996, 35.3035, 0x1565C0},
	};

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
		server.createContext("/v1/media/search", ex -> {
			Map<String, String> q = new HashMap<>();
			// Only lat, lng and distance are read and any other query parameter is ignored, so no
			// access token is checked here, unlike the Instagram API, which required one.
			for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
			double lat = Double.parseDouble(q.getOrDefault("lat", "0"));
			double lng = Double.parseDouble(q.getOrDefault("lng", "0"));
			double distance = Double.parseDouble(q.getOrDefault("distance", "1000"));
			StringBuilder data = new StringBuilder();
			for (int i = 0; i < POSTS.length; i++) {
				if (metres(lat, lng, (Double) POSTS[i][1], (Double) POSTS[i][2]) > distance) {
					continue;
				}
				data.append(data.length() > 0 ? "," : "").append(String.format(
						"{\"images\":{\"low_resolution\":{\"url\":\"%s%d_low.png\"},\"standard_resolution\":{\"url\":\"%s%d_high.png\"}},"
						+ "\"caption\":{\"text\":\"%s\"},\"likes\":{\"count\":%d}}",
						base, i, base, i, POSTS[i][0], 10 * (i + 1)));
			}
			send(ex, "application/json", ("{\"data\":[" + data + "]}").getBytes("UTF-8"));
		});
		server.createContext("/images/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/images/".length());
			int post = Integer.parseInt(name.substring(0, name.indexOf('_')));
			int size = name.contains("_high") ? 640 : 320;
			BufferedImage image = new BufferedImage(size, size / 2, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(new Color((Integer) POSTS[post][3]));
			g.fillRect(0, 0, size, size / 2);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(ex, "image/png", png.toByteArray());
		});
		server.start();
		return server;
	}

	// Great-circle distance between two points, in metres.
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Media search on http://127.0.0.1:" + server.getAddress().getPort() + "/v1/media/search");
	}
}
