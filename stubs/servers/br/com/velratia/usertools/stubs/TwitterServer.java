/*
 * Stand-in for Twitter, which cannot be reached here. A small HTTP server that twitter4j reaches
 * through its own system properties: OAuth sign-in (fresh tokens, no key check), statuses/update
 * keeps the tweet, search/tweets returns the kept tweets that match the query. Not the app's own
 * code.
 */
package br.com.velratia.usertools.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TwitterServer {

	private final HttpServer server;
	private final List<JsonObject> tweets = new ArrayList<JsonObject>();
	/**
	 * Where the browser goes back after sign-in, by request token.
	 */
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private int count;

	/**
	 * Serves on the port; 0 takes a free one.
	 */
	public TwitterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Points twitter4j at this server. It reads them once, at its first use in the process.
	 */
	public void setTwitter4jProperties() {
		System.setProperty("twitter4j.restBaseURL", getUrl() + "/1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", getUrl() + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", getUrl() + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", getUrl() + "/oauth/authenticate");
		System.setProperty("twitter4j.oauth.accessTokenURL", getUrl() + "/oauth/access_token");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = BusLineServer.params(exchange.getRequestURI().getRawQuery());
		params.putAll(BusLineServer.params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		// OAuth parameters come in the Authorization header or in the form.
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null) {
			params.putAll(BusLineServer.params(authorization.replaceAll("^OAuth ", "").replace("\"", "").replace(",", "&")));
		}
		count++;
		if (path.equals("/oauth/request_token")) {
			String token = "request-" + count;
			callbacks.put(token, params.get("oauth_callback"));
			sendText(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + count + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
			// The browser is sent back to the app with the verifier.
			String token = params.get("oauth_token");
			exchange.getResponseHeaders().set("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=verifier-" + count);
			sendText(exchange, 302, "");
		} else if (path.equals("/oauth/access_token")) {
			sendText(exchange, 200, "oauth_token=1-access-" + count + "&oauth_token_secret=secret-" + count + "&user_id=1&screen_name=usuario");
		} else if (path.equals("/1.1/statuses/update.json")) {
			JsonObject tweet = tweet(params.get("status"));
			tweets.add(0, tweet);
			BusLineServer.send(exchange, 200, tweet.toString());
		} else if (path.equals("/1.1/search/tweets.json")) {
			JsonArray statuses = new JsonArray();
			for (JsonObject tweet : tweets) {
				if (tweet.get("text").getAsString().toLowerCase(Locale.ROOT).contains(params.get("q").toLowerCase(Locale.ROOT))) {
					statuses.add(tweet);
				}
			}
			JsonObject metadata = new JsonObject();
			metadata.addProperty("completed_in", 0.01);
			metadata.addProperty("count", statuses.size());
			metadata.addProperty("max_id", count);
			metadata.addProperty("since_id", 0);
			metadata.addProperty("query", params.get("q"));
			metadata.addProperty("refresh_url", "");
			JsonObject result = new JsonObject();
			result.add("statuses", statuses);
			result.add("search_metadata", metadata);
			BusLineServer.send(exchange, 200, result.toString());
		} else {
			BusLineServer.send(exchange, 404, "{}");
		}
	}

	private JsonObject tweet(String text) {
		String now = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
		JsonObject user = new JsonObject();
		user.addProperty("id", 1);
		user.addProperty("name", "Usuário");
		user.addProperty("screen_name", "usuario");
		user.addProperty("created_at", now);
		JsonObject tweet = new JsonObject();
		tweet.addProperty("id", count);
		tweet.addProperty("text", text);
		tweet.addProperty("created_at", now);
		tweet.add("user", user);
		return tweet;
	}

	private static void sendText(HttpExchange exchange, int status, String body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * Runs the server alone: [port (8081)].
	 */
	public static void main(String[] args) throws IOException {
		TwitterServer server = new TwitterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("Twitter stand-in at " + server.getUrl());
	}
}
