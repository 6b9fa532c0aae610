// Stand-in for the app's backend server: a small HTTP server on loopback that serves the routes ApiService calls,
// in the app's envelope {"state":"1","data":...,"message":""}. Catalogue data comes from seed.json beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    /** The port of the app's api_base_url setting (res/values/strings.xml). */
    public static final int PORT = Integer.getInteger("backend.port", 18080);

    /** A request the backend refuses: its message is what the app shows. */
    public static class ApiError extends Exception {
        final String state;

        public ApiError(String message) {
            this("0", message);
        }

        public ApiError(String state, String message) {
            super(message);
            this.state = state;
        }
    }

    /** A route's answer: the envelope's data and message. */
    public static class Reply {
        final Object data;
        final String message;

        public Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    public interface Route {
        /** Returns the envelope's data (a Reply to set the message too). */
        Object handle(JsonObject request) throws ApiError;
    }

    private static BackendServer running;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final java.util.Set<String> issuedTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private Store store;

    /** Starts the stand-in on PORT once per JVM; later calls give the running one. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer(PORT);
        }
        return running;
    }

    private BackendServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Forgets every change: students, orders, answers ... and reloads the seed data. */
    public synchronized void reset() throws IOException {
        store = Store.load();
        routes.clear();
        Routes.register(routes, store);
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("/oss/sts".equals(exchange.getRequestURI().getPath())) {
            issueToken(exchange);
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            putObject(exchange);
            return;
        }
        if ("GET".equals(exchange.getRequestMethod()) && getObject(exchange)) {
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").trim();
            JsonObject request = readRequest(exchange);
            Route route;
            synchronized (this) {
                route = routes.get(path);
            }
            if (route == null) {
                throw new ApiError("404", "接口不存在: " + path);
            }
            Object result;
            synchronized (store) {
                result = route.handle(request);
            }
            String message = "";
            if (result instanceof Reply) {
                message = ((Reply) result).message;
                result = ((Reply) result).data;
            }
            envelope.addProperty("state", "1");
            envelope.add("data", toJson(result));
            envelope.addProperty("message", message);
        } catch (ApiError e) {
            envelope.addProperty("state", e.state);
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("state", "0");
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("message", "请求错误: " + e);
        }
        sendJson(exchange, envelope);
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The STS route of OSS_PROXY_URL: a short-lived key, secret and security token for the storage. */
    private void issueToken(HttpExchange exchange) throws IOException {
        String token = java.util.UUID.randomUUID().toString();
        issuedTokens.add(token);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("StatusCode", 200);
        credentials.addProperty("AccessKeyId", "STS." + token.substring(0, 8));
        credentials.addProperty("AccessKeySecret", token.substring(9));
        credentials.addProperty("SecurityToken", token);
        credentials.addProperty("Expiration", java.time.Instant.now().plusSeconds(3600)
                .truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        sendJson(exchange, credentials);
    }

    /**
     * Stand-in for the object storage (OSS) the app uploads images to: PUT /<bucket>/<key> is kept in "Objects".
     * Only uploads signed with a token from the STS route are taken.
     */
    private void putObject(HttpExchange exchange) throws IOException {
        // Only the x-oss-security-token header is checked against tokens issued by issueToken; the
        // request's signature is never verified, unlike OSS, which rejects a request whose
        // Authorization signature does not match.
        if (!issuedTokens.contains(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        JsonObject object = new JsonObject();
        object.addProperty("Path", exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
        object.addProperty("ContentType", exchange.getRequestHeaders().getFirst("Content-Type"));
        object.addProperty("Data", java.util.Base64.getEncoder().encodeToString(body));
        synchronized (store) {
            store.table("Objects").add(object);
        }
        // The ETag here is the hex of Arrays.hashCode of the bytes, unlike OSS, whose ETag for a
        // simple upload is the MD5 of the content.
        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", String.valueOf(System.nanoTime()));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** GET /<bucket>/<key> of a kept object answers its bytes (false when no object has that path). */
    private boolean getObject(HttpExchange exchange) throws IOException {
        JsonObject object;
        synchronized (store) {
            object = store.find("Objects", "Path", exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
        }
        if (object == null) {
            return false;
        }
        byte[] body = java.util.Base64.getDecoder().decode(object.get("Data").getAsString());
        exchange.getResponseHeaders().set("Content-Type", object.get("ContentType").getAsString());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
        return true;
    }

    static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return new Gson().toJsonTree(value);
    }

    /** The JSON body, with the URL's query parameters added as string fields. */
    private static JsonObject readRequest(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        String body = out.toString(StandardCharsets.UTF_8.name()).trim();
        JsonObject request = new JsonObject();
        if (body.startsWith("{")) {
            request = JsonParser.parseString(body).getAsJsonObject();
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }
}
