/*
 * Stand-in for the company's bus-line server, which cannot be had here. A small HTTP server that
 * answers the six ws/rest/mobile calls of the app's services by computing from a data file of
 * lines, paths, control points and surveys (stubs/servers/buslines.json). Not the app's own code.
 */
package br.com.velratia.usertools.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BusLineServer {

	public static final String DATA_FILE = "stubs/servers/buslines.json";

	private final HttpServer server;
	private final JsonObject data;
	private final Map<Long, Integer> votes = new HashMap<Long, Integer>();

	/**
	 * Serves the data file on the port; 0 takes a free one.
	 */
	public BusLineServer(int port, String dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ws/rest/mobile/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Votes counted for the answer since the server started.
	 */
	public synchronized int getVotes(long answerId) {
		return votes.containsKey(answerId) ? votes.get(answerId) : 0;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		String call = exchange.getRequestURI().getPath().substring("/ws/rest/mobile/".length());
		try {
			JsonObject answer = answer(call, params);
			send(exchange, answer == null ? 404 : 200, answer == null ? "{}" : answer.toString());
		} catch (RuntimeException e) {
			// A missing or malformed parameter.
			send(exchange, 400, "{}");
		}
	}

	/**
	 * The answer to one call, or null for an unknown call or id.
	 */
	private JsonObject answer(String call, Map<String, String> params) {
		JsonObject answer = new JsonObject();
		JsonArray list = new JsonArray();
		if (call.equals("getBusServicesByLocation")) {
			answer.add("busServiceDTO", list);
			double near = data.get("nearMeters").getAsDouble();
			for (JsonElement line : data.getAsJsonArray("lines")) {
				if (!pointsWithin(line.getAsJsonObject(), params, near).isEmpty()) {
					JsonObject busService = new JsonObject();
					busService.add("busServiceId", line.getAsJsonObject().get("busServiceId"));
					busService.add("name", line.getAsJsonObject().get("name"));
					list.add(busService);
				}
			}
		} else if (call.equals("getControlPointsByLocation")) {
			answer.add("controlPointDTO", list);
			for (JsonElement line : data.getAsJsonArray("lines")) {
				list.addAll(pointsWithin(line.getAsJsonObject(), params, Double.parseDouble(params.get("radius"))));
			}
		} else if (call.equals("getControlPointsByBusService") || call.equals("getPathByBusService")) {
			JsonObject line = line(Long.parseLong(params.get("busServiceId")));
			if (line == null) {
				return null;
			}
			if (call.equals("getPathByBusService")) {
				answer.add("pointDTO", line.get("path"));
			} else {
				answer.add("controlPointDTO", pointsWithin(line, params, Double.MAX_VALUE));
			}
		} else if (call.equals("getSurveyList")) {
			answer.add("surveyDTO", data.has("surveys") ? data.get("surveys") : list);
		} else if (call.equals("answerSurvey")) {
			long answerId = Long.parseLong(params.get("surveyAnswerId"));
			if (!answerExists(answerId)) {
				return null;
			}
			synchronized (this) {
				votes.put(answerId, getVotes(answerId) + 1);
				answer.addProperty("votes", votes.get(answerId));
			}
		} else {
			return null;
		}
		return answer;
	}

	private JsonObject line(long busServiceId) {
		for (JsonElement line : data.getAsJsonArray("lines")) {
			if (line.getAsJsonObject().get("busServiceId").getAsLong() == busServiceId) {
				return line.getAsJsonObject();
			}
		}
		return null;
	}

	private boolean answerExists(long answerId) {
		for (JsonElement survey : data.has("surveys") ? data.getAsJsonArray("surveys") : new JsonArray()) {
			for (JsonElement answer : survey.getAsJsonObject().getAsJsonArray("answers")) {
				if (answer.getAsJsonObject().get("id").getAsLong() == answerId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The line's control points within meters of the latitude and longitude params (all of them
	 * for Double.MAX_VALUE), each with the line's id.
	 */
	private JsonArray pointsWithin(JsonObject line, Map<String, String> params, double meters) {
		JsonArray points = new JsonArray();
		for (JsonElement element : line.getAsJsonArray("controlPoints")) {
			JsonObject point = element.getAsJsonObject().deepCopy();
			if (meters == Double.MAX_VALUE || distance(Double.parseDouble(params.get("latitude")), Double.parseDouble(params.get("longitude")),
					point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble()) <= meters) {
				point.add("busServiceId", line.get("busServiceId"));
				points.add(point);
			}
		}
		return points;
	}

	/**
	 * Meters between two points on the Earth (haversine).
	 */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The name=value pairs of a query string or form.
	 */
	static Map<String, String> params(String encoded) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
			String[] nameValue = pair.trim().split("=", 2);
			params.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
		return params;
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Runs the server alone: [port (8080)] [data file].
	 */
	public static void main(String[] args) throws IOException {
		BusLineServer server = new BusLineServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA_FILE);
		System.out.println("Bus-line server stand-in at " + server.getUrl());
	}
}
