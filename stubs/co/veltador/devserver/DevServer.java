// Stand-in for the app's backend servers (bundle code-push, descriptor push and webhook servers,
// which can't be reached here): one local HTTP server answering the app's requests from a data
// folder (stubs/server-data: index.json, bundle folders zipped on request, descriptor files) and
// recording each webhook call. The app reaches it when the system property
// "appformulago.server" (read by BuildConfig) holds its URL; start() sets it.
// Run alone: java ... co.veltador.devserver.DevServer [port] [data folder].
package co.veltador.devserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DevServer {
    public static final String PROPERTY = "appformulago.server";

    /** A webhook call as the server received it. */
    public static final class WebhookCall {
        public final String teamId;
        public final String appId;
        public final Map<String, String> headers;
        public final String body;

        WebhookCall(String teamId, String appId, Map<String, String> headers, String body) {
            this.teamId = teamId;
            this.appId = appId;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return "POST webhook/" + teamId + "/" + appId + "/location/execute " + headers + " " + body;
        }
    }

    private static final Gson GSON = new Gson();
    private static DevServer running;

    private final File dataDir;
    private final HttpServer server;
    private final List<WebhookCall> webhookCalls = Collections.synchronizedList(new ArrayList<>());

    private DevServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server in this process on the port the property already names (so a BuildConfig
     * read earlier stays right) or a free one, and points the property at it.
     */
    public static synchronized DevServer start(File dataDir) throws IOException {
        stop();
        String url = System.getProperty(PROPERTY);
        int port = url != null && url.startsWith("http://127.0.0.1:") ? Integer.parseInt(url.substring(17)) : 0;
        running = new DevServer(dataDir, port);
        System.setProperty(PROPERTY, running.url());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) running.server.stop(0);
        running = null;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<WebhookCall> webhookCalls() {
        synchronized (webhookCalls) {
            return new ArrayList<>(webhookCalls);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] parts = path.split("/");
            if (path.equals("/v1/bundleReleases/latestCompatible")) {
                latestBundle(exchange, query.get("compatibleWithRuntimeVersion"));
            } else if (path.startsWith("/v1/bundles/") && path.endsWith(".zip")) {
                bundleZip(exchange, path.substring("/v1/bundles/".length(), path.length() - 4));
            } else if (path.equals("/getLatestCompatibleAppDescriptor")) {
                latestDescriptor(exchange, query.get("appId"), query.get("bundleVersion"));
            } else if (parts.length == 6 && parts[1].equals("webhook") && parts[4].equals("location")
                    && parts[5].equals("execute") && exchange.getRequestMethod().equals("POST")) {
                webhook(exchange, parts[2], parts[3]);
            } else {
                error(exchange, 404, "Not found: " + path);
            }
        } catch (Exception e) {
            error(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    /** The release for the runtime version published last, with its zip path and hash. */
    private void latestBundle(HttpExchange exchange, String runtimeVersion) throws Exception {
        JsonObject latest = latest(index().getAsJsonArray("bundleReleases"), "publishedDate",
                "runtimeVersion", runtimeVersion, null, null);
        if (latest == null) {
            error(exchange, 404, "No bundle release compatible with runtime " + runtimeVersion);
            return;
        }
        String releaseId = latest.get("releaseId").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("releaseId", releaseId);
        data.addProperty("bundleVersion", latest.get("bundleVersion").getAsString());
        data.addProperty("androidBundlePath", "/bundles/" + releaseId + ".zip");
        data.addProperty("androidBundleHash", sha256(zip(release(releaseId))));
        data.addProperty("publishedDate", latest.get("publishedDate").getAsString());
        ok(exchange, data);
    }

    private void bundleZip(HttpExchange exchange, String releaseId) throws Exception {
        JsonObject release = release(releaseId);
        if (release == null) {
            error(exchange, 404, "No bundle release " + releaseId);
            return;
        }
        send(exchange, 200, "application/zip", zip(release));
    }

    /** The descriptor created last for the app and bundle version, its content in Base64. */
    private void latestDescriptor(HttpExchange exchange, String appId, String bundleVersion) throws Exception {
        JsonObject latest = latest(index().getAsJsonArray("descriptors"), "createdAt",
                "appId", appId, "bundleVersion", bundleVersion);
        if (latest == null) {
            error(exchange, 404, "No descriptor for app " + appId + " and bundle " + bundleVersion);
            return;
        }
        byte[] content = Files.readAllBytes(new File(dataDir, latest.get("file").getAsString()).toPath());
        JsonObject data = new JsonObject();
        data.addProperty("appId", appId);
        data.addProperty("descriptorId", latest.get("descriptorId").getAsString());
        data.addProperty("descriptorContent", Base64.getEncoder().encodeToString(content));
        data.addProperty("createdAt", latest.get("createdAt").getAsString());
        data.addProperty("bundleVersion", latest.get("bundleVersion").getAsString());
        ok(exchange, data);
    }

    private void webhook(HttpExchange exchange, String teamId, String appId) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, String.join(",", values)));
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        WebhookCall call = new WebhookCall(teamId, appId, headers, body);
        webhookCalls.add(call);
        System.out.println("[devserver] " + call);
        String token = headers.get("X-Firebase-ID-Token");
        if (token == null || token.isEmpty()) {
            error(exchange, 401, "Missing X-Firebase-ID-Token");
            return;
        }
        ok(exchange, null);
    }

    private JsonObject index() throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "index.json").toPath()), StandardCharsets.UTF_8);
        return GSON.fromJson(json, JsonObject.class);
    }

    private JsonObject release(String releaseId) throws IOException {
        for (JsonElement e : index().getAsJsonArray("bundleReleases")) {
            if (e.getAsJsonObject().get("releaseId").getAsString().equals(releaseId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The entry matching both keys (a null key matches all) whose dateKey is greatest (ISO dates). */
    private static JsonObject latest(JsonArray entries, String dateKey, String key1, String value1,
                                     String key2, String value2) {
        JsonObject latest = null;
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (!matches(o, key1, value1) || !matches(o, key2, value2)) continue;
            if (latest == null || o.get(dateKey).getAsString().compareTo(latest.get(dateKey).getAsString()) > 0) {
                latest = o;
            }
        }
        return latest;
    }

    private static boolean matches(JsonObject o, String key, String value) {
        return key == null || (o.has(key) && o.get(key).getAsString().equals(value));
    }

    /** The release's folder zipped, entries sorted and dated alike, so equal content gives equal bytes. */
    private byte[] zip(JsonObject release) throws IOException {
        File folder = new File(dataDir, release.get("folder").getAsString());
        List<File> files = new ArrayList<>();
        collectFiles(folder, files);
        files.sort(null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                ZipEntry entry = new ZipEntry(folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void collectFiles(File dir, List<File> out) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) throw new IOException("No folder " + dir);
        for (File child : children) {
            if (child.isDirectory()) collectFiles(child, out);
            else out.add(child);
        }
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void ok(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("message", null);
        body.add("errorCode", null);
        body.add("data", data);
        send(exchange, 200, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        body.addProperty("errorCode", String.valueOf(status));
        send(exchange, status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty(PROPERTY, "http://127.0.0.1:" + (args.length > 0 ? args[0] : "8787"));
        DevServer server = start(new File(args.length > 1 ? args[1] : "stubs/server-data"));
        System.out.println("[devserver] serving " + server.dataDir + " on " + server.url()
                + " (run the app with -D" + PROPERTY + "=" + server.url() + ")");
    }
}
