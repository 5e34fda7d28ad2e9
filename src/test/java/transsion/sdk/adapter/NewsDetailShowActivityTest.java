/*
 * Robolectric tests that open NewsDetailShowActivity against a local NewsServer and check what it
 * shows and sends: the plain web view mode, the article rows and their order, like and dislike,
 * the comment and share buttons, offline and failed loads, and the middle ad. start() builds the
 * served article list and routes analytics events into posted, and stop() undoes both. Most tests
 * go through openArticle(), which waits for the detail answer and the delayed rows. Rows are then
 * reached by adapter position through row(), so the position numbers in the tests follow the row
 * order asserted in anArticleShowsItsPageThenItsRowsInOrder.
 */
package transsion.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static transsion.sdk.NewsTests.article;
import static transsion.sdk.NewsTests.data;
import static transsion.sdk.NewsTests.idleFor;
import static transsion.sdk.NewsTests.resetStatics;
import static transsion.sdk.NewsTests.serve;
import static transsion.sdk.NewsTests.waitFor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import newsserver.NewsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import transsion.sdk.R;
import transsion.sdk.activity.NewsDetailShowActivity;
import transsion.sdk.bean.NewsDetailItem;
import transsion.sdk.sdk.NewsStore;
import transsion.sdk.utils.TAUtil;
import transsion.sdk.viewholder.Details_CommentViewHolder;
import transsion.sdk.viewholder.Details_MiddleAdViewHolder;
import transsion.sdk.viewholder.DetailsLikeViewHolder;
import transsion.sdk.viewholder.FootViewHolder;

/**
 * The tall h2000dp screen is there so the list lays out rows as far down as position 9 at once,
 * because findViewHolderForAdapterPosition only finds rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsDetailShowActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each analytics event is recorded as the event name, a space and the bundle's card_id, for
     * example "news 202-a1".
     */
    private final List<String> posted = new ArrayList<>();
    private NewsServer server;
    /**
     * open() replaces this on every call, so it always drives the last activity opened.
     * theMiddleAdFillsWhenItArrivesAndGoesWithTheScreen uses it to take that activity through
     * pause, stop and destroy.
     */
    private ActivityController<NewsDetailShowActivity> controller;

    @Before
    public void start() throws Exception {
        // Article 1 is the one the tests open. It carries four comments, while articleIntent
        // announces newsCommentNum 4.
        JsonObject first = article(1);
        JsonArray comments = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", "c" + i);
            comment.addProperty("uid", 7);
            comment.addProperty("name", "Reader " + i);
            comment.addProperty("country", "KE");
            // Comment 2 gets no commentTime, so its row is expected to show an empty publish time
            // (row 7 in anArticleShowsItsPageThenItsRowsInOrder).
            if (i != 2) {
                comment.addProperty("commentTime", 1765000000 + i);
            }
            comment.addProperty("commentContent", "Comment " + i);
            comment.addProperty("headPortrait", "");
            comment.addProperty("likeCount", 0);
            comments.add(comment);
        }
        first.add("comments", comments);
        // Article 3 has an empty urlToImage, and the related rows of article 1 are expected to be
        // only a2 and a4, so this article is not among them.
        JsonObject noImage = article(3);
        noImage.addProperty("urlToImage", "");
        // Article 4 is marked promoted. Clicking its related row records an analytics event
        // instead of being checked for a new detail activity.
        JsonObject promoted = article(4);
        promoted.addProperty("isPromote", 1);
        server = serve(data(6, first, article(2), noImage, promoted));
        // The hook is static, so every event posted while a test runs lands in this test's posted
        // list.
        TAUtil.setAnalytics((event, bundle) -> posted.add(event + " " + bundle.getString("card_id")));
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the hook keeps later tests from writing into a list that belongs to a finished
        // test.
        TAUtil.setAnalytics(null);
    }

    /**
     * Every test that opens an article uses these extras. slot-D later shows up in the middle ad's
     * texts, and contentType 1 is what selects the row list instead of the plain web view.
     */
    private Intent articleIntent(String newsId) {
        return new Intent(app, NewsDetailShowActivity.class).putExtra("url", "https://news.example/" + newsId)
                .putExtra("newsTitle", "Title 1").putExtra("newsId", newsId).putExtra("contentType", 1)
                .putExtra("fromType", 1).putExtra("newsCommentNum", 4).putExtra("newsDetailSlotId", "slot-D");
    }

    private NewsDetailShowActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible, so the
        // views exist once it returns.
        controller = Robolectric.buildActivity(NewsDetailShowActivity.class, intent).setup();
        return controller.get();
    }

    private static RecyclerView list(NewsDetailShowActivity activity) {
        return activity.findViewById(R.id.rv_news_detail);
    }

    /** Opens the article and waits for the rows that come 800 ms after the answer. */
    private NewsDetailShowActivity openArticle() throws Exception {
        NewsDetailShowActivity activity = open(articleIntent("a1"));
        // The adapter is only set after the detail answer arrives, so this wait comes before the
        // timed idle.
        waitFor(() -> list(activity).getAdapter() != null);
        idleFor(800);
        // adInfo becomes non-null once the middle ad has filled. The extra 100 ms then lets that
        // fill be laid out before rows are read.
        waitFor(() -> ((NewsDetailAdapter) list(activity).getAdapter()).adInfo != null);
        idleFor(100);
        return activity;
    }

    private static RecyclerView.ViewHolder row(NewsDetailShowActivity activity, int position) {
        // This gives null for a row that is not laid out, and callers cast the result without
        // checking it.
        return list(activity).findViewHolderForAdapterPosition(position);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the tests make the activity see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void withoutContentTypeTheUrlOpensInTheWebView() {
        // The intent has no contentType, so the activity shows the URL in wv_news_detail instead
        // of building rows.
        NewsDetailShowActivity activity = open(new Intent(app, NewsDetailShowActivity.class)
                .putExtra("url", "https://news.example/page"));
        WebView web = activity.findViewById(R.id.wv_news_detail);
        ProgressBar progress = activity.findViewById(R.id.webview_progress);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://news.example/page", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // At progress 45 the bar is still shown and holds 45. At 92 it is gone, so the point where
        // it hides lies somewhere between the two values.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 45);
        idleFor(10);
        assertEquals(45, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 92);
        idleFor(10);
        assertEquals(View.GONE, progress.getVisibility());

        WebResourceRequest market = request("market://details?id=com.example.app", true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, market));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.app", store.getDataString());
        // With checkActivities on, starting an intent that no activity resolves fails, and in that
        // state the String overload is expected to answer false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.app"));

        // An error with code -2, used for both the subresource and the main-frame case below.
        WebResourceError unreachable = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "unreachable";
            }
        };
        // An error on a request that is not for the main frame, such as an image, leaves the page
        // visible.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://news.example/pic.png", false), unreachable);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The same error on the main frame hides the web view and shows the retry panel with the
        // news_no_more_data_msg text.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://news.example/page", true), unreachable);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_news_detail_error_refresh).getVisibility());
        assertEquals(app.getString(R.string.news_no_more_data_msg), text(activity.findViewById(R.id.tv_news_detail_tips)));
        assertEquals(View.GONE, web.getVisibility());
    }

    /**
     * Only the URL and the main-frame flag vary. The other members answer fixed values, and
     * getRequestHeaders gives null.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    @Test
    public void anArticleShowsItsPageThenItsRowsInOrder() throws Exception {
        NewsDetailShowActivity activity = openArticle();
        NewsDetailAdapter adapter = (NewsDetailAdapter) list(activity).getAdapter();

        // The header row at position 0 holds the article WebView as its first child. The article
        // is loaded with loadDataWithBaseURL, so its HTML can be read back from the shadow.
        WebView page = (WebView) ((NewsDetailAdapter.HeaderViewHolder) row(activity, 0)).headerLayout.getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The served article JSON, with publishAt and body, has been written into the page, and
        // the marker string checked in the next line is no longer there.
        assertTrue(html.contains("\"publishAt\":\"2026-11-01\"") && html.contains("<p>Body 1</p>"));
        assertFalse(html.contains("TranssionJson"));

        List<Integer> types = new ArrayList<>();
        for (NewsDetailItem item : adapter.getItems()) {
            types.add(item.type);
        }
        // Row types in order: 0 header, 1 middle ad, 2 like row, 3 twice for related articles, 4,
        // 5 three times for comments, 6 footer. Four comments are served but only three type-5
        // rows appear. This fixes positions 1, 2, 3–4, 6–8 and 9 used across the tests.
        assertEquals(Arrays.asList(0, 1, 2, 3, 3, 4, 5, 5, 5, 6), types);
        // Items 3 and 4 are the first and last related rows. The first is flagged isHead and the
        // last isEnding.
        assertEquals(Arrays.asList("a2", "a4"), Arrays.asList(adapter.getItems().get(3).newsId, adapter.getItems().get(4).newsId));
        assertTrue(adapter.getItems().get(3).isHead && adapter.getItems().get(4).isEnding);

        Details_CommentViewHolder comment = (Details_CommentViewHolder) row(activity, 6);
        assertEquals("Reader 1", comment.comment_user_nickname_tv.getText().toString());
        assertEquals("KE", comment.comment_user_country.getText().toString());
        // The expected text comes from the same formatter applied to comment 1's commentTime,
        // 1765000000 + 1, so the check does not depend on the time zone or format.
        assertEquals(transsion.sdk.utils.SimpleDateFormatUtil.getStrTime("1765000001"),
                comment.comment_user_publishTime_tv.getText().toString());
        assertEquals("Comment 1", comment.comment_user_content.getText().toString());
        assertEquals("", text(((Details_CommentViewHolder) row(activity, 7)).comment_user_publishTime_tv));
        // Position 9 is the footer, whose button reads view_all_comment.
        assertEquals(app.getString(R.string.view_all_comment), ((FootViewHolder) row(activity, 9)).mCommentButton.getText().toString());
    }

    @Test
    public void likeAndDislikeMoveTheCountsAndTakeTheServersAnswer() throws Exception {
        NewsDetailShowActivity activity = openArticle();
        DetailsLikeViewHolder like = (DetailsLikeViewHolder) row(activity, 2);
        // Article 1 is served with a like count of 1.
        assertEquals("1", like.tvLikeNewsCount.getText().toString());
        // This sends one like for a1 straight through NewsStore before any click, so the server's
        // count is 2 when the button is pressed. The row then shows 3 after one click: the
        // server's answer, not the local 1 + 1.
        NewsStore.getInstance(app).uploadLikeNum("a1", 1, null);
        waitFor(() -> server.received.containsKey("eagle.api.uploadNewsLike"));

        like.llLikeNews.performClick();
        assertEquals("1", server.received.get("eagle.api.uploadNewsLike").get("actionType"));
        waitFor(() -> "3".equals(text(((DetailsLikeViewHolder) row(activity, 2)).tvLikeNewsCount)));
        // The liked state is kept in the isLikeNews preferences under the key newsId +
        // "isLikeNews".
        assertTrue(app.getSharedPreferences("isLikeNews", 0).getBoolean("a1isLikeNews", false));
        assertEquals(R.mipmap.detail_like_sel_icon,
                shadowOf(((DetailsLikeViewHolder) row(activity, 2)).ivIsLikeNews.getDrawable()).getCreatedFromResId());

        ((DetailsLikeViewHolder) row(activity, 2)).llDislikeNews.performClick();
        // Pressing dislike sends actionType 6. The dislike count goes from 0 to 1 and the like
        // count from 3 back to 2, the like flag is cleared and a1isDislikeNews is set.
        waitFor(() -> "6".equals(server.received.get("eagle.api.uploadNewsLike").get("actionType"))
                && "1".equals(text(((DetailsLikeViewHolder) row(activity, 2)).tvDislikeNewsCount)));
        assertEquals("2", text(((DetailsLikeViewHolder) row(activity, 2)).tvLikeNewsCount));
        assertFalse(app.getSharedPreferences("isLikeNews", 0).getBoolean("a1isLikeNews", true));
        assertTrue(app.getSharedPreferences("isLikeNews", 0).getBoolean("a1isDislikeNews", false));

        // Without the middle ad the like row is row 1.
        app.getSharedPreferences("NewsSDK", 0).edit().putBoolean("isOpendetailMiddleAd", false).commit();
        // With isOpendetailMiddleAd false, committed before opening, the ad row is left out, so
        // everything moves up by one. There is no wait for adInfo, because no ad is asked for.
        NewsDetailShowActivity noAd = open(articleIntent("a2"));
        waitFor(() -> list(noAd).getAdapter() != null);
        idleFor(800);
        ((DetailsLikeViewHolder) row(noAd, 1)).llLikeNews.performClick();
        // One click on a2's like row is expected to show 3 and the selected icon.
        waitFor(() -> "3".equals(text(((DetailsLikeViewHolder) row(noAd, 1)).tvLikeNewsCount)));
        assertEquals(R.mipmap.detail_like_sel_icon,
                shadowOf(((DetailsLikeViewHolder) row(noAd, 1)).ivIsLikeNews.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCommentButtonOpensTheDeepLinkElseTheStore() throws Exception {
        NewsDetailShowActivity activity = openArticle();
        View button = ((FootViewHolder) row(activity, 9)).mCommentButton;
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("newsreader://a1"));
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new ActivityInfo();
        reader.activityInfo.packageName = "com.example.newsreader";
        reader.activityInfo.name = "Reader";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(deepLink, reader);

        button.performClick();
        assertEquals("newsreader://a1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("news 202-a1"), posted);

        // With the deep link unresolvable and 50000 of 100000 blocks free on both the data and
        // external directories, the same button opens the market page for the reader package.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(deepLink, "com.example.newsreader");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        resetStatics();
        button.performClick();
        assertEquals("market://details?id=com.example.newsreader", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no StatFs figures registered, the click starts nothing and only shows the
        // no_storage toast.
        ShadowStatFs.reset();
        resetStatics();
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRelatedArticleOpensAFreshDetailAndAPromotedOneItsDeepLink() throws Exception {
        NewsDetailShowActivity activity = openArticle();

        // Clicking related row 3 (a2) starts a new detail activity with a2's id and URL,
        // contentType 1 and fromType 2, and finishes the current one.
        row(activity, 3).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a2", started.getStringExtra("newsId"));
        assertEquals("https://news.example/a2", started.getStringExtra("url"));
        assertEquals(1, started.getIntExtra("contentType", -1));
        assertEquals(2, started.getIntExtra("fromType", -1));
        assertTrue(activity.isFinishing());

        // Row 4 is the promoted a4. Its click records the event news with card_id 201-a1.
        row(activity, 4).itemView.performClick();
        assertEquals(Arrays.asList("news 201-a1"), posted);
    }

    @Test
    public void shareSendsTitleAndUrlOncePerSecond() throws Exception {
        NewsDetailShowActivity activity = openArticle();
        activity.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, three spaces, then the URL.
        assertEquals("Title 1   https://news.example/a1", share.getStringExtra(Intent.EXTRA_TEXT));
        // An immediate second click starts no activity.
        activity.findViewById(R.id.iv_share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        setOnline(false);
        // With no extras at all, share falls back to a fixed title and link.
        NewsDetailShowActivity noUrl = open(new Intent(app, NewsDetailShowActivity.class));
        noUrl.findViewById(R.id.iv_share).performClick();
        assertEquals("NewsFeed- Top News, Videos, GIFs & Fun http://newsfeed.example/",
                shadowOf(noUrl).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineOrAFailedLoadShowsTheTipAndATapLoadsAgain() throws Exception {
        // Opening while offline shows the retry panel with news_no_network_msg and also toasts
        // tip_no_network.
        setOnline(false);
        NewsDetailShowActivity activity = open(articleIntent("a1"));
        View retry = activity.findViewById(R.id.ll_news_detail_error_refresh);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(app.getString(R.string.news_no_network_msg), text(activity.findViewById(R.id.tv_news_detail_tips)));
        assertEquals(app.getString(R.string.tip_no_network), ShadowToast.getTextOfLatestToast());

        setOnline(true);
        // Once back online, a tap on the panel loads the article: the list becomes visible and the
        // panel hides.
        retry.performClick();
        waitFor(() -> list(activity).getAdapter() != null);
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        // The server has no article with this id, so the panel comes back with tip_load_fail
        // instead of the no-network text.
        NewsDetailShowActivity unknown = open(articleIntent("missing"));
        waitFor(() -> unknown.findViewById(R.id.ll_news_detail_error_refresh).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.tip_load_fail), text(unknown.findViewById(R.id.tv_news_detail_tips)));
    }

    @Test
    public void theMiddleAdFillsWhenItArrivesAndGoesWithTheScreen() throws Exception {
        NewsDetailShowActivity activity = openArticle();
        Details_MiddleAdViewHolder ad = (Details_MiddleAdViewHolder) row(activity, 1);
        // The filled ad's layout is placed as the first child of the ad container, and its title
        // and body carry the slot id from the intent.
        assertEquals(ad.adLayout, ad.adViewFacebook.getChildAt(0));
        assertEquals("Ad slot-D", ad.nativeAdTitle.getText().toString());
        assertEquals("Sponsored content for placement slot-D", ad.nativeAdBody.getText().toString());

        NewsDetailAdapter adapter = (NewsDetailAdapter) list(activity).getAdapter();
        assertTrue(adapter.adNative.isAdLoaded());
        // Destroying the activity is expected to leave the adapter's native ad no longer loaded.
        controller.pause().stop().destroy();
        assertFalse(adapter.adNative.isAdLoaded());
    }
}
