/*
 * Stand-in for the push server that the app registers its push token with (the real one is not
 * reachable from here). It takes the app's form POST to /fcm/fcm_common_reg.php (fields region and
 * fcm_id), records it as a line on standard output and answers 200.
 *
 * The app's URL stays as written: point the app's HTTP at this server as a proxy, with the JVM
 * settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 *
 * Run: java stubs/push-server/PushServer.java [port]   (port 0 takes a free one; the first line says which)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fcm/fcm_common_reg.php", PushServer::register);
        server.start();
        System.out.println("push server listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static void register(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "POST only");
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (!form.containsKey("region") || !form.containsKey("fcm_id")) {
            answer(exchange, 400, "region and fcm_id are required");
            return;
        }
        answer(exchange, 200, "OK");
        System.out.println("registered region=" + form.get("region") + " fcm_id=" + form.get("fcm_id"));
    }

    static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
