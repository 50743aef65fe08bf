/*
 * Small working replacement of the quake server that Maro Alert polls; the real one can't be had
 * here. It serves the endpoints that the app calls from a JSON state file read on every request,
 * so switching the siren on is an edit of that file:
 *   GET /api/siren-status   the file's "siren" object (active, main, reason)
 *   GET /api/status         the file's "status" object, with "uptime" computed (seconds since start)
 *   GET /api/gempaterkini   the file's "gempaterkini" list
 *   GET /api/network/intel  the file's "network" object
 *   POST /api/siren-stop    {"pin": ...}: the file's "pin" switches the siren off in the file (200),
 *                           any other pin is refused (403) and leaves it on.
 * Run: java stubs/server/QuakeServer.java PORT STATE_FILE   (listens on 127.0.0.1 only)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class QuakeServer {
    static Path stateFile;
    static final long startedAt = System.currentTimeMillis();

    public static void main(String[] args) throws IOException {
        stateFile = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/siren-status", exchange -> reply(exchange, 200, section("siren")));
        server.createContext("/api/gempaterkini", exchange -> reply(exchange, 200, section("gempaterkini")));
        server.createContext("/api/network/intel", exchange -> reply(exchange, 200, section("network")));
        server.createContext("/api/status", exchange -> {
            String status = section("status").trim();
            String rest = status.substring(1).trim();
            long uptime = (System.currentTimeMillis() - startedAt) / 1000;
            reply(exchange, 200, "{\"uptime\":" + uptime + (rest.equals("}") ? "" : ",") + rest);
        });
        server.createContext("/api/siren-stop", QuakeServer::stopSiren);
        server.start();
        System.out.println("Quake server replacement on http://127.0.0.1:" + args[0] + " with " + stateFile);
    }

    static synchronized void stopSiren(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String state = Files.readString(stateFile);
        String expected = valueOf(state, "pin");
        String given = valueOf(body, "pin");
        if (!"POST".equals(exchange.getRequestMethod()) || expected == null || given == null
                || expected.equals("\"\"") || !expected.equals(given)) {
            reply(exchange, 403, "{\"ok\":false}");
            return;
        }
        int[] siren = span(state, "siren");
        String off = state.substring(siren[0], siren[1]).replaceAll("(\"(active|main)\"\\s*:\\s*)true", "$1false");
        Files.writeString(stateFile, state.substring(0, siren[0]) + off + state.substring(siren[1]));
        reply(exchange, 200, "{\"ok\":true}");
    }

    static String section(String key) throws IOException {
        String value = valueOf(Files.readString(stateFile), key);
        return value == null ? "{}" : value;
    }

    static String valueOf(String json, String key) {
        int[] span = span(json, key);
        return span == null ? null : json.substring(span[0], span[1]);
    }

    /** Start and end of the value of a key of the outermost object, or null when it has none. */
    static int[] span(String json, String key) {
        int depth = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                int end = endOfString(json, i);
                if (depth == 1 && json.substring(i + 1, end - 1).equals(key)) {
                    int colon = json.indexOf(':', end);
                    int start = colon + 1;
                    while (Character.isWhitespace(json.charAt(start))) {
                        start++;
                    }
                    return new int[] { start, endOfValue(json, start) };
                }
                i = end - 1;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return null;
    }

    static int endOfString(String json, int quote) {
        int i = quote + 1;
        while (json.charAt(i) != '"') {
            i += json.charAt(i) == '\\' ? 2 : 1;
        }
        return i + 1;
    }

    static int endOfValue(String json, int start) {
        int depth = 0;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                i = endOfString(json, i) - 1;
                if (depth == 0) {
                    return i + 1;
                }
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    return i;
                }
                if (--depth == 0) {
                    return i + 1;
                }
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        return json.length();
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.trim().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
