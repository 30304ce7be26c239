/*
 * Stand-in for the video hosting sites, which can't be had here: serves the files of one folder
 * through each host's page flow, as the app's resolvers (net.syleto.webcontainer.webs) read it.
 * The link's path (or the Host header) carries the host's marker and ends with the file name, as
 * http://127.0.0.1:PORT/daclips.in/FILE; the fixed names the resolvers call (www.auroravid.to,
 * www.nowvideo.sx, hellsmedia.com) need this on port 80 and a hosts entry. Every page is made
 * from the file's name, its id (the name's bytes in hex) and its URL here, .../ID/v.mp4 (or
 * v.flv, 480.mp4: any path whose next-to-last segment is the id), which honours Range requests.
 * A file that is not in the folder gives 404. Named in the README.
 */
package videohost;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HexFormat;

public class VideoHost {

    /** The markers of StrcCloudTools.checkUrlServer, in its order. */
    static final String[] HOSTS = {"streamcloud.eu/", "vidspot.net/", "allmyvideos.net/", "vk.com/", "playedto.me",
            "daclips.in", "auroravid.to/", "exashare.com/", "vodlocker.com/", "hellsmedia.com", "streamin.to",
            "powvideo.net", "gamovideo.com", "nosvideo.com/", "cloudtime.to/", "vid.gg/", "idowatch.net",
            "streame.net/", "thevideo.me/", "nowvideo.sx/"};

    public static HttpServer start(int port, File folder) throws IOException {
        // Listens on the loopback address only, so unlike the real sites these pages can be
        // reached only from this machine, or from an emulator whose traffic is forwarded to it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                handle(ex, folder);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void handle(HttpExchange ex, File folder) throws IOException {
        ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
        String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
        String[] seg = path.split("/");
        String last = seg.length > 0 ? seg[seg.length - 1] : "", dir = seg.length > 1 ? seg[seg.length - 2] : "";
        String id, host = null, key = ex.getRequestHeaders().getFirst("Host") + path;
        for (String h : HOSTS) {
            host = host == null && key.contains(h) ? h : host;
        }
        File f;
        if (path.equals("/api/player.api.php") && (f = file(folder, name(id = param(query, "file")))) != null) {
            send(ex, 200, "url=" + base + "/" + id + "/v.flv&title=" + f.getName());
        } else if (path.startsWith("/js/v.js/") && seg.length > 3 && file(folder, name(id = seg[3])) != null) {
            send(ex, 200, "jwplayer('player').setup({'playlistfile': '" + base + "/playlist/" + id + "'});");
        } else if (path.startsWith("/playlist/") && file(folder, name(last)) != null) {
            send(ex, 200, "<rss><channel><item><jwplayer:file>" + base + "/" + last + "/v.mp4</jwplayer:file></item></channel></rss>");
        } else if ((f = file(folder, name(dir))) != null) {
            sendFile(ex, f);
        } else if (host != null && file(folder, last) != null) {
            send(ex, 200, page(host, ex.getRequestMethod().equals("POST"), last, base));
        } else {
            send(ex, 404, "File Not Found");
        }
    }

    /** The host's first page (GET) or its answer to the page's form (POST). */
    static String page(String host, boolean post, String n, String base) {
        String id = id(n), key = Integer.toHexString(n.hashCode()), u = base + "/" + id + "/v.mp4";
        String stem = n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n;
        String file = setup("file: \"" + u + "\""), img = "/8777/" + id + "/v.jpg";
        String vplayer = "<span id=\"vplayer\"><img src=\"" + base + img + "\"></span>";
        String[] ip = base.substring(7).split("\\.");
        switch (host) {
            case "vk.com/":
                return "<script>var flashvars = {\"url480\": \"" + base + "/" + id + "/480.mp4?extra=0\"};</script>";
            case "daclips.in":
                return "<title>" + n + "</title>" + file;
            case "exashare.com/":
                return "<title>Watch " + stem + "</title>" + file;
            case "vid.gg/":
                return "<title>" + n + "</title><video><source src=\"" + u + "\" type=\"video/mp4\"></video>";
            case "idowatch.net":
                return "<title>Watch " + n + "</title>"
                        + packed("mp4|" + id + "|" + ip[3] + "|" + ip[2] + "|" + ip[1] + "|" + ip[0] + "|file|v");
            case "hellsmedia.com":
                return "<title>HELLSMEDIA.COM" + n + "</title><iframe class=\"player\" src=\"" + base + "/player/" + id
                        + "/0/0\"></iframe>";
        }
        if (!post) {
            return "<title>" + n + "</title><form method=\"POST\">" + hidden("op", "download1") + hidden("id", id)
                    + hidden("fname", host.equals("vodlocker.com/") ? stem : n) + hidden("hash", key)
                    + hidden("stepkey", key) + "<input type=\"submit\" value=\"Proceed to video\"></form>"
                    + (host.equals("thevideo.me/") ? "<script>var fields = [{name: 'gfk', value: '" + key
                    + "'}, {name: '_vhash', value: '" + key + "'}];</script>" : "");
        }
        return switch (host) {
            case "vidspot.net/", "allmyvideos.net/" -> setup("\"playlist\": [{\"file\" : \"" + u + "\"}]");
            case "playedto.me" -> setup("playlist: [{title: \"" + n + "\"},{file: \"" + u + "\"}]");
            case "auroravid.to/", "nowvideo.sx/" -> "<script>flashvars.file=\"" + id + "\";flashvars.filekey=\"" + key
                    + "\";var fkzd=\"" + key + "\";flashvars.cid=\"1\";</script>";
            case "cloudtime.to/" -> "<video><source src=\"" + u + "\" type=\"video/mp4\"></video>";
            case "streamin.to" -> "<textarea>[IMG]" + base + img + "[/IMG]</textarea>" + packed("file|mp4|" + id + "|v");
            case "powvideo.net" -> vplayer + packed("jwplayer|hplayer|setup|vplayer|flv|" + id + "|fontsize|file");
            case "gamovideo.com" -> vplayer + packed("jwplayer|var|type|" + id + "|player|doPlay|file");
            case "nosvideo.com/" -> "<link rel=\"stylesheet\" href=\"http://nosvideo.com/player/skins/jw-logo-bar.css\">" + file;
            case "streame.net/" -> setup("sources: [{file:\"" + u + "\"}]");
            case "thevideo.me/" -> setup("sources: [{label: \"SD\", file: \"" + u + "\"}]");
            default -> file; // streamcloud.eu/, vodlocker.com/
        };
    }

    static String param(String query, String name) {
        for (String p : (query == null ? "" : query).split("&")) {
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1);
            }
        }
        return "";
    }

    static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    static String setup(String options) {
        return "<script>jwplayer(\"player\").setup({" + options + "});</script>";
    }

    static String packed(String words) {
        return "<script type=\"text/javascript\">eval(function(p,a,c,k,e,d){return p}('0',1,1,'" + words
                + "'.split('|')))</script>";
    }

    static String id(String name) {
        return HexFormat.of().formatHex(name.getBytes(UTF_8));
    }

    static String name(String id) {
        try {
            return new String(HexFormat.of().parseHex(id), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The folder's file of that name, or null. */
    static File file(File folder, String name) {
        File f = name == null ? null : new File(folder, name);
        return f != null && f.isFile() && f.getName().equals(name) ? f : null;
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /** The whole file (200) or, for "Range: bytes=FROM-[TO]", that part (206), so a download resumes. */
    static void sendFile(HttpExchange ex, File f) throws IOException {
        long len = f.length(), from = 0, to = len - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean part = range != null && range.matches("bytes=\\d+-\\d*");
        if (part) {
            String[] r = range.substring(6).split("-");
            from = Long.parseLong(r[0]);
            to = r.length > 1 ? Math.min(to, Long.parseLong(r[1])) : to;
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(part ? 206 : 200, len == 0 ? -1 : to - from + 1);
        byte[] buf = new byte[65536];
        try (InputStream in = Files.newInputStream(f.toPath()); OutputStream out = ex.getResponseBody()) {
            in.skipNBytes(from);
            for (long left = to - from + 1, n; left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0; left -= n) {
                out.write(buf, 0, (int) n);
            }
        }
    }
}
