/*
 * Shared fixtures for the Robolectric tests. They build JSON for articles and for a full news
 * response, and point ApiConfig at a live local server, at a port with no listener, or at a server
 * that answers with non-JSON. serve and serveNothing first clear cached singletons through
 * resetStatics, because Robolectric keeps static fields between tests, and then write the static
 * URLs the module reads. waitFor polls in real time while idling the main looper, which suits
 * network replies from background threads; idleFor advances the looper's clock instead.
 */
package transsion.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;
import transsion.sdk.cache.HtmlHelper;
import transsion.sdk.config.ApiConfig;
import transsion.sdk.sdk.NewsStore;
import transsion.sdk.utils.Util;

/** The tests' own data for the news server replacement, and waiting on the main looper. */
public final class NewsTests {

    /** Article i: newer for a smaller i, big (imageSize 2) when i is even. */
    public static JsonObject article(int i) {
        JsonObject a = new JsonObject();
        a.addProperty("newsId", "a" + i);
        a.addProperty("title", "Title " + i);
        a.addProperty("newsCategory", "c");
        a.addProperty("author", "Author " + i);
        a.addProperty("source", "Source " + i);
        // The day of the month is 28 - i, so a smaller i gives a later article; for example, i = 1
        // gives day 27, which the list shows as its date. i must stay between 1 and 27 for the day
        // to be valid.
        a.addProperty("publishedAt", String.format("2026-11-%02d 10:00:00", 28 - i));
        a.addProperty("url", "https://news.example/a" + i);
        a.addProperty("urlToImage", "/img/a" + i + ".png");
        // An even i gives imageSize "2", which MoreNewsActivityTest sees as a big-row holder; an
        // odd i gives a small row.
        a.addProperty("imageSize", i % 2 == 0 ? "2" : "1");
        a.addProperty("contentType", 1);
        // viewNum grows by 1500 per step; for example, article 1's 1500 shows as 1k+ and article
        // 2's 3000 as 3k+.
        a.addProperty("viewNum", 1500 * i);
        a.addProperty("likeNum", i);
        a.addProperty("dislikeNum", 0);
        a.addProperty("isPromote", 0);
        a.addProperty("deeplink", "newsreader://a" + i);
        a.addProperty("gpUrl", "market://details?id=com.example.newsreader");
        JsonObject content = new JsonObject();
        content.addProperty("title", "Title " + i);
        content.addProperty("source", "Source " + i);
        content.addProperty("publishTime", "2026-11-01");
        content.addProperty("body", "<p>Body " + i + "</p>");
        a.add("content", content);
        return a;
    }

    /**
     * Wraps the articles in the body the fake server returns, adding one ad rule and one version
     * entry. With pageSize 3 and four articles, MoreNewsActivityTest sees a first page of three,
     * and the ad rule with position "3" gives the third row to the ad.
     */
    public static String data(int pageSize, JsonObject... articles) {
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", pageSize);
        data.addProperty("homePage", "https://news.example/home");
        JsonArray list = new JsonArray();
        for (JsonObject article : articles) {
            list.add(article);
        }
        data.add("articles", list);
        JsonObject ad = new JsonObject();
        ad.addProperty("position", "3");
        ad.addProperty("slotid", "s1");
        ad.addProperty("interval", 4);
        ad.addProperty("imageSize", "2");
        JsonArray adConfig = new JsonArray();
        adConfig.add(ad);
        data.add("adConfig", adConfig);
        JsonObject version = new JsonObject();
        version.addProperty("packageName", "transsion.sdk");
        version.addProperty("name", "News");
        version.addProperty("version", "2.0");
        version.addProperty("url", "market://details?id=transsion.sdk");
        version.addProperty("recentChange", "Faster");
        JsonArray versions = new JsonArray();
        versions.add(version);
        data.add("versions", versions);
        return data.toString();
    }

    /** Serves the data and points the module at it, as a host would. */
    public static NewsServer serve(String data) throws Exception {
        // Clearing singletons first means none of them still holds an earlier test's context when
        // this test's requests start.
        resetStatics();
        NewsServer server = new NewsServer(0, data);
        // Both URLs are static fields, so each call replaces whatever an earlier test set.
        ApiConfig.apiUrl = server.apiUrl();
        ApiConfig.gpUpdateUrl = server.updateUrl();
        return server;
    }

    /** Points the module at a port of this machine where nothing listens. */
    public static void serveNothing() throws Exception {
        resetStatics();
        int port;
        // Binding port 0 and closing the socket at once gives a port that was free a moment ago;
        // requests there find nothing listening unless another process takes the port in between.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiConfig.apiUrl = "http://127.0.0.1:" + port + "/eagle-api/api";
        ApiConfig.gpUpdateUrl = "http://127.0.0.1:" + port + "/leo-api/api";
    }

    /** A server that answers every POST with text that is no JSON, and 500 on /down. */
    public static HttpServer unreadable() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes();
            // Only the /down path gets status 500; every other path gets 200 with the same HTML
            // body. This lets tests cover both a failed status and a success whose body can't be
            // parsed.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/down") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Robolectric keeps statics between tests: singletons built on an earlier test's context go. */
    public static void resetStatics() throws Exception {
        set(NewsStore.class, "mInstance", null);
        set(HtmlHelper.class, "instance", null);
        set(Util.class, "lastClickTime", 0L);
    }

    /**
     * Writes a static field through reflection, ignoring its access modifier. The null target
     * works only for static fields, and the value must fit the field's type; for example, 0L is
     * unboxed for the long lastClickTime.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds, each an idle plus a 20 ms sleep, give about ten seconds. Idling before each
        // check lets callbacks that background threads have posted run first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Failing here means a caller never continues with the condition unmet.
        throw new AssertionError("timed out");
    }

    /**
     * Runs every task that falls due within the given time by moving the looper's clock forward,
     * without real waiting; this suits steps the code under test posts with a delay.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
