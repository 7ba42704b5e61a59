package apiserver;

import cmj.baselibrary.network.Algorithm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the news API server. Every call is POST (form fields Method, Params, Sign) as
 * ApiClient sends it: Params is the request JSON, URL-encoded and AES-encrypted to hex; Sign is
 * the MD5 of key+"Method"+method+"Params"+Params+key. Replies are BaseArrayResult JSON computed
 * from the Store. GET /img/<name>.png?w=&h= serves a generated image so that image URLs in the
 * data stay on this machine. GET /aliosstoken (STS) and PUT (OSS PutObject) are OssApi's; a multipart
 * POST (Method, Params, Sign in the query) and GET /upload/ are PictureApi's; POST /ai/chat (the AI
 * assistants' model) is AiApi's. HTTPS addresses that the app names in its code reach it through
 * TlsProxy.
 *
 * Start alone: java -Dport=8080 apiserver.ApiServer (prints its URL); -Dapi.data=<dir> names
 * another data folder (default: stubs/server/data under the working directory).
 */
public class ApiServer {

    /** The key ApiClient.getParamsAndSign encrypts and signs with. */
    static final String KEY = "YOUR_API_SECRET";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String url;
    private final Map<String, Function<Call, Reply>> methods = new HashMap<>();
    private final TlsProxy proxy;
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswered;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = Store.load(dataDir(), url);
        SystemApi.register(methods);
        AdApi.register(methods);
        NewsApi.register(methods);
        SearchApi.register(methods);
        CommentApi.register(methods);
        GovernApi.register(methods);
        DetailApi.register(methods);
        InteractApi.register(methods);
        GoldApi.register(methods);
        UserApi.register(methods);
        OssApi.register(methods);
        VideoApi.register(methods);
        PictureApi.register(methods);
        AiApi.register(methods);
        LiveApi.register(methods);
        AudioApi.register(methods);
        PublishApi.register(methods);
        XtqApi.register(methods);
        MineApi.register(methods);
        AgencyApi.register(methods);
        SquareApi.register(methods);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        try {
            proxy = new TlsProxy(http.getAddress().getPort(), pool);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts on 127.0.0.1 on a free port. */
    public static ApiServer start() {
        return start(0);
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/" */
    public String url() {
        return url;
    }

    /** The port of the HTTPS proxy (TlsProxy) on 127.0.0.1. */
    public int proxyPort() {
        return proxy.port();
    }

    /** A client TLS context that trusts the proxy's certificate. */
    public SSLContext trusting() throws GeneralSecurityException, IOException {
        return proxy.trusting();
    }

    public Store store() {
        return store;
    }

    /** Waits, at most timeoutMs, until no request has been answered for quietMs. */
    public void awaitQuiet(long quietMs, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end && (answering.get() > 0 || System.currentTimeMillis() - lastAnswered < quietMs)) {
            Thread.sleep(10);
        }
    }

    public void stop() {
        http.stop(0);
        try {
            proxy.stop();
        } catch (IOException ignored) {
            // closed already
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(Integer.getInteger("port", 0));
        System.out.println(server.url());
        System.out.println("HTTPS proxy: 127.0.0.1:" + server.proxyPort());
        Thread.currentThread().join();
    }

    private static Path dataDir() {
        String dir = System.getProperty("api.data");
        Path path = dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.dir"), "stubs", "server", "data");
        if (!Files.isDirectory(path)) {
            throw new IllegalStateException("API stand-in data folder not found: " + path + " (set -Dapi.data)");
        }
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                byte[] png = Images.png(path.substring("/img/".length()), size(query.get("w")), size(query.get("h")));
                send(ex, 200, "image/png", png);
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/aliosstoken")) {
                String sts = OssApi.sts(store, form(ex.getRequestURI().getRawQuery()));
                send(ex, 200, "application/json; charset=utf-8", sts.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/upload/")) {
                PictureApi.get(ex, store, path.substring("/upload/".length()));
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/ai/chat")) {
                AiApi.chat(ex, store);
            } else if ("PUT".equals(ex.getRequestMethod())) {
                OssApi.put(ex, store);
            } else if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Map<String, String> fields = form(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                // A picture upload (multipart) carries the call's fields in the query.
                Function<Call, Reply> upload = fields.containsKey("Method")
                        ? c -> XtqApi.UPLOAD.equals(c.method) ? XtqApi.upload(c, type, body) : PictureApi.add(c, type, body) : null;
                if (upload == null) {
                    fields = form(new String(body, StandardCharsets.UTF_8));
                }
                Reply reply = answer(fields.get("Method"), fields.get("Params"), fields.get("Sign"), upload);
                send(ex, 200, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
            lastAnswered = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    /**
     * The request JSON of a signed call (Params decrypted and URL-decoded). Throws
     * IllegalArgumentException with the reply's message when a field is missing, the sign is wrong
     * or Params can't be read.
     */
    static JSONObject decode(String method, String params, String sign) {
        if (method == null || params == null || sign == null) {
            throw new IllegalArgumentException("缺少参数");
        }
        String expected;
        try {
            expected = Algorithm.Md5Encrypt(KEY + "Method" + method + "Params" + params + KEY, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException("签名错误");
        }
        if (!expected.equalsIgnoreCase(sign)) {
            throw new IllegalArgumentException("签名错误");
        }
        try {
            JSONObject json = JSON.parseObject(URLDecoder.decode(Algorithm.AesDecrypt(params, KEY), StandardCharsets.UTF_8));
            return json == null ? new JSONObject() : json;
        } catch (Exception e) {
            throw new IllegalArgumentException("参数错误");
        }
    }

    /** Answers a signed call through its Method's handler, or through handler when one is given. */
    private Reply answer(String method, String params, String sign, Function<Call, Reply> handler) {
        JSONObject json;
        try {
            json = decode(method, params, sign);
        } catch (IllegalArgumentException e) {
            return Reply.fail(e.getMessage());
        }
        JSONObject call = new JSONObject(true);
        call.put("method", method);
        call.put("params", json);
        call.put("time", Call.now());
        store.add("call", call);

        if (handler == null) {
            handler = methods.get(method);
        }
        if (handler == null) {
            return Reply.fail("接口不存在：" + method);
        }
        // A "delay" record (method, ms) holds that method's answers back, as a slow network would.
        JSONObject delay = store.byField("delay", "method", method);
        try {
            Thread.sleep(delay == null ? 0 : delay.getLongValue("ms"));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            return handler.apply(new Call(method, json, store, url));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.fail("服务器错误");
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int size(String text) {
        try {
            return Math.max(1, Math.min(2000, Integer.parseInt(text)));
        } catch (RuntimeException e) {
            return 64;
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
