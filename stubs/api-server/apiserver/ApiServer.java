// Stand-in for the wallpaper web API at https://www.wallpaper-api.example/wallpaper/, which can't be
// had here. It serves a catalogue folder (games.tsv, wallpapers.tsv, app.properties, push.txt and
// pictures/) on 127.0.0.1:443; -Djdk.net.hosts.file=stubs/api-server/hosts points the API host here,
// and its TLS key is the JVM's javax.net.ssl.keyStore (the build makes one, also the trust store).
// Not part of the app: the tests and the README's start run it.
package apiserver;

import android.util.Base64;

import com.belnofen.wallpaper.utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class ApiServer {
    private static final String BASE = "https://www.wallpaper-api.example/wallpaper/";
    private static HttpsServer sServer;

    private final File mDir;
    private final List<String[]> mGames;
    private final List<String[]> mWallpapers;
    private final Properties mApp = new Properties();
    private final List<String> mPushTexts;
    private int mPushCount;

    /** Starts the server once, on the folder named by the system property api.catalogue. */
    public static synchronized void start() throws Exception {
        if (sServer != null) {
            return;
        }
        ApiServer api = new ApiServer(new File(System.getProperty("api.catalogue")));
        sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        sServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        sServer.createContext("/wallpaper/", api::handle);
        sServer.setExecutor(Executors.newCachedThreadPool());
        sServer.start();
    }

    ApiServer(File dir) throws IOException {
        mDir = dir;
        mGames = table("games.tsv");
        mWallpapers = table("wallpapers.tsv");
        try (FileInputStream in = new FileInputStream(new File(dir, "app.properties"))) {
            mApp.load(in);
        }
        mPushTexts = Files.readAllLines(new File(dir, "push.txt").toPath(), StandardCharsets.UTF_8);
    }

    private List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(mDir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/wallpaper/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("pic/") || path.startsWith("thumb/")) {
                File file = new File(new File(mDir, "pictures"), path.substring(path.indexOf('/') + 1));
                if (path.contains("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            JSONObject params = query.containsKey("data")
                    ? new JSONObject(new String(Base64.decode(query.get("data"), Base64.URL_SAFE), StandardCharsets.UTF_8))
                    : new JSONObject();
            int page = params.optInt("pn", 1);
            JSONObject answer = new JSONObject();
            switch (path) {
                case "hot":
                case "new":
                    answer.put("list", wallpapers(path.equals("hot") ? 4 : 0, params.optInt("gameId", -1), page));
                    break;
                case "games":
                    JSONArray games = new JSONArray();
                    for (String[] game : page(mGames, page)) {
                        games.put(new JSONObject().put("id", Integer.parseInt(game[0])).put("name", game[1])
                                .put("cover", BASE + "pic/" + game[2]));
                    }
                    answer.put("pn", page).put("list", games);
                    break;
                case "checkUpdate":
                    boolean older = Integer.parseInt(query.get("appvsn")) < Integer.parseInt(mApp.getProperty("versionCode"));
                    answer.put("msg", "success").put("update", new JSONObject()
                            .put("version", older ? mApp.getProperty("version") : "")
                            .put("force", Integer.parseInt(mApp.getProperty("force")))
                            .put("desc", older ? mApp.getProperty("desc") : ""));
                    break;
                case "push":
                    answer = push();
                    break;
                default:
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One page of the wallpapers of a game (-1: all), by download count (sortColumn 4) or by id (0), highest first. */
    private JSONArray wallpapers(final int sortColumn, int gameId, int page) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : mWallpapers) {
            if (gameId == -1 || Integer.parseInt(row[1]) == gameId) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((String[] row) -> Integer.parseInt(row[sortColumn])).reversed());
        JSONArray list = new JSONArray();
        for (String[] row : page(rows, page)) {
            list.put(wallpaper(row));
        }
        return list;
    }

    private JSONObject wallpaper(String[] row) throws Exception {
        return new JSONObject().put("id", row[0]).put("gameId", Integer.parseInt(row[1]))
                .put("width", Integer.parseInt(row[2])).put("height", Integer.parseInt(row[3]))
                .put("dnum", Integer.parseInt(row[4]))
                .put("pic_o", BASE + "pic/" + row[5]).put("picUrl", BASE + "thumb/" + row[5]);
    }

    /** Each push is the next wallpaper of the catalogue, with its game's name and the next push text. */
    private synchronized JSONObject push() throws Exception {
        String[] row = mWallpapers.get(mPushCount % mWallpapers.size());
        String gameName = "";
        for (String[] game : mGames) {
            if (game[0].equals(row[1])) {
                gameName = game[1];
            }
        }
        JSONObject wallpaper = wallpaper(row);
        JSONObject push = new JSONObject().put("id", Integer.parseInt(row[0])).put("gameId", wallpaper.getInt("gameId"))
                .put("gameName", gameName).put("picUrl", wallpaper.getString("pic_o"))
                .put("iconUrl", wallpaper.getString("picUrl")).put("width", wallpaper.getInt("width"))
                .put("height", wallpaper.getInt("height")).put("dnum", wallpaper.getInt("dnum"))
                .put("desc", mPushTexts.get(mPushCount % mPushTexts.size()));
        mPushCount++;
        return push;
    }

    private static <T> List<T> page(List<T> rows, int page) {
        int from = (page - 1) * Constants.PICTURE_COUNT_PER_LOAD;
        if (page < 1 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return rows.subList(from, Math.min(rows.size(), from + Constants.PICTURE_COUNT_PER_LOAD));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
