// Stand-in for the app's backend, which can't be had: the real servers behind the app's placeholder hosts
// (api.readerapp.example, api.bookshop.example, ... see stubs/hosts) are not reachable. This HTTPS server answers
// every path the app calls (routing by path, any host) from real in-memory state and the catalogue in
// stubs/server/data.json. It runs in the JVM beside Robolectric (tests, start command), never in the app.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on port 443 (system property stubserver.port overrides) of the address the hosts file gives the app's hosts, key store = the p12 named by
 * javax.net.ssl.trustStore (or stubserver.keystore), password javax.net.ssl.trustStorePassword (default aidou-stub).
 * start()/stop() are idempotent (one server per JVM); reset() starts a fresh state; state() gives the test hooks.
 */
public final class StubServer {
    /** Any Map/Collection (also JDK-private ones such as emptyList or subList views) written by iteration. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeHierarchyAdapter(Collection.class, (JsonSerializer<Collection<?>>) (src, t, ctx) -> {
                JsonArray a = new JsonArray();
                for (Object o : src) a.add(ctx.serialize(o));
                return a;
            })
            .registerTypeHierarchyAdapter(Map.class, (JsonSerializer<Map<?, ?>>) (src, t, ctx) -> {
                JsonObject o = new JsonObject();
                for (Map.Entry<?, ?> e : src.entrySet()) o.add(String.valueOf(e.getKey()), ctx.serialize(e.getValue()));
                return o;
            }).create();
    private static HttpsServer server;
    private static ExecutorService pool;
    private static Catalog catalog;
    private static volatile State state;

    private StubServer() {}

    public static synchronized void start() {
        if (server != null) return;
        try {
            state();
            String ks = System.getProperty("stubserver.keystore", System.getProperty("javax.net.ssl.trustStore"));
            if (ks == null) throw new IllegalStateException("no key store: set javax.net.ssl.trustStore to the stub-server.p12");
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "aidou-stub").toCharArray();
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) { k.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(k, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            int port = Integer.getInteger("stubserver.port", 443);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.readerapp.example"), port), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
            s.setExecutor(pool);
            s.createContext("/", StubServer::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** Forgets every user, device, order, ... and hook setting; the catalogue stays. */
    public static synchronized State reset() {
        if (catalog == null) catalog = Catalog.load();
        return state = new State(catalog);
    }

    public static State state() {
        State s = state;
        return s != null ? s : reset();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on " + server.getAddress().getAddress().getHostAddress() + ":" + Integer.getInteger("stubserver.port", 443));
        Thread.currentThread().join();
    }

    /** One request: path without the leading '/', parameters from query, form or multipart, headers, an uploaded file. */
    static final class Req {
        String path, method, fileName;
        byte[] file;
        final Map<String, String> p = new LinkedHashMap<>(), h = new LinkedHashMap<>();

        String s(String k, String def) {
            String v = p.get(k);
            if (v == null) for (Map.Entry<String, String> e : p.entrySet()) if (e.getKey().equalsIgnoreCase(k)) v = e.getValue();
            return v == null ? def : v.trim();
        }
        String s(String k) { return s(k, ""); }
        long l(String k, long def) {
            try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return def; }
        }
        int i(String k, int def) { return (int) l(k, def); }
    }

    static final class Resp {
        final int status; final String type; final byte[] body;
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp out;
        try {
            out = state().api.serve(parse(ex));
        } catch (Throwable t) {
            t.printStackTrace();
            out = new Resp(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", out.type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(out.status, head || out.body.length == 0 ? -1 : out.body.length);
            if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(out.body); }
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
            if (!e.getValue().isEmpty()) r.h.put(e.getKey(), e.getValue().get(0));
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int he = part.indexOf("\r\n\r\n");
                if (he < 0) continue;
                String hdr = part.substring(0, he), content = part.substring(he + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = group(hdr, "[; ]name=\"([^\"]*)\""), fn = group(hdr, "filename=\"([^\"]*)\"");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fn != null) { r.file = bytes; r.fileName = fn; }
                else if (name != null) r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static String group(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A solid-colour RGB PNG (covers, avatars, ad pictures: any image URL the server hands out). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(o, "IDAT", raw.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return o.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(t);
        o.write(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The update package served at CheckUpdateInfo's DownUrl: a small zip naming its version. */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("META-INF/stub-version.txt"));
                z.write(("com.ixnevik.aidou " + version + "\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
