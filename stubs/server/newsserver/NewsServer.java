// A stand-in for the app's news server and weather service, for running and testing here.
// All answers are computed from data.json (loaded into memory; changes are kept in memory only).
// Run: java -cp <android-all jar or org.json jar> stubs/server/newsserver/NewsServer.java [port] [data file]
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer {
    static final String ROOT = "ALL_IN_ONE_NEWS";
    static final String[] APP_KEYS = {"app_name", "app_logo", "app_description", "app_version", "app_author",
        "app_contact", "app_email", "app_website", "app_privacy_policy", "app_developed_by", "live_tv", "newspaper_pdf"};
    static final String[] NEWS_KEYS = {"id", "cid", "category_name", "news_type", "news_heading", "news_description",
        "news_video_id", "news_video_url", "news_date", "news_featured_image", "total_views"};
    static final String[] HEADLINE_KEYS = {"id", "news_heading"};
    static final String[] CHANNEL_KEYS = {"channel_name", "channel_url", "channel_description", "channel_logo"};
    static final String[] IMAGE_KEYS = {"news_featured_image", "image_name", "app_logo", "channel_logo"};

    public static HttpServer start(int port, String dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Handler handler = new Handler(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), port);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        start(port, dataFile);
        System.out.println("News/weather stand-in listening on http://localhost:" + port + "/ (data: " + dataFile + ")");
    }

    static class Handler implements HttpHandler {
        private final JSONObject data;
        private final int port;
        private String base;

        Handler(String json, int port) throws IOException {
            try {
                this.data = new JSONObject(json);
            } catch (JSONException e) {
                throw new IOException("bad data file: " + e.getMessage(), e);
            }
            this.port = port;
        }

        @Override
        public synchronized void handle(HttpExchange ex) throws IOException {
            String type = "application/json; charset=utf-8", text = null;
            int code = 200;
            byte[] body = null;
            try {
                String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
                base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port : host) + "/images/";
                // news images, logos and the weather service's icons (/img/w/)
                if (path.matches("/(images|img/w)/.+")) {
                    // Weather icon paths under /img/w/ get the same plain PNG as news images, not
                    // an OpenWeatherMap icon. The picture is a 64x40 rectangle whose colour is the
                    // low 24 bits of the file name's hash, so equal names always give equal
                    // colours.
                    body = png(path.substring(path.lastIndexOf('/') + 1));
                    type = "image/png";
                } else {
                    Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                    // A password is read from a POST body only, never from the address.
                    q.remove("password");
                    q.putAll(parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    Object answer = route(path, q);
                    code = answer == null ? 404 : 200;
                    text = answer == null ? "{\"error\":\"not found\"}" : answer.toString();
                }
            } catch (Exception e) {
                code = 500;
                text = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
            }
            if (text != null) body = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }

        private Object route(String path, Map<String, String> q) throws JSONException {
            switch (path) {
                case "/api.php":
                    if (q.containsKey("app_details")) return wrap(copy(data.getJSONObject("app"), APP_KEYS));
                    if (q.containsKey("home")) {
                        return new JSONObject().put(ROOT, new JSONObject().put("latest_news", listIn("latest", NEWS_KEYS))
                            .put("trending_news", listIn("trending", NEWS_KEYS)).put("top_stories", listIn("top", NEWS_KEYS)));
                    }
                    if (q.containsKey("breaking_news")) {
                        return new JSONObject().put(ROOT, new JSONObject().put("breaking_news", listIn("breaking", HEADLINE_KEYS)));
                    }
                    if (q.containsKey("comment_news_id")) return comment(q);
                    if (q.containsKey("news_id")) return newsDetail(q.get("news_id"));
                    if (q.containsKey("live_channel")) return wrap(copy(data.getJSONObject("channel"), CHANNEL_KEYS));
                    return null;
                case "/user_login_api.php": return login(q);
                case "/user_register_api.php": return register(q);
                case "/user_profile_api.php": return profile(q.get("id"));
                case "/user_profile_update_api.php": return updateProfile(q);
                // Unlike OpenWeatherMap, which rejects requests without a valid appid, these two
                // routes check no key and ignore units, lang and q city names. Only lat, lon and,
                // for the forecast, cnt are read.
                case "/data/2.5/weather": return weather(q);
                case "/data/2.5/forecast/daily": return forecast(q);
                default: return null;
            }
        }

        // ---- news ----
        /** The news items whose "in" list holds the section, each cut down to the given keys. */
        private JSONArray listIn(String section, String[] keys) throws JSONException {
            JSONArray out = new JSONArray();
            JSONArray news = data.getJSONArray("news");
            for (int i = 0; i < news.length(); i++) {
                JSONArray in = news.getJSONObject(i).getJSONArray("in");
                for (int j = 0; j < in.length(); j++) {
                    if (in.getString(j).equals(section)) out.put(copy(news.getJSONObject(i), keys));
                }
            }
            return out;
        }

        private JSONObject newsDetail(String id) throws JSONException {
            JSONArray out = new JSONArray();
            JSONObject n = find("news", "id", id);
            if (n != null) {
                JSONObject item = copy(n, NEWS_KEYS);
                JSONArray gallery = new JSONArray();
                JSONArray g = n.getJSONArray("gallery");
                for (int i = 0; i < g.length(); i++) gallery.put(new JSONObject().put("image_name", base + g.getString(i)));
                item.put("galley_image", gallery);
                JSONArray comments = new JSONArray();
                JSONArray all = data.getJSONArray("comments");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject c = all.getJSONObject(i);
                    if (!c.getString("news_id").equals(id)) continue;
                    JSONObject u = find("users", "id", c.getString("user_id"));
                    comments.put(new JSONObject().put("news_id", id).put("user_id", c.getString("user_id"))
                        .put("user_name", u == null ? "" : u.getString("name"))
                        .put("user_email", u == null ? "" : u.getString("email"))
                        .put("comment_text", c.getString("comment_text")));
                }
                item.put("user_comments", comments);
                out.put(item);
            }
            return new JSONObject().put(ROOT, out);
        }

        private JSONObject comment(Map<String, String> q) throws JSONException {
            String newsId = q.get("comment_news_id"), userId = get(q, "user_id"), text = get(q, "comment_text").trim();
            if (find("news", "id", newsId) == null) return result("0", "Unknown news");
            if (userId.isEmpty() || find("users", "id", userId) == null) return result("0", "Please login first");
            if (text.isEmpty()) return result("0", "Please write a comment");
            data.getJSONArray("comments").put(new JSONObject().put("news_id", newsId).put("user_id", userId).put("comment_text", text));
            return result("1", "Comment posted");
        }

        // ---- users ----
        private JSONObject login(Map<String, String> q) throws JSONException {
            JSONObject u = find("users", "email", get(q, "email").trim());
            String password = get(q, "password");
            if (u == null || password.isEmpty() || !u.getString("password").equals(password)) {
                return result("0", "Email or password is wrong");
            }
            return wrap(new JSONObject().put("success", "1").put("user_id", u.getString("id")).put("name", u.getString("name"))
                .put("email", u.getString("email")).put("phone", u.getString("phone")));
        }

        private JSONObject register(Map<String, String> q) throws JSONException {
            String email = get(q, "email").trim();
            if (email.isEmpty()) {
                return wrap(new JSONObject().put("success", "0").put("msg", "Email is required").put("user_id", ""));
            }
            JSONObject u = find("users", "email", email);
            String msg = "Login successful";
            if (u == null) {
                JSONArray users = data.getJSONArray("users");
                int max = 0;
                for (int i = 0; i < users.length(); i++) max = Math.max(max, Integer.parseInt(users.getJSONObject(i).getString("id")));
                u = new JSONObject().put("id", String.valueOf(max + 1)).put("name", get(q, "name")).put("email", email)
                    .put("phone", get(q, "phone")).put("password", "");
                users.put(u);
                msg = "Registration successful";
            }
            return wrap(new JSONObject().put("success", "1").put("user_id", u.getString("id")).put("msg", msg));
        }

        private JSONObject profile(String id) throws JSONException {
            JSONObject u = find("users", "id", id), src = u == null ? new JSONObject() : u;
            return wrap(new JSONObject().put("user_id", src.optString("id", "")).put("name", src.optString("name", ""))
                .put("email", src.optString("email", "")).put("phone", src.optString("phone", "")).put("success", u == null ? "0" : "1"));
        }

        private JSONObject updateProfile(Map<String, String> q) throws JSONException {
            JSONObject u = find("users", "id", get(q, "user_id"));
            String name = get(q, "name").trim(), email = get(q, "email").trim();
            if (u == null) return result("0", "Unknown user");
            if (name.isEmpty() || email.isEmpty()) return result("0", "Name and email are required");
            JSONObject other = find("users", "email", email);
            if (other != null && other != u) return result("0", "Email already used by another user");
            u.put("name", name).put("email", email).put("phone", get(q, "phone").trim());
            return result("1", "Profile updated");
        }

        // ---- weather ----
        private JSONObject nearest(Map<String, String> q) throws JSONException {
            // Real weather for the exact spot is not looked up: the configured place with the
            // smallest squared degree distance wins. A missing lat or lon makes s.trim() throw a
            // NullPointerException inside num, which turns it into 0; for example, a request
            // without coordinates is answered for whichever place lies nearest to 0,0.
            double lat = num(q.get("lat")), lon = num(q.get("lon"));
            JSONArray places = data.getJSONArray("places");
            JSONObject best = null;
            double bestD = Double.MAX_VALUE;
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                double d = Math.pow(p.getDouble("lat") - lat, 2) + Math.pow(p.getDouble("lon") - lon, 2);
                if (d < bestD) { bestD = d; best = p; }
            }
            return best;
        }

        private JSONObject weather(Map<String, String> q) throws JSONException {
            JSONObject p = nearest(q), c = p.getJSONObject("current");
            // dt is the server's current time, and main holds only temp as stored, whatever units
            // were asked for. OpenWeatherMap also sends coordinates, humidity, pressure and wind.
            return new JSONObject().put("name", p.getString("name")).put("dt", System.currentTimeMillis() / 1000)
                .put("main", new JSONObject().put("temp", c.getDouble("temp"))).put("weather", sky(c));
        }

        private JSONObject forecast(Map<String, String> q) throws JSONException {
            JSONObject p = nearest(q);
            JSONArray daily = p.getJSONArray("daily"), list = new JSONArray();
            // A cnt that cannot be parsed counts as 0 and yields an empty list. A cnt larger than
            // the stored days is capped by the loop below, so cnt=16 with 7 stored days gives 7
            // entries.
            int cnt = q.containsKey("cnt") ? (int) num(q.get("cnt")) : daily.length();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < Math.min(cnt, daily.length()); i++) {
                JSONObject d = daily.getJSONObject(i);
                // Days start at the current second and step by 86400 seconds. temp carries only
                // min and max, without OpenWeatherMap's day, night, evening and morning values.
                list.put(new JSONObject().put("dt", now + i * 86400L)
                    .put("temp", new JSONObject().put("min", d.getDouble("min")).put("max", d.getDouble("max")))
                    .put("weather", sky(d)));
            }
            return new JSONObject().put("city", new JSONObject().put("name", p.getString("name"))).put("list", list);
        }

        private JSONArray sky(JSONObject o) throws JSONException {
            // Each weather entry carries only icon and main, whereas OpenWeatherMap also sends an
            // id and a description.
            return new JSONArray().put(new JSONObject().put("icon", o.getString("icon")).put("main", o.getString("main")));
        }

        // ---- helpers ----
        private JSONObject find(String list, String key, String value) throws JSONException {
            if (value == null) return null;
            JSONArray a = data.getJSONArray(list);
            for (int i = 0; i < a.length(); i++) {
                String v = a.getJSONObject(i).getString(key);
                if (key.equals("email") ? v.equalsIgnoreCase(value) : v.equals(value)) return a.getJSONObject(i);
            }
            return null;
        }

        /** Copies the given keys as strings, turning image file names into URLs on this server. */
        private JSONObject copy(JSONObject src, String[] keys) throws JSONException {
            JSONObject o = new JSONObject();
            for (String k : keys) {
                String v = src.optString(k, "");
                o.put(k, Arrays.asList(IMAGE_KEYS).contains(k) && !v.isEmpty() ? base + v : v);
            }
            return o;
        }

        private static JSONObject wrap(JSONObject o) throws JSONException {
            return new JSONObject().put(ROOT, new JSONArray().put(o));
        }

        private static JSONObject result(String success, String msg) throws JSONException {
            return wrap(new JSONObject().put("success", success).put("msg", msg));
        }

        private static String get(Map<String, String> q, String k) { return q.getOrDefault(k, ""); }

        private static double num(String s) {
            try {
                return Double.parseDouble(s.trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        static Map<String, String> parseQuery(String raw) {
            Map<String, String> q = new HashMap<>();
            if (raw == null || raw.isEmpty()) return q;
            for (String part : raw.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return q;
        }

        private static byte[] png(String name) throws IOException {
            BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(name.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
    }
}
