// Stand-in for the anime site that the app reads (https://gogoanime.ai and its episode-list host
// https://ajax.gogo-load.com), which is out of reach here: it serves, over HTTPS on 127.0.0.1:443,
// pages made from stubs/site/catalogue.txt in the structure that the app selects. The hosts file
// beside it and the certificate that prepare.py makes point both hosts here. See README.md.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteServer {
    public static final String SITE = "https://gogoanime.ai";
    /** Items a page on the lists; episodes a range on a title's page. */
    static final int PAGE = 8, RANGE = 10;

    public static class Title {
        public String slug, judul, genres, plot;
        public int episodes, id, released;
    }

    public static final List<Title> CATALOGUE = new ArrayList<>();

    static {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/site/catalogue.txt"))) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] f = line.split("\\s*\\|\\s*");
                Title t = new Title();
                t.slug = f[0];
                t.judul = f[1];
                t.genres = f[2];
                t.episodes = Integer.parseInt(f[3]);
                t.id = Integer.parseInt(f[4]);
                t.released = Integer.parseInt(f[5]);
                t.plot = f[6];
                CATALOGUE.add(t);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the site; the caller stops it with stop(0). */
    public static HttpsServer start() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/site.p12")) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        // Under Robolectric, Conscrypt is the first provider and resets a SunJSSE server's handshake.
        SSLContext ssl = SSLContext.getInstance("TLS", Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", SiteServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int page = parse(query.get("page"), 1);
        String type = "text/html";
        byte[] body = null;
        Matcher m;
        if (path.equals("/")) {
            body = html(recent(page));
        } else if (path.equals("/popular.html")) {
            body = html(list(CATALOGUE, 1));
        } else if ((m = Pattern.compile("/genre/([\\w-]+)").matcher(path)).matches()) {
            List<Title> inGenre = new ArrayList<>();
            for (Title t : CATALOGUE) {
                for (String g : t.genres.split(",\\s*")) {
                    if (g.toLowerCase().replace(' ', '-').equals(m.group(1))) inGenre.add(t);
                }
            }
            body = inGenre.isEmpty() ? null : html(list(inGenre, page));
        } else if ((m = Pattern.compile("/category/([\\w-]+)").matcher(path)).matches() && find(m.group(1)) != null) {
            body = html(category(find(m.group(1))));
        } else if (path.equals("/ajax/load-list-episode")) {
            body = episodeList(parse(query.get("ep_start"), 0), parse(query.get("ep_end"), 0), parse(query.get("id"), -1));
        } else if ((m = Pattern.compile("/([\\w-]+)-episode-(\\d+)").matcher(path)).matches() && exists(m.group(1), m.group(2))) {
            Title t = find(m.group(1));
            body = html("<div class=\"anime_video_body\"><h1>" + t.judul + " Episode " + m.group(2) + "</h1>"
                    + "<div class=\"favorites_book\"><ul><li class=\"dowloads\"><a href=\"" + SITE + "/download?id="
                    + t.slug + "-episode-" + m.group(2) + "\">Get it</a></li></ul></div></div>");
        } else if (path.equals("/ajax.php") && (m = Pattern.compile("([\\w-]+)-episode-(\\d+)").matcher(query.getOrDefault("id", ""))).matches()
                && exists(m.group(1), m.group(2))) {
            String file = SITE + "/video/" + m.group() + ".mp4";
            type = "application/json";
            body = ("{\"source\":[{\"file\":\"" + file + "\",\"type\":\"mp4\"}],\"source_bk\":[{\"file\":\""
                    + file.replace(".mp4", "-bk.mp4") + "\",\"type\":\"mp4\"}]}").getBytes(StandardCharsets.UTF_8);
        } else if ((m = Pattern.compile("/video/([\\w-]+)-episode-(\\d+)(-bk)?\\.mp4").matcher(path)).matches() && exists(m.group(1), m.group(2))) {
            type = "video/mp4";
            // Unlike a real video host, this sends a short UTF-8 text naming the slug and episode
            // number, not MP4 data, even though the Content-Type says video/mp4; the main and -bk
            // paths get the same text.
            body = ("stand-in video of " + m.group(1) + " " + m.group(2)).getBytes(StandardCharsets.UTF_8);
        } else if ((m = Pattern.compile("/cover/([\\w-]+)\\.png").matcher(path)).matches() && find(m.group(1)) != null) {
            type = "image/png";
            body = Files.readAllBytes(Paths.get("stubs/site/cover.png"));
        }
        int status = 200;
        if (body == null) {
            status = 404;
            type = "text/html";
            body = html("<h1>404 Not Found</h1>");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Title find(String slug) {
        for (Title t : CATALOGUE) {
            if (t.slug.equals(slug)) return t;
        }
        return null;
    }

    static boolean exists(String slug, String episode) {
        Title t = find(slug);
        return t != null && Integer.parseInt(episode) >= 1 && Integer.parseInt(episode) <= t.episodes;
    }

    static String cover(Title t) {
        return SITE + "/cover/" + t.slug + ".png";
    }

    public static byte[] html(String mainBody) {
        return ("<html><head><title>Stand-in site</title></head><body><div id=\"wrapper_inside\"><div id=\"wrapper\">"
                + "<div id=\"wrapper_bg\"><div class=\"main_body\">" + mainBody + "</div></div></div></div></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Recent releases: every title's newest episode first, then the one before it, and so on. */
    static String recent(int page) {
        StringBuilder items = new StringBuilder();
        int n = 0;
        for (int back = 0; back < 3; back++) {
            for (Title t : CATALOGUE) {
                if (t.episodes - back < 1 || n++ / PAGE != page - 1) continue;
                String link = "/" + t.slug + "-episode-" + (t.episodes - back);
                items.append("<li><div class=\"img\"><a href=\"").append(link).append("\"><img src=\"").append(cover(t))
                        .append("\"></a></div><p class=\"name\"><a href=\"").append(link).append("\">").append(t.judul)
                        .append("</a></p><p class=\"episode\">Episode ").append(t.episodes - back).append("</p></li>");
            }
        }
        return "<div id=\"load_recent_release\"><div class=\"last_episodes\"><ul class=\"items\">" + items + "</ul></div></div>";
    }

    static String list(List<Title> titles, int page) {
        StringBuilder items = new StringBuilder();
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(titles.size(), page * PAGE); i++) {
            Title t = titles.get(i);
            items.append("<li><div class=\"img\"><a href=\"/category/").append(t.slug).append("\"><img src=\"").append(cover(t))
                    .append("\"></a></div><p class=\"name\"><a href=\"/category/").append(t.slug).append("\">").append(t.judul)
                    .append("</a></p><p class=\"released\">Released: ").append(t.released).append("</p></li>");
        }
        return "<div class=\"last_episodes\"><ul class=\"items\">" + items + "</ul></div>";
    }

    static String category(Title t) {
        StringBuilder ranges = new StringBuilder();
        for (int start = 0; start < t.episodes; start += RANGE) {
            int end = Math.min(start + RANGE, t.episodes);
            ranges.append("<li><a href=\"#\" ep_start=\"").append(start).append("\" ep_end=\"").append(end).append("\">")
                    .append(start + 1).append("-").append(end).append("</a></li>");
        }
        return "<div class=\"anime_info_body\"><div class=\"anime_info_body_bg\"><img src=\"" + cover(t) + "\"><h1>" + t.judul
                + "</h1><p class=\"type\">Plot Summary: " + t.plot + "</p><p class=\"type\">Genre: " + t.genres + "</p></div>"
                + "<div class=\"anime_info_episodes_next\"><input type=\"hidden\" id=\"movie_id\" value=\"" + t.id + "\"></div></div>"
                + "<div class=\"anime_video_body\"><ul id=\"episode_page\">" + ranges + "</ul></div>";
    }

    /** The episode-list host's answer: episodes start+1 to end of the title with that movie id. */
    static byte[] episodeList(int start, int end, int id) {
        for (Title t : CATALOGUE) {
            if (t.id != id) continue;
            StringBuilder items = new StringBuilder();
            for (int n = start + 1; n <= Math.min(end, t.episodes); n++) {
                items.append("<li><a href=\" /").append(t.slug).append("-episode-").append(n)
                        .append("\"><div class=\"name\"><span>EP</span> ").append(n).append("</div></a></li>");
            }
            return ("<ul id=\"episode_related\">" + items + "</ul>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }
}
