/*
 * Replacement for the content API server that MediaApiFactory names (it cannot be reached here).
 * It answers GET <base>content?...&originCountryCode=..&limit=..&offset=.. with
 * {"content":[..]}: the articles of stubs/content-api/articles.json whose countries hold
 * originCountryCode, from offset, at most limit. Point the app's contentApi.baseUrl at it.
 */
package contentapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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

public class ContentApiServer {
    private static final String DATA = "stubs/content-api/articles.json";

    /**
     * Serves on this machine's loopback at the given port until stopped.
     */
    public static HttpServer start(int port) throws IOException {
        JsonArray articles = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, articles));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonArray articles) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        JsonObject body = new JsonObject();
        if (!exchange.getRequestURI().getPath().endsWith("/content")) {
            status = 404;
        } else {
            String country = query.getOrDefault("originCountryCode", "");
            int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "18"));
            JsonArray content = new JsonArray();
            int index = 0;
            for (JsonElement article : articles) {
                JsonArray countries = article.getAsJsonObject().getAsJsonArray("countries");
                if (countries.contains(new JsonPrimitive(country)) && index++ >= offset && content.size() < limit) {
                    content.add(article);
                }
            }
            body.add("content", content);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
