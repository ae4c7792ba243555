// Stand-in for the app's lesson server, which can't be had here: it answers
// GET /api/v1/configs?group=NAME with the envelope ApiResponse reads, its data being the config
// group NAME from the file NAME.json in this folder. JDK only, not part of the app.
// Run from the project root: java stubs/server/LessonServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LessonServer {

    static final Path DATA = Paths.get("stubs", "server");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/configs", LessonServer::configs);
        server.start();
        System.out.println("Lesson server on http://127.0.0.1:" + port + "/api/v1/");
    }

    static void configs(HttpExchange exchange) throws IOException {
        String group = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("group=")) {
                group = URLDecoder.decode(pair.substring(6), "UTF-8");
            }
        }
        Path file = DATA.resolve(group + ".json");
        if (group.matches("\\w+") && Files.isRegularFile(file)) {
            String data = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            send(exchange, 200, "{\"success\":true,\"message\":null,\"data\":" + data + "}");
        } else {
            send(exchange, 404, "{\"success\":false,\"message\":\"no such config group\",\"data\":null}");
        }
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
