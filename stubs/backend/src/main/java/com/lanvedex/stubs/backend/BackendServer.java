/*
 * Backend replacement (stubs/backend): an HTTP and an HTTPS server on this machine that answer the
 * app's API under /api/ (form fields in, the {"status","message","data"} envelope out, always HTTP
 * 200) and serve generated audio and images under /media/ (handed out as https addresses, because
 * the app turns http into https for them). Tests start it in-process with start(0, 0); main() runs
 * it on fixed ports and prints the settings the app needs.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int DEFAULT_HTTP_PORT = 8089, DEFAULT_HTTPS_PORT = 8443;
    /** The app's setting (NetworkConstants.BACKEND_PROPERTY / BACKEND_VARIABLE) and its API path. */
    public static final String APP_PROPERTY = "lanvedex.backend", APP_VARIABLE = "LANVEDEX_BACKEND", API_PATH = "/api/";
    public static final String TRUST_STORE_PASSWORD = Tls.PASSWORD, TRUST_STORE_TYPE = "PKCS12";

    /** One API endpoint: returns the reply's data (an object or array), or a {@link Raw} reply. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply sent as it is, without the envelope. */
    record Raw(JsonElement body) {
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final String host;
    private final Data data = new Data();
    private final Media media = new Media(data);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Tls tls;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-replacement");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean log;

    private BackendServer(String host, int httpPort, int httpsPort) throws Exception {
        this.host = host;
        AccountApi.register(routes);
        CatalogApi.register(routes);
        LibraryApi.register(routes);
        CreditApi.register(routes);
        CommunityApi.register(routes);
        StoreApi.register(routes);
        RecommendationApi.register(routes);
        tls = new Tls(host);
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 64);
        https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls.serverContext));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
        }
        data.mediaBase = secureBaseUrl() + "/media";
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int httpPort, int httpsPort) {
        return start("127.0.0.1", httpPort, httpsPort);
    }

    public static BackendServer start(String host, int httpPort, int httpsPort) {
        try {
            BackendServer s = new BackendServer(host, httpPort, httpsPort);
            s.http.start();
            s.https.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement did not start: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** The value of the app's setting lanvedex.backend: scheme, host and port, no trailing slash. */
    public String baseUrl() {
        return "http://" + host + ":" + httpPort();
    }

    /** The same over TLS; media addresses use it. */
    public String secureBaseUrl() {
        return "https://" + host + ":" + httpsPort();
    }

    /** The API root the app's services resolve against ("http://host:port/api/"). */
    public String apiBase() {
        return baseUrl() + API_PATH;
    }

    /** How many app events of this type (log/appevent) the app has reported so far. */
    public int appEventCount(String type) {
        synchronized (data) {
            return data.events.getOrDefault(type, 0);
        }
    }

    /** What members reported so far ("Review:7=[501]": target type and id, who reported it). */
    public String reports() {
        synchronized (data) {
            return data.reports.toString();
        }
    }

    /**
     * A new account that starts as a copy of the seeded account with this email (same password, name,
     * credits, membership, library and wishlist), so that a test gets seeded state no other test has
     * changed. Returns its email: the seed's with "+id" before the @.
     */
    public String newAccountLike(String email) {
        synchronized (data) {
            Data.User seed = data.userByEmail(email), u = new Data.User();
            if (seed == null) throw new IllegalArgumentException("no account " + email);
            u.id = String.valueOf(++data.nextId);
            u.email = email.replace("@", "+" + u.id + "@");
            u.passwordMd5 = seed.passwordMd5;
            u.firstName = seed.firstName;
            u.lastName = seed.lastName;
            u.displayName = seed.displayName + u.id;
            u.birthDate = seed.birthDate;
            u.gender = seed.gender;
            u.place = seed.place;
            u.since = seed.since;
            u.credits = seed.credits;
            u.active = seed.active;
            u.playBilled = seed.playBilled;
            u.owned.addAll(seed.owned);
            u.wishlist.addAll(seed.wishlist);
            data.users.put(u.id, u);
            return u.email;
        }
    }

    /** Sets the clock the customer-service hours are read from (e.g. a fixed time within the hours). */
    public void setClock(java.time.Clock clock) {
        synchronized (data) {
            data.clock = clock;
        }
    }

    /** The trust store (PKCS12, password "changeit"): this server's certificate and the JDK's CAs. */
    public Path trustStore() {
        return tls.trustStore;
    }

    /**
     * Makes this JVM trust the server: the javax.net.ssl.trustStore properties (read by clients that
     * build their trust managers later, e.g. OkHttp), the default SSLContext and HttpsURLConnection's
     * default socket factory (used by ExoPlayer's and the downloader's connections).
     */
    public BackendServer trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", TRUST_STORE_TYPE);
        SSLContext.setDefault(tls.clientContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.clientContext.getSocketFactory());
        return this;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (raw.startsWith(API_PATH)) api(ex, raw.substring(API_PATH.length()));
            else if (raw.startsWith("/media/")) media.handle(ex, raw.substring(7));
            else Media.send(ex, 404, "text/plain", ("Backend replacement: the API is under " + API_PATH).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            Media.send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rawPath) throws IOException {
        List<String> segments = new ArrayList<>();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        byte[] body = Req.readAll(ex);
        JsonElement reply;
        synchronized (data) {
            // the longest route that starts the path; the segments after it are the path fields
            Handler handler = null;
            int n = segments.size();
            while (n > 0 && (handler = routes.get(String.join("/", segments.subList(0, n)))) == null) n--;
            String path = String.join("/", segments);
            try {
                if (handler == null) {
                    System.err.println("backend replacement: no endpoint " + path);
                    throw new Req.Fail("This feature is not available (" + path + ").");
                }
                Req req = new Req(data, path, new ArrayList<>(segments.subList(n, segments.size())), ex, body);
                Object out = handler.handle(req);
                reply = out instanceof Raw ? ((Raw) out).body() : envelope((JsonElement) out);
                if (req.user != null && reply.isJsonObject()) {
                    List<JsonElement> pending = new ArrayList<>();
                    for (JsonObject m : req.user.appMessages)
                        if (!req.user.dismissedAppMessages.contains(m.get("customerAppMessageId").getAsString())) pending.add(m);
                    if (!pending.isEmpty()) reply.getAsJsonObject().add("messages", J.arr(pending));
                }
            } catch (Req.Fail f) {
                JsonObject d = f.extra.deepCopy();
                d.addProperty("message", f.getMessage());
                reply = J.o("status", "failure", "message", f.getMessage(), "data", d);
            } catch (Exception e) {
                e.printStackTrace();
                reply = J.o("status", "failure", "message", "Server error: " + e, "data", J.o("message", "Server error."));
            }
        }
        Media.send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** {"status":"success","message":..,"data":..}; data's message and hasTracklist also stand at the top. */
    private static JsonObject envelope(JsonElement data) {
        JsonObject o = J.o("status", "success", "message", "", "data", data);
        if (data.isJsonObject()) {
            JsonObject d = data.getAsJsonObject();
            if (d.has("message")) o.add("message", d.get("message"));
            if (d.has("hasTracklist")) o.add("hasTracklist", d.get("hasTracklist"));
        }
        return o;
    }

    /** Runs the server until the process ends. Arguments: [httpPort [httpsPort [host]]]. */
    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTP_PORT;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_HTTPS_PORT;
        BackendServer s = start(args.length > 2 ? args[2] : "127.0.0.1", httpPort, httpsPort);
        s.log = true;
        System.out.println("Backend replacement: API " + s.apiBase() + " (and " + s.secureBaseUrl() + API_PATH + "), media "
                + s.data.mediaBase + "/\nApp setting: -D" + APP_PROPERTY + "=" + s.baseUrl() + " (or " + APP_VARIABLE + "=" + s.baseUrl()
                + ")\nTLS trust: -Djavax.net.ssl.trustStore=" + s.trustStore() + " -Djavax.net.ssl.trustStorePassword="
                + TRUST_STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=" + TRUST_STORE_TYPE + "\nAccounts: "
                + String.join(", ", s.data.users.keySet().stream().map(id -> s.data.users.get(id).email).toList())
                + " (passwords in stubs/backend/README.md)\nStop with Ctrl-C.");
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            done.countDown();
        }));
        done.await();
    }
}
