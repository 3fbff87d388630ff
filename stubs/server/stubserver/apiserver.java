package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's web APIs (the hosts ending in .example, which can't be reached here).
 * One HTTPS server on 127.0.0.1:443 answers every host: the JVM's -Djdk.net.hosts.file sends
 * those names here, and the certificate in the trust store (made by keytool at build time, with a
 * name for each host) is the one it serves. Every answer is computed from a data file
 * (stubs/server/data.json by default): the lists are sliced into pages, searches filter, episode
 * and cover addresses point at media and images the server itself makes. A setting given as a
 * string instead of an object is sent as it stands.
 */
public class apiserver {
    public static final File DATA = new File("stubs/server/data.json");
    /** host + path + query of each request, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static HttpsServer server;
    private static volatile JSONObject data;

    /** Starts the server on the default data file, or puts that data back. */
    public static void start() throws Exception {
        start(DATA);
    }

    /** Starts the server, or, when it runs already, makes it answer from another data file. */
    public static synchronized void start(File dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        requests.clear();
        if (server != null) {
            return;
        }
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", apiserver::handle);
        server.start();
    }

    /** Stops the server, so that the app's requests fail as when its servers can't be reached. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestHeaders().getFirst("Host") + path + (raw == null ? "" : "?" + raw));
        Map<String, String> q = query(raw);
        try {
            JSONObject settings = data.getJSONObject("settings");
            if (settings.has(path)) {
                send(ex, 200, "application/json", settings.get(path).toString());
            } else if (path.endsWith("/qd.php")) {
                send(ex, 200, "text/plain", "ok");
            } else if (path.equals("/api.php") && "getadset".equals(q.get("type"))) {
                send(ex, 200, "application/json", data.getJSONObject("adset").toString());
            } else if (path.equals("/yshz/yhdm/")) {
                anime(ex, q);
            } else if (path.equals("/yhxs/")) {
                novel(ex, q);
            } else if (path.startsWith("/cover/") && path.endsWith(".png")) {
                cover(ex, path.substring(7, path.length() - 4));
            } else if (path.startsWith("/media/") && path.endsWith(".wav")) {
                media(ex, path.substring(7, path.length() - 4));
            } else {
                send(ex, 404, "text/plain", "");
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private static void anime(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        JSONArray anime = data.getJSONArray("anime");
        String type = String.valueOf(q.get("type"));
        List<JSONObject> rows = new ArrayList<>();
        switch (type) {
            case "new":
                for (int i = 0; i < anime.length(); i++) {
                    JSONObject a = anime.getJSONObject(i);
                    rows.add(new JSONObject().put("title", a.getString("title")).put("uptime", a.getString("uptime"))
                            .put("actor", a.getString("actor")).put("link", a.getString("id")));
                }
                rows.sort((a, b) -> b.optString("uptime").compareTo(a.optString("uptime")));
                break;
            case "gcdm":
            case "rhdm":
            case "dmdy":
            case "search":
                for (int i = 0; i < anime.length(); i++) {
                    JSONObject a = anime.getJSONObject(i);
                    boolean hit = type.equals("search") ? a.getString("title").contains(String.valueOf(q.get("text")))
                            : a.getString("type").equals(type);
                    if (hit) {
                        rows.add(new JSONObject().put("title", a.getString("title")).put("update", a.getString("update"))
                                .put("imgurl", "https://api.animeapp.example/cover/" + a.getString("id") + ".png").put("link", a.getString("id")));
                    }
                }
                if (!type.equals("search")) {
                    rows = page(rows, q.get("page"));
                }
                break;
            case "getjs": {
                JSONObject a = find(anime, "id", q.get("url"));
                JSONArray episodes = a == null ? new JSONArray() : a.getJSONArray("episodes");
                for (int i = 0; i < episodes.length(); i++) {
                    rows.add(new JSONObject().put("title", "第" + (i + 1) + "集").put("vodurl", a.getString("id") + "-" + (i + 1)));
                }
                break;
            }
            case "getjsurl":
                if (seconds(String.valueOf(q.get("url"))) < 0) {
                    send(ex, 404, "text/plain", "");
                } else {
                    send(ex, 200, "text/plain", "https://api.player.example/media/" + q.get("url") + ".wav");
                }
                return;
            default:
                send(ex, 404, "text/plain", "");
                return;
        }
        send(ex, 200, "application/json", new JSONObject().put("list", new JSONArray(rows)).toString());
    }

    private static void novel(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        JSONArray novels = data.getJSONArray("novels");
        String type = String.valueOf(q.get("type"));
        String text = String.valueOf(q.get("text"));
        List<JSONObject> rows = new ArrayList<>();
        switch (type) {
            case "sort":
                send(ex, 200, "application/json", new JSONObject().put("list", data.getJSONArray("sorts")).toString());
                return;
            case "getnovels":
            case "searchnovel":
                for (int i = 0; i < novels.length(); i++) {
                    JSONObject n = novels.getJSONObject(i);
                    boolean hit = type.equals("getnovels") ? n.getString("sort").equals(q.get("sortid"))
                            : n.getString("articlename").contains(text) || n.getString("author").contains(text);
                    if (hit) {
                        rows.add(new JSONObject().put("articlename", n.getString("articlename")).put("author", n.getString("author"))
                                .put("intro", n.getString("intro")).put("url_img", "https://api.novelhub.example/cover/" + n.getString("id") + ".png")
                                .put("url_list", n.getString("id")));
                    }
                }
                if (type.equals("getnovels")) {
                    rows = page(rows, q.get("page"));
                }
                send(ex, 200, "application/json", new JSONObject().put("list", new JSONArray(rows)).toString());
                return;
            case "autocj": {
                JSONObject n = find(novels, "articlename", text);
                send(ex, 200, "text/plain", n != null ? "《" + text + "》已收录，共" + n.getJSONArray("chapters").length() + "章"
                        : "《" + text + "》暂未收录，已提交采集");
                return;
            }
            case "getchapter": {
                JSONObject n = find(novels, "id", q.get("novelid"));
                JSONArray chapters = n == null ? new JSONArray() : n.getJSONArray("chapters");
                for (int i = 0; i < chapters.length(); i++) {
                    rows.add(new JSONObject().put("id", String.valueOf(i + 1)).put("title", chapters.getJSONObject(i).getString("title")));
                }
                send(ex, 200, "application/json", new JSONObject().put("list", new JSONArray(rows)).toString());
                return;
            }
            case "getnoveltext": {
                JSONObject n = find(novels, "id", q.get("novelid"));
                JSONObject chapter = null;
                try {
                    chapter = n.getJSONArray("chapters").getJSONObject(Integer.parseInt(q.get("chapterid")) - 1);
                } catch (RuntimeException | JSONException e) {
                    // an unknown novel or chapter
                }
                if (chapter == null) {
                    send(ex, 404, "text/plain", "");
                } else {
                    send(ex, 200, "text/plain", chapter.getString("text"));
                }
                return;
            }
            default:
                send(ex, 404, "text/plain", "");
        }
    }

    /**
     * A novel's or an anime's cover: one solid colour, its hue spread from the item's id so that
     * neighbouring rows differ.
     */
    private static void cover(HttpExchange ex, String id) throws IOException, JSONException {
        if (find(data.getJSONArray("novels"), "id", id) == null && find(data.getJSONArray("anime"), "id", id) == null) {
            send(ex, 404, "text/plain", "");
            return;
        }
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((float) (id.hashCode() * 0.618034 % 1), 0.55f, 0.85f));
        g.fillRect(0, 0, 90, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** A silent 8 kHz, 16-bit mono WAV as long as the episode. */
    private static void media(HttpExchange ex, String episode) throws IOException, JSONException {
        int seconds = seconds(episode);
        if (seconds < 0) {
            send(ex, 404, "text/plain", "");
            return;
        }
        int samples = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = ex.getResponseBody()) {
            out.write(wav.array());
        }
    }

    /** The length of an episode named "id-n", or -1 when there is none. */
    private static int seconds(String episode) throws JSONException {
        int dash = episode.lastIndexOf('-');
        JSONObject a = dash < 0 ? null : find(data.getJSONArray("anime"), "id", episode.substring(0, dash));
        try {
            return a.getJSONArray("episodes").getInt(Integer.parseInt(episode.substring(dash + 1)) - 1);
        } catch (RuntimeException | JSONException e) {
            return -1;
        }
    }

    private static List<JSONObject> page(List<JSONObject> rows, String page) throws JSONException {
        int size = data.getInt("pagesize");
        int from;
        try {
            from = (Integer.parseInt(page) - 1) * size;
        } catch (NumberFormatException e) {
            from = 0;
        }
        return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
