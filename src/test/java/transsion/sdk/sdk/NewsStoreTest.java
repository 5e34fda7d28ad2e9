/*
 * Robolectric tests that call NewsStore's request methods against a local NewsServer and check two
 * things: the parsed HttpResult, and the parameters the server recorded in received under each API
 * code. call() turns the callback style into a blocking call by waiting until the one answer
 * arrives. Each test starts from the same four served articles, and the error-number test later
 * points ApiConfig.apiUrl elsewhere and fetches the store again after serveNothing(). Error
 * numbers are read from mErrorNo, with 0 for success and negative values for the failure cases set
 * up in errorNumbersTellTheFailuresApart.
 */
package transsion.sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static transsion.sdk.NewsTests.article;
import static transsion.sdk.NewsTests.data;
import static transsion.sdk.NewsTests.serve;
import static transsion.sdk.NewsTests.serveNothing;
import static transsion.sdk.NewsTests.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import newsserver.NewsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import transsion.sdk.NewsTests;
import transsion.sdk.bean.CommentInfo;
import transsion.sdk.bean.NewsDetailInfo;
import transsion.sdk.bean.NewsLikeBean;
import transsion.sdk.bean.NewsNetInfo;
import transsion.sdk.bean.UserInfo;
import transsion.sdk.bean.VersionInfo;
import transsion.sdk.config.ApiConfig;
import transsion.sdk.http.HttpCallback;
import transsion.sdk.http.HttpResult;

@RunWith(RobolectricTestRunner.class)
public class NewsStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NewsServer server;
    private NewsStore store;

    @Before
    public void start() throws Exception {
        // Four articles are served. A getNews page with pageSize 3 and a detail's recommendations
        // each hold three of them.
        server = serve(data(3, article(1), article(2), article(3), article(4)));
        store = NewsStore.getInstance(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static HttpResult call(Consumer<HttpCallback> request) throws InterruptedException {
        // A one-element array lets the lambda store the answer. waitFor then polls until it is
        // set.
        HttpResult[] result = new HttpResult[1];
        request.accept(answer -> result[0] = answer);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private Map<String, String> sent(String apiCode) {
        // Only the latest request of each API code is kept, so the tests read this again after
        // each call they want to check.
        return server.received.get(apiCode);
    }

    @Test
    public void getNewsSendsTheSharedFieldsAndParsesThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The country sent is the first three digits of this subscriber id: 639021234567 gives
        // "639".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("639021234567");
        HttpResult result = call(cb -> store.getNews(1, "main", 3, cb));

        assertEquals(0, result.mErrorNo);
        NewsNetInfo page = (NewsNetInfo) result.getResultObject();
        assertEquals("Title 1", page.articles.get(0).title);
        assertEquals(3, page.articles.size());
        assertEquals("s1", page.adConfig.get(0).slotid);
        assertEquals(1, page.pageNumber);
        assertTrue(result.getNewsData().contains("\"Title 3\""));
        Map<String, String> sent = sent("eagle.api.getNews");
        assertEquals("en", sent.get("language"));
        assertEquals("639", sent.get("country"));
        // Before any history is recorded, flashReading is "2" and configVersion is 1.0.1. After
        // recodeNewsHistory they become "1" and 1.0.2.
        assertEquals("2", sent.get("flashReading"));
        assertEquals("1.0.1", sent.get("configVersion"));
        // A pageSize of 3 is sent. In the second call, with 10, no pageSize is sent at all.
        assertEquals("3", sent.get("pageSize"));
        assertEquals("1.0", sent.get("interfaceVersion"));
        assertEquals(app.getPackageName(), sent.get("packageName"));

        store.recodeNewsHistory("a1", "c");
        call(cb -> store.getNews(2, "video", 10, cb));
        sent = sent("eagle.api.getNews");
        assertEquals("1", sent.get("flashReading"));
        assertEquals("1.0.2", sent.get("configVersion"));
        assertFalse(sent.containsKey("pageSize"));
        // The recorded history is cleared once getNews has sent it.
        assertEquals("", app.getSharedPreferences("NewsSDK", 0).getString("newsHistory", ""));
    }

    @Test
    public void getNewsDetailParsesBodyCountsRecommendsAndComments() throws Exception {
        HttpResult result = call(cb -> store.getNewsDetail("a2", "0", 1, 2, cb));

        NewsDetailInfo detail = (NewsDetailInfo) result.getResultObject();
        // For a2 the detail keeps the raw article JSON as detailContent, a like count of 2, three
        // recommendations starting with a1, and no comments.
        assertTrue(detail.detailContent.contains("\"body\":\"<p>Body 2</p>\""));
        assertEquals("https://news.example/a2", detail.url);
        assertEquals(2, detail.likeNum);
        assertEquals(3, detail.recommendInfo.size());
        assertEquals("a1", detail.recommendInfo.get(0).newsId);
        assertTrue(detail.commentInfo.isEmpty());
        assertEquals("2", sent("eagle.api.getNewsDetail").get("flashReading"));
    }

    @Test
    public void commentsArePostedListedAndLiked() throws Exception {
        CommentInfo posted = (CommentInfo) call(cb -> store.newsComment("a1", "0", "Fish & chips = 5+1", null, cb))
                .getResultObject();
        // Content with &, = and + comes back unchanged from the server.
        assertEquals("Fish & chips = 5+1", posted.content);
        // commentTime is in seconds, so it is compared with the current milliseconds divided by
        // 1000, allowing up to 60 s of difference.
        assertTrue(Math.abs(Long.parseLong(posted.commentTime) - System.currentTimeMillis() / 1000) < 60);

        assertEquals(0, call(cb -> store.likeComment("a1", "0", posted.commentId, null, cb)).mErrorNo);
        List<CommentInfo> listed = (List<CommentInfo>) call(cb -> store.getNewsComment("a1", 1, cb)).getResultObject();
        assertEquals(1, listed.size());
        assertEquals(1, listed.get(0).likeNum);
        // Liking a comment id the server does not know gives -5.
        assertEquals(-5, call(cb -> store.likeComment("a1", "0", "nope", null, cb)).mErrorNo);
    }

    @Test
    public void uploadLikeNumReadsTheCountsThroughTson() throws Exception {
        // For a3 with actionType 5 the answer carries likeNum 4, dislikeNum 0 and the article
        // title.
        NewsLikeBean like = (NewsLikeBean) call(cb -> store.uploadLikeNum("a3", 5, cb)).getResultObject();

        assertEquals("a3", like.newsId);
        assertEquals(4, like.likeNum);
        assertEquals(0, like.dislikeNum);
        assertEquals("Title 3", like.newsTitle);
        assertEquals(-5, call(cb -> store.uploadLikeNum("missing", 1, cb)).mErrorNo);
    }

    @Test
    public void thirdLoginInBothForms() throws Exception {
        UserInfo user = (UserInfo) call(cb -> store.thirdLogin("fb-1", "Ann", "facebook", "t", 2, 30, 1, null, "", cb))
                .getResultObject();
        assertEquals("Ann", user.name);
        // With a null language, systemLanguage is sent as "en", the test's default locale.
        assertEquals("en", sent("eagle.api.thirdLogin").get("systemLanguage"));
        // Logging in again with the same third-party id but "fr" gives the same uid.
        assertEquals(user.uid, ((UserInfo) call(cb -> store.thirdLogin("fb-1", "Ann", "facebook", "t", 2, 30, 1,
                "fr", "", cb)).getResultObject()).uid);

        // The Bundle form makes a separate user with its own uid and sends language "en". A
        // version put in the Bundle is sent as a string: 7 becomes "7".
        UserInfo device = (UserInfo) call(cb -> store.thirdLogin(new Bundle(), cb)).getResultObject();
        assertTrue(device.uid > 0 && device.uid != user.uid);
        assertEquals("en", sent("eagle.api.thirdLogin").get("language"));
        Bundle given = new Bundle();
        given.putInt("version", 7);
        call(cb -> store.thirdLogin(given, cb));
        assertEquals("7", sent("eagle.api.thirdLogin").get("version"));
    }

    @Test
    public void versionViewLogAndHomePage() throws Exception {
        VersionInfo version = (VersionInfo) call(cb -> store.getGPVersion(null, cb)).getResultObject();
        assertEquals("2.0", version.version);
        // A null package finds version 2.0. Any other package gives -5.
        assertEquals(-5, call(cb -> store.getGPVersion("com.example.other", cb)).mErrorNo);

        assertEquals(0, call(cb -> store.updateNewsViewLog("{\"newsId\":\"a1\"}", cb)).mErrorNo);
        // The view log string reaches the server exactly as given.
        assertEquals("{\"newsId\":\"a1\"}", server.viewLogs.values().iterator().next().get(0));

        assertEquals("https://news.example/home",
                call(cb -> store.getFacebookHomePage("000", null, "en", cb)).getResultObject());
    }

    @Test
    public void errorNumbersTellTheFailuresApart() throws Exception {
        // An article id the server does not have gives -5.
        assertEquals(-5, call(cb -> store.getNewsDetail("missing", "0", 1, 2, cb)).mErrorNo);

        HttpServer broken = NewsTests.unreadable();
        String base = "http://127.0.0.1:" + broken.getAddress().getPort();
        // ApiConfig.apiUrl is static, so changing it redirects the store's requests. The
        // /unreadable path gives -3 and the /down path gives -2.
        ApiConfig.apiUrl = base + "/unreadable";
        assertEquals(-3, call(cb -> store.getNews(1, "main", 0, cb)).mErrorNo);
        ApiConfig.apiUrl = base + "/down";
        assertEquals(-2, call(cb -> store.getNews(1, "main", 0, cb)).mErrorNo);
        broken.stop(0);

        // After serveNothing the store is fetched again before the call that gives -1. Removing
        // the active network then gives -7.
        serveNothing();
        store = NewsStore.getInstance(app);
        assertEquals(-1, call(cb -> store.getNews(1, "main", 0, cb)).mErrorNo);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-7, call(cb -> store.getNews(1, "main", 0, cb)).mErrorNo);
    }

    @Test
    public void newsHistoryStopsGrowingAtFiftyKilobytes() {
        store.recodeNewsHistory("a1", "c");
        store.recodeNewsHistory("a2", "c");
        String history = app.getSharedPreferences("NewsSDK", 0).getString("newsHistory", "");
        // Entries are JSON objects joined by "},{", in the order they are recorded.
        assertTrue(history.startsWith("{\"newsId\":\"a1\"") && history.contains("},{\"newsId\":\"a2\""));

        // Appending stops as soon as the length reaches 50 * 1024 = 51200 characters or more.
        // After that, recording a4 leaves the stored string unchanged.
        while (history.length() < 50 * 1024) {
            store.recodeNewsHistory("a3", "c");
            history = app.getSharedPreferences("NewsSDK", 0).getString("newsHistory", "");
        }
        store.recodeNewsHistory("a4", "c");
        assertEquals(history, app.getSharedPreferences("NewsSDK", 0).getString("newsHistory", ""));
    }

    @Test
    public void stringToObjectForNewsReadsTextCodesAndBrokenText() {
        // Code 1000 with an articles array holding an object and the number 1 gives one article,
        // so the number is dropped. adConfig stays null when it is missing.
        NewsNetInfo page = store.StringToObjectForNews(
                "{\"code\":1000,\"resultMap\":{\"articles\":[{\"newsId\":\"x\",\"title\":\"T\"},1]}}");
        assertEquals(1, page.articles.size());
        assertEquals("T", page.articles.get(0).title);
        assertNull(page.adConfig);
        // Code 2701 gives a page whose articles are null, while text that is not valid JSON gives
        // null itself.
        assertNull(store.StringToObjectForNews("{\"code\":2701}").articles);
        assertNull(store.StringToObjectForNews("{broken"));
    }
}
