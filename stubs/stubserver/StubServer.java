// Stand-in for the task platform and ad config servers (hosts sdk.*.example in the code): a small
// HTTP server on loopback, its in-memory state seeded from seed.json beside this file.
package stubserver;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    /** The server's data: the seed file's content, changed by the requests. */
    public final JsonObject state;
    private final HttpServer server;

    public StubServer(String seedFile) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the ly.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        synchronized (state) {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
        }
        reply.addProperty("time_stamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        switch (endpoint) {
            case "ads-config": {
                if (!state.get("app_id").getAsString().equals(params.get("app_id"))) {
                    return error(reply, 401, "unknown app_id");
                }
                JsonObject ads = state.getAsJsonObject("ads");
                reply.add("adinfo", ads.get("adinfo").deepCopy());
                reply.add("list", ads.get("list").deepCopy());
                return ok(reply);
            }
            default:
                return error(reply, 404, "unknown endpoint " + endpoint);
        }
    }

    private static JsonObject error(JsonObject reply, int code, String msg) {
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject ok(JsonObject reply) {
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        return reply;
    }
}
