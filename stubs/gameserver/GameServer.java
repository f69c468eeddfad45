/*
 * Stand-in for the game server (game-server.example), which can't be had: the JDK's HTTP server on
 * loopback, holding nicks and ranking records in memory. The app reaches it as its HTTP proxy.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer {
    private final HttpServer server;
    private final Set<String> nicks = new HashSet<String>();
    private final Map<String, Map<String, String>> records = new LinkedHashMap<String, Map<String, String>>();

    /** Starts on a free loopback port. */
    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Eraser.php", exchange -> answer(exchange, eraser(query(exchange))));
        server.createContext("/EraserRank.html", exchange -> answer(exchange, ranking()));
        server.start();
    }

    /** Points the JVM's HTTP proxy setting at this server, so the game's URLs reach it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** NickCheck: 1 taken, 0 free. NickSave takes the nick. CommentUpgrade stores the record. */
    private synchronized String eraser(Map<String, String> q) {
        String type = String.valueOf(q.get("Type"));
        String nick = q.get("Nick");
        if (type.equals("NickCheck_Android")) return nicks.contains(nick) ? "1" : "0";
        if (type.equals("NickSave_Android")) return nicks.add(nick) ? "1" : "0";
        if (type.equals("CommentUpgrade_Android")) {
            records.put(nick, q);
            return "1";
        }
        return "0";
    }

    /** The records, best score first. */
    private synchronized String ranking() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>(records.values());
        list.sort((a, b) -> Integer.parseInt(b.get("Score")) - Integer.parseInt(a.get("Score")));
        StringBuilder page = new StringBuilder("<html><body><table>\n");
        int rank = 0;
        for (Map<String, String> r : list) {
            page.append("<tr><td>").append(++rank).append("</td><td>").append(escape(r.get("Nick")))
                .append("</td><td>").append(escape(r.get("Comment"))).append("</td><td>").append(r.get("Score"))
                .append("</td><td>").append(escape(r.get("Country"))).append("</td><td>").append(r.get("MaxStage"))
                .append('/').append(r.get("MaxStage2")).append('/').append(r.get("MaxStage3")).append("</td></tr>\n");
        }
        return page.append("</table></body></html>\n").toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
