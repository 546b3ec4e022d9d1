/* Stand-in for the app's backend server (the real one can't be had here). Serves the paths the app
 * calls on its many *.example hosts, routing on the path only; HTTPS on one port (443 by default),
 * plain HTTP on another (80). State is kept in memory (Store), seeded from backend/seed.json.
 * Answers carry the resource itself; errors are non-2xx {"errCode","errMessage","errors"}; every
 * path not marked open needs "Authorization: Bearer <token>" from a login (errCode "401" if not).
 * SMS codes are printed and readable at GET /debug/sms?mobile=… since no SMS can be sent. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    private static final class Route {
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String path, boolean open, Handler handler) {
            this.pattern = Pattern.compile(Pattern.quote(path).replace("{id}", "\\E([^/]+)\\Q").replace("{path}", "\\E(.+)\\Q"));
            this.open = open;
            this.handler = handler;
        }
    }

    /** One request: path, the body as an object (JSON, form or query fields), the caller's session. */
    static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final JsonObject body;
        final byte[] raw;
        Store.Session session;
        String param;

        Req(String method, String path, Headers headers, JsonObject body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
        }

        JsonObject doctor() {
            if (session == null) {
                throw new ApiError(401, "401", "登录已失效，请重新登录");
            }
            return session.doctor;
        }

        /** First non-empty value among the given body fields. */
        String str(String... names) {
            for (String n : names) {
                String v = Store.str(body, n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }

        String need(String field, String message, String... names) {
            String v = str(names);
            if (v == null) {
                throw ApiError.invalid(field, message);
            }
            return v;
        }

        int num(String name, int def) {
            return Store.num(body, name, def);
        }
    }

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    private KeepServer keep;

    public BackendServer() {
        store = new Store();
        MemberApi.register(this, store);
        ProfileApi.register(this, store);
        WalletApi.register(this, store);
        OrderApi.register(this, store);
        CommonApi.register(this, store);
        DiscoverApi.register(this, store);
    }

    void route(String path, Handler handler) {
        routes.add(new Route(path, false, handler));
    }

    void open(String path, Handler handler) {
        routes.add(new Route(path, true, handler));
    }

    /** Starts HTTPS on port and plain HTTP on -Dbackend.httpPort (80; -1 for none). */
    public BackendServer start(int port) throws Exception {
        return start(port, Integer.getInteger("backend.httpPort", 80));
    }

    /** Starts HTTPS on httpsPort and HTTP on httpPort; a port below 0 is not opened, 0 picks a free one. */
    public synchronized BackendServer start(int httpsPort, int httpPort) throws Exception {
        pool = Executors.newFixedThreadPool(8);
        if (httpsPort >= 0) {
            https = HttpsServer.create(new InetSocketAddress(httpsPort), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", this::serve);
            https.setExecutor(pool);
            https.start();
        }
        if (httpPort >= 0) {
            http = HttpServer.create(new InetSocketAddress(httpPort), 64);
            http.createContext("/", this::serve);
            http.setExecutor(pool);
            http.start();
        }
        keep = KeepServer.start(Store.num(Store.objOf(store.db, "keepServer"), "port", 9000));
        System.out.println("[backend] listening: https " + getHttpsPort() + ", http " + getHttpPort());
        return this;
    }

    public synchronized void stop() {
        if (keep != null) {
            keep.stop();
            keep = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public int getHttpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    public int getHttpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** The last SMS code "sent" to mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastCodeByMobile.get(mobile);
        }
    }

    /** java -cp … backend.BackendServer [httpsPort [httpPort]] */
    public static void main(String[] args) throws Exception {
        int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 443);
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("backend.httpPort", 80);
        new BackendServer().start(httpsPort, httpPort);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        String file = System.getProperty("backend.keystore");
        try (InputStream in = file != null ? new java.io.FileInputStream(file) : BackendServer.class.getResourceAsStream("server.p12")) {
            if (in == null) {
                throw new IllegalStateException("backend/server.p12 is not on the class path (run stubs/backend/hosts.sh)");
            }
            ks.load(in, "backend".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "backend".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) {
        int status = 200;
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            Map<String, String> query = form(uri.getRawQuery());
            if ("/index.php".equals(path) && query.containsKey("r")) {
                path = path + "?r=" + query.remove("r");
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            Req q = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders(), body(ex, raw, query), raw);
            Object result;
            synchronized (store) {
                result = dispatch(q);
            }
            out = result == null ? new byte[0] : (result instanceof byte[] ? (byte[]) result
                    : (result instanceof JsonElement ? result.toString() : Store.GSON.toJson(result)).getBytes(StandardCharsets.UTF_8));
            if (result instanceof byte[]) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            }
        } catch (ApiError e) {
            status = e.status;
            out = error(e.code, e.getMessage(), e.field).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error("900500", "服务器内部错误: " + e, null).getBytes(StandardCharsets.UTF_8);
        }
        try {
            if (!ex.getResponseHeaders().containsKey("Content-Type")) {
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            }
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    private Object dispatch(Req q) throws Exception {
        String auth = q.headers.getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            q.session = store.sessions.get(auth.substring(7).trim());
        }
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(q.path);
            if (m.matches()) {
                if (!r.open && q.session == null) {
                    throw new ApiError(401, "401", auth == null ? "请先登录" : "登录已失效，请重新登录");
                }
                q.param = m.groupCount() > 0 ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
                return r.handler.handle(q);
            }
        }
        if (q.body.has("accessToken") && q.body.has("target")) {
            return CommonApi.desktopLogin(store, q);
        }
        throw new ApiError(404, "404", "接口不存在: " + q.path);
    }

    private static JsonObject body(HttpExchange ex, byte[] raw, Map<String, String> query) {
        JsonObject body = new JsonObject();
        query.forEach(body::addProperty);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(text).forEach(body::addProperty);
        } else {
            try {
                if (text.startsWith("{")) {
                    JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                    o.keySet().forEach(k -> body.add(k, o.get(k)));
                } else if (text.startsWith("[")) {
                    body.add("list", JsonParser.parseString(text).getAsJsonArray());
                }
            } catch (RuntimeException e) {
                throw ApiError.invalid("body", "请求体不是有效的JSON");
            }
        }
        return body;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String error(String code, String message, String field) {
        JsonArray errors = new JsonArray();
        if (field != null) {
            errors.add(Store.obj("resource", "request", "field", field, "code", "invalid", "message", message));
        }
        return Store.obj("errCode", code, "errMessage", message, "errors", errors).toString();
    }
}
