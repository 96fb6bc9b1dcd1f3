/*
 * Stand-in for the QQ Connect graph server (a sign-in service that can't be had here), for runs and
 * tests on 127.0.0.1. Accounts come from a JSON file keyed by access token (see stubs/accounts.json).
 */
package stubs;

import com.qq.connect.utils.json.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GraphStandIn {
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static HttpServer start(int port, String accountsFile) throws Exception {
		final JSONObject accounts = new JSONObject(new String(Files.readAllBytes(Paths.get(accountsFile)), "UTF-8"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String token = null;
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("access_token=")) {
					token = URLDecoder.decode(pair.substring(13), "UTF-8");
				}
			}
			JSONObject account = token == null ? null : accounts.optJSONObject(token);
			String path = exchange.getRequestURI().getPath();
			String body = "{\"ret\":100016,\"msg\":\"access token check failed\"}";
			if (account != null && path.equals("/oauth2.0/me")) {
				body = "callback( {\"openid\":" + JSONObject.quote(account.optString("openid")) + "} );";
			} else if (account != null && path.startsWith("/user/") && account.has(path.substring(6))) {
				body = account.opt(path.substring(6)).toString();
			}
			send(exchange, body);
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
