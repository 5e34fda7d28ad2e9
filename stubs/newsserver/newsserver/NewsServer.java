/*
 * Stand-in for the news server, which can't be had: a small working replacement that listens on
 * 127.0.0.1 and answers NewsApi's form POSTs (eagle.api.* on /eagle-api/api, leo.api.gpUpdate on
 * /leo-api/api) from its own data, as NewsStore parses them. Its data is JSON: articles (each with
 * its body in "content" and its stored "comments"), adConfig, homePage, pageSize and versions;
 * news-data.json beside this file is the one the start command serves. Addresses in the data that
 * start with "/" are served from this folder (img/) and given out with this server's address.
 */
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewsServer {
    public static final Path FOLDER = Paths.get("stubs/newsserver");
    static final int OK = 1000, NO_MORE = 2701, BAD_REQUEST = 4001, NOT_FOUND = 4004;

    private final HttpServer http;
    private final JsonObject data;
    private final List<JsonObject> articles = new ArrayList<>();
    private final Map<String, Integer> given = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private int nextId = 1;
    /** What each device sent with updateNewsViewLog, in order. */
    public final Map<String, List<String>> viewLogs = new HashMap<>();
    /** The parameters of the last request of each api_code. */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    public NewsServer(int port, String dataJson) throws IOException {
        data = JsonParser.parseString(dataJson).getAsJsonObject();
        for (JsonElement article : data.getAsJsonArray("articles")) {
            articles.add(article.getAsJsonObject());
        }
        articles.sort(Comparator.comparing((JsonObject a) -> a.get("publishedAt").getAsString()).reversed());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static NewsServer withFolderData(int port) throws IOException {
        return new NewsServer(port, new String(Files.readAllBytes(FOLDER.resolve("news-data.json")), StandardCharsets.UTF_8));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return baseUrl() + "/eagle-api/api";
    }

    public String updateUrl() {
        return baseUrl() + "/leo-api/api";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/") && !path.contains("..")) {
            Path file = FOLDER.resolve(path.substring(1));
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            body = Files.readAllBytes(file);
            type = "image/png";
        } else {
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String apiCode = params.getOrDefault("api_code", "");
            received.put(apiCode, params);
            JsonObject answer;
            // gpUpdate is served on the update path only, the eagle.api calls on any other.
            boolean updatePath = path.equals("/leo-api/api");
            synchronized (this) {
                answer = updatePath == apiCode.equals("leo.api.gpUpdate")
                        ? answer(apiCode, params) : failure(NOT_FOUND, "unknown api");
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** NewsApi writes key=value pairs joined by '&', each value URL-encoded in UTF-8. */
    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private JsonObject answer(String apiCode, Map<String, String> p) {
        switch (apiCode) {
            case "eagle.api.getNews":
                return getNews(p);
            case "eagle.api.getNewsDetail":
                return getNewsDetail(p);
            case "eagle.api.getNewsComment":
                return getNewsComment(p);
            case "eagle.api.uploadNewsComment":
                return uploadNewsComment(p);
            case "eagle.api.likeNewsComment":
                return likeNewsComment(p);
            case "eagle.api.uploadNewsLike":
                return uploadNewsLike(p);
            case "eagle.api.thirdLogin":
                return thirdLogin(p);
            case "eagle.api.updateNewsViewLog":
                return updateNewsViewLog(p);
            case "eagle.api.getHomePage":
                JsonObject home = new JsonObject();
                home.add("url", data.get("homePage"));
                return success(home);
            case "leo.api.gpUpdate":
                return gpUpdate(p);
            default:
                return failure(NOT_FOUND, "unknown api");
        }
    }

    private JsonObject getNews(Map<String, String> p) {
        String device = p.getOrDefault("deviceId", "");
        int pageSize = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : data.get("pageSize").getAsInt();
        int from = given.getOrDefault(device, 0);
        if (from >= articles.size()) {
            return failure(NO_MORE, "no more news");
        }
        int to = Math.min(from + pageSize, articles.size());
        given.put(device, to);
        JsonArray page = new JsonArray();
        for (JsonObject article : articles.subList(from, to)) {
            JsonObject item = article.deepCopy();
            item.remove("content");
            item.remove("comments");
            item.addProperty("commentNum", comments(article).size());
            page.add(withAddresses(item));
        }
        JsonObject map = new JsonObject();
        map.add("articles", page);
        map.add("adConfig", data.get("adConfig"));
        map.addProperty("pageNumber", from / pageSize + 1);
        return success(map);
    }

    private JsonObject getNewsDetail(Map<String, String> p) {
        JsonObject article = article(p.get("newsId"));
        if (article == null) {
            return failure(NOT_FOUND, "unknown newsId");
        }
        JsonObject map = withAddresses(article.deepCopy());
        map.remove("comments");
        map.addProperty("content", article.get("content").toString());
        JsonArray recommend = new JsonArray();
        for (JsonObject other : articles) {
            if (other != article && other.get("newsCategory").equals(article.get("newsCategory"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"newsId", "title", "url", "urlToImage", "contentType",
                        "contentStyle", "isPromote", "deeplink"}) {
                    if (other.has(key)) {
                        item.add(key, other.get(key));
                    }
                }
                recommend.add(withAddresses(item));
            }
        }
        map.add("recommend", recommend);
        map.add("comment", comments(article));
        return success(map);
    }

    private JsonObject getNewsComment(Map<String, String> p) {
        JsonObject article = article(p.get("newsId"));
        if (article == null) {
            return failure(NOT_FOUND, "unknown newsId");
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageNumber", "1")));
        JsonArray all = comments(article), part = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, all.size()); i++) {
            part.add(all.get(i));
        }
        JsonObject map = new JsonObject();
        map.add("comment", part);
        return success(map);
    }

    private JsonObject uploadNewsComment(Map<String, String> p) {
        JsonObject article = article(p.get("newsId"));
        String content = p.get("content");
        if (article == null || content == null || content.isEmpty() || content.equals("null")) {
            return failure(BAD_REQUEST, "newsId and content are needed");
        }
        JsonObject user = userByUid(p.get("uid"));
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", "c" + nextId++);
        comment.addProperty("uid", user == null ? 0 : user.get("uid").getAsLong());
        comment.addProperty("name", user == null ? "" : user.get("name").getAsString());
        comment.addProperty("headPortrait", user == null ? "" : user.get("headPortrait").getAsString());
        comment.addProperty("country", p.getOrDefault("country", ""));
        comment.addProperty("commentTime", System.currentTimeMillis() / 1000);
        comment.addProperty("commentContent", content);
        comment.addProperty("likeCount", 0);
        comments(article).add(comment);
        JsonObject map = new JsonObject();
        map.add("comment", comment);
        return success(map);
    }

    private JsonObject likeNewsComment(Map<String, String> p) {
        for (JsonObject article : articles) {
            for (JsonElement element : comments(article)) {
                JsonObject comment = element.getAsJsonObject();
                if (comment.get("commentId").getAsString().equals(p.get("commentId"))) {
                    comment.addProperty("likeCount", comment.get("likeCount").getAsInt() + 1);
                    JsonObject map = new JsonObject();
                    map.add("comment", comment);
                    return success(map);
                }
            }
        }
        return failure(NOT_FOUND, "unknown commentId");
    }

    /** actionType as NewsDetailAdapter.updateLikeAction numbers it: the changes to like and dislike. */
    private static final int[][] LIKE_ACTIONS = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}, {1, -1}, {-1, 1}};

    private JsonObject uploadNewsLike(Map<String, String> p) {
        JsonObject article = article(p.get("newsId"));
        int action = Integer.parseInt(p.getOrDefault("actionType", "0"));
        if (article == null || action < 1 || action > 6) {
            return failure(BAD_REQUEST, "newsId and an actionType from 1 to 6 are needed");
        }
        int likes = Math.max(0, article.get("likeNum").getAsInt() + LIKE_ACTIONS[action - 1][0]);
        int dislikes = Math.max(0, article.get("dislikeNum").getAsInt() + LIKE_ACTIONS[action - 1][1]);
        article.addProperty("likeNum", likes);
        article.addProperty("dislikeNum", dislikes);
        JsonObject likeData = new JsonObject();
        likeData.add("newsId", article.get("newsId"));
        likeData.addProperty("likeNum", likes);
        likeData.addProperty("dislikeNum", dislikes);
        likeData.add("title", article.get("title"));
        JsonObject map = new JsonObject();
        map.add("data", likeData);
        return success(map);
    }

    /** The user of thirdId; a login without one is the device's own account. */
    private JsonObject thirdLogin(Map<String, String> p) {
        String key = p.containsKey("thirdId") ? p.get("thirdId") : "device:" + p.get("deviceId");
        if (key.isEmpty() || key.equals("null") || key.equals("device:null")) {
            return failure(BAD_REQUEST, "thirdId or deviceId is needed");
        }
        JsonObject user = users.get(key);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", 10000 + users.size() + 1);
            user.addProperty("name", p.getOrDefault("name", ""));
            user.addProperty("accountType", p.getOrDefault("accountType", ""));
            user.addProperty("headPortrait", p.getOrDefault("headPortrait", ""));
            for (String number : new String[]{"sex", "age", "marriage"}) {
                user.addProperty(number, Integer.parseInt(p.getOrDefault(number, "0")));
            }
            users.put(key, user);
        }
        user.addProperty("lastLoginTime", System.currentTimeMillis());
        JsonObject map = new JsonObject();
        map.add("user", user);
        return success(map);
    }

    private JsonObject updateNewsViewLog(Map<String, String> p) {
        String history = p.get("newsHistory");
        if (history == null || history.isEmpty() || history.equals("null")) {
            return failure(BAD_REQUEST, "newsHistory is needed");
        }
        viewLogs.computeIfAbsent(p.getOrDefault("deviceId", ""), d -> new ArrayList<>()).add(history);
        return success(new JsonObject());
    }

    private JsonObject gpUpdate(Map<String, String> p) {
        for (JsonElement version : data.getAsJsonArray("versions")) {
            if (version.getAsJsonObject().get("packageName").getAsString().equals(p.get("packageName"))) {
                return success(version.getAsJsonObject());
            }
        }
        return failure(NOT_FOUND, "unknown packageName");
    }

    private JsonObject article(String newsId) {
        for (JsonObject article : articles) {
            if (article.get("newsId").getAsString().equals(newsId)) {
                return article;
            }
        }
        return null;
    }

    private static JsonArray comments(JsonObject article) {
        if (!article.has("comments")) {
            article.add("comments", new JsonArray());
        }
        return article.getAsJsonArray("comments");
    }

    private JsonObject userByUid(String uid) {
        for (JsonObject user : users.values()) {
            if (user.get("uid").getAsString().equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject withAddresses(JsonObject item) {
        for (String key : new String[]{"url", "urlToImage"}) {
            if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
                item.addProperty(key, baseUrl() + item.get(key).getAsString());
            }
        }
        return item;
    }

    private static JsonObject success(JsonObject resultMap) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.add("resultMap", resultMap);
        return answer;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
