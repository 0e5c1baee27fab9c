/*
 * Stand-in for the game SDKs' servers (every *.example host the code names), not their real code.
 * JDK HttpServer on 127.0.0.1:80 and, with TLS from Conscrypt, :443 (-Dstub.address sets another loopback address); the hosts file stubs/hosts and the
 * trust store made at build time point the unchanged URLs of the code here. Program A's endpoints are in
 * ServerA, program B's in ServerB; each computes its answer from the request and its own state.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.conscrypt.Conscrypt;

public final class StubServer {

    /** One request: host without port, path, and the query and form (or flat JSON body) parameters. */
    public static final class Req {
        public final String host;
        public final String path;
        public final String method;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(String host, String path, String method, String body) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.body = body;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }
    }

    /** Answers a request: a String (JSON or HTML), bytes, or an object that Gson writes. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final Gson GSON = new Gson();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    private StubServer() {
    }

    /** Routes a path (any host), or "host/path" for one host only. */
    public static void route(String key, Handler handler) {
        ROUTES.put(key, handler);
    }

    /** The handler routed under a key, for a test that wraps it (and puts it back). */
    public static Handler handler(String key) {
        return ROUTES.get(key);
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        ServerA.register();
        ServerB.register();
        String address = System.getProperty("stub.address", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", StubServer::serve);
        http.start();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("tls.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // Robolectric puts Conscrypt first among the providers: a SunJSSE server side would then fail.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StubServer::serve);
        https.start();
    }

    private static void serve(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Req r = new Req(host, path, ex.getRequestMethod(), body);
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.trim().startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (type == null || type.contains("form")) {
            parseForm(body, r.params);
        }
        Handler h = ROUTES.get(host + path);
        if (h == null) {
            h = ROUTES.get(path);
        }
        byte[] out;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        try {
            Object answer = h == null ? null : h.handle(r);
            if (answer == null) {
                status = 404;
                out = ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8);
                System.out.println("[stub server] 404 " + host + path);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                contentType = "application/octet-stream";
            } else {
                String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                if (text.startsWith("<")) {
                    contentType = "text/html; charset=utf-8";
                }
                out = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
