/*
 * Stand-in for the social network's Graph server, for runs and tests on this machine only: a JDK
 * HTTP server on the loopback address. It takes POST me/feed with an access_token and keeps the
 * post's form fields, lists a token's posts on GET me/feed, and answers GET me with the id it gives
 * that token. A request without a token gets an error. Start: java stubs/GraphStub.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphStub {
    private final HttpServer server;
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, List<Map<String, String>>> feeds = new HashMap<>();

    public GraphStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String token = query.get("access_token");
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if (token == null || token.isEmpty()) {
            status = 400;
            body = error("An active access token must be used");
        } else {
            // Any non-empty token is accepted and given an id in order of first use: the first
            // token gets 100001, the next 100002. The real Graph API instead rejects tokens it did
            // not issue, with an error.
            String userId = userIds.computeIfAbsent(token, t -> String.valueOf(100001 + userIds.size()));
            List<Map<String, String>> feed = feeds.computeIfAbsent(token, t -> new ArrayList<>());
            // Only these exact unversioned paths are answered, and every other path gets 404.
            if (route.equals("GET /me")) {
                body = "{\"id\":" + quote(userId) + "}";
            } else if (route.equals("POST /me/feed")) {
                Map<String, String> post = new LinkedHashMap<>();
                post.put("id", userId + "_" + (feed.size() + 1));
                post.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                feed.add(post);
                body = "{\"id\":" + quote(post.get("id")) + "}";
            } else if (route.equals("GET /me/feed")) {
                List<String> posts = new ArrayList<>();
                for (Map<String, String> post : feed) {
                    List<String> fields = new ArrayList<>();
                    post.forEach((name, value) -> fields.add(quote(name) + ":" + quote(value)));
                    posts.add("{" + String.join(",", fields) + "}");
                }
                body = "{\"data\":[" + String.join(",", posts) + "]}";
            } else {
                status = 404;
                body = error("Unknown path " + route);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    String[] nameValue = pair.split("=", 2);
                    fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                            nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
                }
            }
        }
        return fields;
    }

    private static String error(String message) {
        return "{\"error\":{\"message\":" + quote(message) + "}}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new GraphStub(port);
        System.out.println("Graph stand-in on http://127.0.0.1:" + port + "/");
    }
}
