/*
 * Stand-in for the SDK's server, which can't be had here: a plain HTTP server on 127.0.0.1 that answers each path
 * from the responses it is given (path -> JSON body) and keeps the requests it received, so that a run can read what
 * the SDK sent. The SDK reaches it through the base-address setting `lg.server.url` (see README).
 * Its pay page (PAY_PAGE_PATH) answers unpaid by leading to lgpay://result?code=105; only a test's own call to
 * setPaid(true) makes it answer paid (code=0).
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class SdkServerStub {

    public static final String PAY_PAGE_PATH = "/pay/page";

    private static SdkServerStub instance;

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The query and form parameters, merged. */
        public Map<String, String> params() {
            Map<String, String> result = new LinkedHashMap<>();
            parse(query, result);
            parse(body, result);
            return result;
        }

        private static void parse(String s, Map<String, String> into) {
            if (s == null || s.isEmpty() || s.startsWith("{")) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private static final class Route {
        final int code;
        final byte[] body;

        Route(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = Collections.synchronizedMap(new HashMap<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean paid;

    /** The one server of this JVM, started on the first call. */
    public static synchronized SdkServerStub get() {
        if (instance == null) {
            instance = new SdkServerStub();
        }
        return instance;
    }

    private SdkServerStub() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public SdkServerStub route(String path, String body) {
        return route(path, 200, body);
    }

    public SdkServerStub route(String path, int code, String body) {
        routes.put(path, new Route(code, body.getBytes(StandardCharsets.UTF_8)));
        return this;
    }

    public SdkServerStub routes(Map<String, String> pathToBody) {
        for (Map.Entry<String, String> e : pathToBody.entrySet()) {
            route(e.getKey(), e.getValue());
        }
        return this;
    }

    public void clearRoutes() {
        routes.clear();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.equals(path)) {
                result.add(r);
            }
        }
        return result;
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Billing is not rebuilt: the pay page answers unpaid unless a test's own call sets this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                new HashMap<>(exchange.getRequestHeaders()), body));
        Route route = routes.get(path);
        String type = "application/json; charset=utf-8";
        if (route == null && PAY_PAGE_PATH.equals(path)) {
            route = new Route(200, payPage().getBytes(StandardCharsets.UTF_8));
            type = "text/html; charset=utf-8";
        } else if (route == null) {
            route = new Route(404, "{\"code\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.getResponseHeaders().add("X-Server-Time", String.valueOf(System.currentTimeMillis() / 1000));
        exchange.sendResponseHeaders(route.code, route.body.length == 0 ? -1 : route.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(route.body);
        }
    }

    private String payPage() {
        String result = paid ? "code=0&message=paid" : "code=105&message=unpaid";
        return "<html><body><script>location.href='lgpay://result?" + result + "'</script></body></html>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
