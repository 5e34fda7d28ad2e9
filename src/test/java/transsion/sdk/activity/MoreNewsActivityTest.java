/*
 * Drives MoreNewsActivity end to end under Robolectric against the NewsTests fake server. The
 * tests cover the first page, pull to refresh, loading more with a swipe up, the empty view and
 * tip for each failure, the ad row and its click, and opening an article. Each test serves its own
 * data, then open builds the activity through setup and waits for the first load. rows reduces the
 * adapter's items to titles, with "ad" for ad items, so row orders compare as plain lists. The
 * 2000dp-tall screen lets the checked rows be laid out, so their view holders can be looked up by
 * position.
 */
package transsion.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static transsion.sdk.NewsTests.article;
import static transsion.sdk.NewsTests.data;
import static transsion.sdk.NewsTests.idleFor;
import static transsion.sdk.NewsTests.serve;
import static transsion.sdk.NewsTests.serveNothing;
import static transsion.sdk.NewsTests.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zero.iad.core.ad.TAdNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import transsion.sdk.NewsTests;
import transsion.sdk.R;
import transsion.sdk.bean.NewsInfo_IncludeAd;
import transsion.sdk.config.ApiConfig;
import transsion.sdk.viewholder.AdBigViewHolder;
import transsion.sdk.viewholder.NewsBigViewHolder;
import transsion.sdk.viewholder.NewsRecycleFootViewHolder;
import transsion.sdk.viewholder.NewsSmallViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MoreNewsActivityTest {
    private NewsServer server;
    /**
     * Kept so a test can move the activity on through pause, stop and destroy.
     */
    private ActivityController<MoreNewsActivity> controller;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private MoreNewsActivity open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(MoreNewsActivity.class, intent).setup();
        MoreNewsActivity activity = controller.get();
        // The spinner stops once the first load has answered, whether it succeeded or failed; the
        // extra 100 ms of looper time then runs anything posted with a short delay.
        waitFor(() -> !activity.swipeRefreshLayout.isRefreshing());
        idleFor(100);
        return activity;
    }

    private static List<String> rows(MoreNewsActivity activity) {
        List<String> rows = new ArrayList<>();
        for (NewsInfo_IncludeAd item : activity.newsAdapter.newsItems) {
            // An item with adNativeInfo counts as an ad; any other item is taken as an article and
            // read through newsInfo.title.
            rows.add(item.adNativeInfo != null ? "ad" : item.newsInfo.title);
        }
        return rows;
    }

    @Test
    public void openShowsTheFirstPageWithTheAdAtIndexTwo() throws Exception {
        server = serve(data(3, article(1), article(2), article(3), article(4)));
        MoreNewsActivity activity = open(null);

        assertEquals("News", activity.titleText.getText().toString());
        // Four articles with pageSize 3: only articles 1 to 3 appear, the ad takes index 2, and
        // the tip counts three new articles.
        assertEquals(Arrays.asList("Title 1", "Title 2", "ad", "Title 3"), rows(activity));
        // Article 1 is odd, so it gets the small holder; article 2, even with imageSize "2", gets
        // the big holder below.
        NewsSmallViewHolder small = (NewsSmallViewHolder) activity.newsRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Title 1", small.tv_news1_title.getText().toString());
        // Article 1's day is 28 - 1 = 27, and only the date part of publishedAt is shown.
        assertEquals("2026-11-27", small.tv_news1_date.getText().toString());
        assertEquals("Source 1", small.tv_news1_author.getText().toString());
        assertEquals("1k+", small.tv_news1_view_num.getText().toString());
        NewsBigViewHolder big = (NewsBigViewHolder) activity.newsRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Author 2", big.tv_news2_author.getText().toString());
        assertEquals("3k+", big.tv_news2_view_num.getText().toString());
        assertEquals("3 new articles", activity.tipTextView.getText().toString());
    }

    @Test
    public void pullToRefreshPutsTheNextPageOnTop() throws Exception {
        server = serve(data(3, article(1), article(2), article(3), article(4), article(5), article(6)));
        MoreNewsActivity activity = open(null);

        // Calling onRefresh directly starts the same load as a pull gesture would.
        activity.onRefresh();
        // The first page holds four items including the ad, so a count above four means the second
        // page has arrived from the network.
        waitFor(() -> activity.newsAdapter.getNewsCount() > 4);

        // The next page, articles 4 to 6, gets its own ad at its index 2 and is placed above the
        // rows already shown.
        assertEquals(Arrays.asList("Title 4", "Title 5", "ad", "Title 6", "Title 1", "Title 2", "ad", "Title 3"),
                rows(activity));
    }

    @Test
    public void swipeUpAtTheLastRowShowsTheFooterThenAppends() throws Exception {
        server = serve(data(3, article(1), article(2), article(3), article(4), article(5)));
        MoreNewsActivity activity = open(null);

        long now = SystemClock.uptimeMillis();
        // A move from y 300 up to 200 is a swipe up over the list's last row, which starts loading
        // more.
        activity.newsRecyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        activity.newsRecyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 200, 0));
        // The four rows plus the footer that the swipe added.
        assertEquals(5, activity.newsAdapter.getItemCount());
        // The footer is created and bound by hand, outside layout, to check that binding it starts
        // the loading icon's animation.
        RecyclerView.ViewHolder footer = activity.newsAdapter.createViewHolder(activity.newsRecyclerView,
                activity.newsAdapter.getItemViewType(4));
        activity.newsAdapter.bindViewHolder(footer, 4);
        assertNotNull(((NewsRecycleFootViewHolder) footer).mIvLoading.getAnimation());

        // 500 ms of looper time lets any delayed step of the load run; waitFor then waits for the
        // network answer.
        idleFor(500);
        waitFor(() -> activity.newsAdapter.getNewsCount() > 4);
        // Articles 4 and 5 are appended without a new ad row, and the footer is gone, which leaves
        // six items.
        assertEquals(Arrays.asList("Title 1", "Title 2", "ad", "Title 3", "Title 4", "Title 5"), rows(activity));
        assertEquals(6, activity.newsAdapter.getItemCount());
    }

    @Test
    public void failuresShowTheirEmptyViewAndTip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        serveNothing();
        // No active network makes open show the no-network image, message and tip.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreNewsActivity offline = open(null);
        assertEquals(View.VISIBLE, offline.emptyView.getVisibility());
        assertEquals(R.mipmap.no_wifi_news, shadowOf(offline.emptyImageView.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.news_no_network_msg), offline.emptyTextView.getText().toString());
        assertEquals(context.getString(R.string.tip_no_network), offline.tipTextView.getText().toString());

        // Restores the network info read at the start, so the next opens count as online.
        shadowOf(cm).setActiveNetworkInfo(online);
        // A response with no articles gives the no-more tip.
        server = serve(data(3));
        MoreNewsActivity nothingLeft = open(null);
        assertEquals(context.getString(R.string.tip_no_more), nothingLeft.tipTextView.getText().toString());

        HttpServer broken = NewsTests.unreadable();
        ApiConfig.apiUrl = "http://127.0.0.1:" + broken.getAddress().getPort() + "/eagle-api/api";
        MoreNewsActivity unreadable = open(null);
        // Stopping the server after open is enough, because open has already waited for the load
        // to finish.
        broken.stop(0);
        assertEquals(View.VISIBLE, unreadable.emptyView.getVisibility());
        // A 200 reply that isn't JSON shows the no-news image, the no-data message and the
        // load-failed tip.
        assertEquals(R.mipmap.no_news, shadowOf(unreadable.emptyImageView.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.news_no_more_data_msg), unreadable.emptyTextView.getText().toString());
        assertEquals(context.getString(R.string.tip_load_fail), unreadable.tipTextView.getText().toString());
    }

    @Test
    public void theAdRowShowsTheAdAndAClickLoadsAReplacement() throws Exception {
        server = serve(data(3, article(1), article(2), article(3)));
        MoreNewsActivity activity = open(new Intent().putExtra("newsListSlotId", "slot-L"));

        AdBigViewHolder row = (AdBigViewHolder) activity.newsRecyclerView.findViewHolderForAdapterPosition(2);
        assertEquals(row.adLayout, row.rl_ad_google.getChildAt(0));
        // The title reads "Ad" followed by the slot id passed in the intent, which shows that this
        // row's ad was loaded for newsListSlotId.
        assertEquals("Ad slot-L", row.nativeAdTitle.getText().toString());

        TAdNative shown = activity.newsAdapter.newsItems.get(2).adNative;
        // Clicking the ad makes the row load a new TAdNative; 50 ms of looper time lets the
        // replacement finish loading.
        row.nativeAdTitle.performClick();
        idleFor(50);
        TAdNative replacement = activity.newsAdapter.newsItems.get(2).adNative;
        assertNotSame(shown, replacement);
        assertTrue(replacement.isAdLoaded());

        controller.pause().stop().destroy();
        // Destroying the activity clears the row's ad reference, and the replacement no longer
        // reports as loaded.
        assertNull(activity.newsAdapter.newsItems.get(2).adNative);
        assertFalse(replacement.isAdLoaded());
    }

    @Test
    public void tappingAnArticleOpensItsDetailAndRecordsTheView() throws Exception {
        server = serve(data(3, article(1), article(2)));
        MoreNewsActivity activity = open(new Intent().putExtra("newsDetailSlotId", "slot-D"));

        // Adapter position 1 is article 2, since the ad comes only at index 2.
        activity.newsRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://news.example/a2", started.getStringExtra("url"));
        assertEquals("Title 2", started.getStringExtra("newsTitle"));
        assertEquals("a2", started.getStringExtra("newsId"));
        assertEquals(1, started.getIntExtra("contentType", -1));
        assertEquals(1, started.getIntExtra("fromType", -1));
        // The article data has no comment count, and the intent carries 0.
        assertEquals(0, started.getIntExtra("newsCommentNum", -1));
        assertEquals("slot-D", started.getStringExtra("newsDetailSlotId"));
        // The tap also records the article under newsHistory in the NewsSDK preferences, as JSON
        // that holds its newsId.
        String history = activity.getSharedPreferences("NewsSDK", Context.MODE_PRIVATE).getString("newsHistory", "");
        assertTrue(history, history.contains("\"newsId\":\"a2\""));

        activity.backButton.performClick();
        // The back button finishes the list screen.
        assertTrue(activity.isFinishing());
    }
}
