/*
 * Stand-in for the app's SaaS backend (the real one cannot be reached here). A plain HTTP server on
 * 127.0.0.1 (free port) that the JVM reaches as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port>), so the app's own http:// URLs (the remote config on files.example, the API
 * domain the config names, served pictures) all arrive here with an absolute URI; requests are routed on
 * the URI path. Answers use the envelope the app's entities parse: {status, message, data}, status "1" on
 * success. Seed data comes from backend/data.json; what the app posts is kept in memory (Store).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The common prefix of the app's API paths (UrlConfig.URL_CONTENT without the domain). */
    static final String API = "/rest/saas/crm/apptwo";

    interface Handler {
        Reply handle(Req r) throws IOException;
    }

    /** A finished HTTP answer. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by handlers for a refused request; answered as an envelope with that status and the data its dialog reads. */
    static final class Failure extends RuntimeException {
        final String status;
        final Object data;

        Failure(String status, String message) {
            this(status, message, null);
        }

        Failure(String status, String message, Object data) {
            super(message);
            this.status = status;
            this.data = data;
        }
    }

    final Store store;
    /** The code drawn on the last picture code served for each phone (the phone change asks for it). */
    final Map<String, String> pictureCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private BackendServer() throws IOException {
        store = Store.load();
        StartRoutes.register(this);
        HomeRoutes.register(this);
        LoginRoutes.register(this);
        MainRoutes.register(this);
        ProjectRoutes.register(this);
        WalletRoutes.register(this);
        MineRoutes.register(this);
        WorkRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The live record of a user: states only the back office sets (see Statuses) are set on it. */
    public JSONObject user(String phone) {
        return store.userByPhone(phone);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The code on the last picture code drawn for a phone, as a user would read it off the picture. */
    public String pictureCode(String phone) {
        return pictureCodes.get(phone);
    }

    /** The last SMS code "sent" to a phone (there is no SMS here), as a user would read it off the phone. */
    public String smsCode(String phone) {
        return store.lastCode(phone);
    }

    /** Where the hole of the slider picture shown last is (x in picture pixels), as a user sees it; null when none. */
    public Integer slideX() {
        return store.slideX();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        System.out.println(s.port());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** Registers an API endpoint by its path after the API prefix, e.g. "/banner/list". */
    void api(String path, Handler h) {
        exact.put(API + path, h);
    }

    /** Answers an API call made inside the server, as its handler answers it over HTTP. */
    Reply call(String path, Map<String, String> params, String token) throws IOException {
        return exact.get(API + path).handle(new Req(API + path, params, token));
    }

    /** Registers a full path, e.g. the remote config file. */
    void path(String path, Handler h) {
        exact.put(path, h);
    }

    /** Registers every path that starts with the prefix, e.g. served pictures. */
    void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    static Reply ok(Object data) {
        return ok(data, "成功");
    }

    static Reply ok(Object data, String message) {
        return envelope(200, "1", message, data);
    }

    static Failure fail(String message) {
        return new Failure("0", message);
    }

    static Reply json(Object value) {
        return new Reply(200, "application/json;charset=utf-8",
                JSON.toJSONString(value, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String type, byte[] body) {
        return new Reply(200, type, body);
    }

    private static Reply envelope(int code, String status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        Reply r = json(m);
        return new Reply(code, r.type, r.body);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req r = new Req(ex);
            path = r.path;
            Handler h = exact.get(r.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                System.err.println("[backend] no route: " + ex.getRequestMethod() + " " + ex.getRequestURI());
                reply = envelope(404, "0", "接口不存在: " + r.path, null);
            } else {
                Statuses.check(store, r);
                reply = h.handle(r);
            }
        } catch (Failure f) {
            reply = envelope(200, f.status, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            System.err.println("[backend] error on " + path + ": " + e);
            e.printStackTrace();
            reply = envelope(500, "0", "服务器错误: " + e.getMessage(), null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
