/*
 * Shows one news article either as a full-page web view of its url or as a list whose first row
 * renders the article HTML, followed by an ad row, a like row, recommendations, comments and a
 * comment button. onCreate runs initViews, initData and loadDetail in that order, and loadDetail
 * picks the path from contentType. On the list path NewsStore fetches the detail, DetailCallback
 * builds the first row through showContent when it is not already built, and a message posted 800
 * ms later makes DetailHandler call showDetail, which appends the remaining rows to the adapter
 * that showContent created. Fields such as detailContent, url and adapter are shared between these
 * steps, and the three nested helper classes reach the activity only through weak references.
 */
package transsion.sdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.transsion.core.CoreUtil;
import com.transsion.core.log.LogUtils;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.compatible.Ad;
import com.zero.iad.core.impl.TAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import transsion.sdk.R;
import transsion.sdk.adapter.NewsDetailAdapter;
import transsion.sdk.bean.NewsDetailInfo;
import transsion.sdk.bean.NewsDetailItem;
import transsion.sdk.bean.RecommendInfo;
import transsion.sdk.external.ui.NewsExternalUIManager;
import transsion.sdk.http.HttpCallback;
import transsion.sdk.http.HttpResult;
import transsion.sdk.sdk.NewsStore;
import transsion.sdk.utils.Util;

/**
 * Acts as its own click listener for the back, share and error-refresh views registered in
 * initViews.
 */
public class NewsDetailShowActivity extends BaseActivity implements View.OnClickListener {
    // 默认 slot id
    private static String detailAdPlacementId = "62101110166";

    private RecyclerView newsDetailList;
    /**
     * Built in code by showContent for the list's first row, unlike detailWebView, which comes
     * from the layout and shows the page at url when contentType is -1.
     */
    private WebView contentWebView;
    private WebView detailWebView;
    private LinearLayout toolbarBackLayout;
    private ImageView shareButton;

    /**
     * Time of the last accepted share tap in milliseconds; it starts at 0, so the first tap passes
     * the one-second check in shareNews.
     */
    private long lastShareTime;
    private ProgressBar loadingView;

    private FrameLayout waitOrErrorLayout;
    private LinearLayout errorRefreshLayout;
    private TextView tipsText;
    private ImageView tipsImage;
    /**
     * Read from preferences rather than the intent, and sent to NewsStore as a decimal string, so
     * a missing value goes out as "0".
     */
    private long uid;
    private ProgressBar webViewProgress;
    /**
     * Starts as the intent extra and is replaced by the url in a successful detail response;
     * shareNews and loadWebDetail both read it.
     */
    private String url;
    /**
     * Article HTML from the intent or from the response; a value of 10 characters or fewer counts
     * as absent in both loadDetailByType and DetailCallback.
     */
    private String detailContent;
    private String newsTitle;
    private String newsId;
    private int fromType;
    private int loadMode;
    private int newsCommentNum;
    /**
     * Defaults to -1 when the intent has no such extra, which sends loadDetail down the full-page
     * web path instead of the list path.
     */
    private int contentType;
    private LinearLayoutManager layoutManager;
    /**
     * Null until showContent runs; showDetail and DetailHandler call it without a null check, so
     * showContent must have run first.
     */
    private NewsDetailAdapter adapter;
    /**
     * All messages from DetailCallback go through this handler, so showDetail runs on the thread
     * that created the activity.
     */
    private DetailHandler handler = new DetailHandler(this);

    /**
     * Created once per activity in showDetail and destroyed in onDestroy; a second showDetail call
     * reuses it instead of loading another ad.
     */
    private TAdNative adNative;
    private boolean detailMiddleAdEnabled;

    /**
     * Holds the activity weakly, so a delayed message still in the queue does not keep a finished
     * activity reachable; a message that arrives after collection is dropped.
     */
    private static class DetailHandler extends Handler {
        private final WeakReference<NewsDetailShowActivity> activityRef;

        public DetailHandler(NewsDetailShowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsDetailShowActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // obtainMessage leaves what at 0, which is why the message posted by
                    // DetailCallback lands in this case without setting it.
                    case 0:
                        // The message fires 800 ms after the response, so the activity may already
                        // have been closed by then.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        activity.showDetail((NewsDetailInfo) msg.obj);

                        activity.adapter.setItemsVisible(true);

                        // everything after the first (WebView) item has just been added
                        int count = activity.adapter.getItems().size();
                        // Position 0 always holds the WebView item created by showContent, so
                        // only the rows after it are announced. For example, 10 items gives an
                        // insertion of 9 rows starting at 1.
                        activity.adapter.notifyItemRangeInserted(1, count - 1);
                        break;
                }
            }
        }
    }

    /**
     * Assigned in initData; initData runs before loadDetail so uid and the ad flag are read before
     * any request is made.
     */
    private SharedPreferencesUtil prefs = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are looked up before initData and loadDetail because both loading paths change
        // their visibility right away.
        super.onCreate(savedInstanceState);
        CoreUtil.init(this);
        setContentView(R.layout.detail_test_activity);
        initViews();
        initData();
        loadDetail();
    }

    public void initViews() {
        waitOrErrorLayout = findViewById(R.id.layout_wait_or_error);
        errorRefreshLayout = findViewById(R.id.ll_news_detail_error_refresh);
        newsDetailList = findViewById(R.id.rv_news_detail);
        loadingView = findViewById(R.id.iv_loading);
        toolbarBackLayout = findViewById(R.id.toolbar_layout_back);
        shareButton = findViewById(R.id.iv_share);
        webViewProgress = findViewById(R.id.webview_progress);
        detailWebView = findViewById(R.id.wv_news_detail);
        tipsText = findViewById(R.id.tv_news_detail_tips);
        tipsImage = findViewById(R.id.iv_news_detail_tips);


        // The loading spinner stays visible until one of the paths hides waitOrErrorLayout or
        // loadingView.
        webViewProgress.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsDetailList.setLayoutManager(layoutManager);
        errorRefreshLayout.setOnClickListener(this);
        toolbarBackLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public void initData() {
        prefs = SharedPreferencesUtil.getInstance("NewsSDK");
        // The middle ad row is on unless the stored flag is false; a missing key counts as
        // enabled.
        detailMiddleAdEnabled = prefs.getBoolean("isOpendetailMiddleAd", true);
        // slotId
        Intent intent  = getIntent();
        String detailSlotId = intent.getStringExtra("newsDetailSlotId");
        // Only a non-empty extra overrides the default placement; because the field is static, the
        // override also carries over to later instances in the same process.
        if(detailSlotId!= null && !"".equals(detailSlotId)){
            detailAdPlacementId = detailSlotId;
        }

        // newsId is still null on the first call from onCreate, so the extras are read here.
        if (newsId == null) {
            url = intent.getStringExtra("url");
            newsTitle = intent.getStringExtra("newsTitle");
            newsId = intent.getStringExtra("newsId");
            detailContent = intent.getStringExtra("detailContent");
            // A missing fromType extra defaults to 1, and it is passed unchanged to
            // NewsStore.getNewsDetail.
            fromType = intent.getIntExtra("fromType", 1);
            uid =  prefs.getLong("uid",0);
            newsCommentNum = intent.getIntExtra("newsCommentNum", 0);
            contentType = intent.getIntExtra("contentType", -1);
        } else {
            contentType = 1;
            uid = 0;
            fromType = 3;
            detailContent = null;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.toolbar_layout_back) {
            finish();
        } else if (viewId == R.id.ll_news_detail_error_refresh) {
            waitOrErrorLayout.setVisibility(View.VISIBLE);
            errorRefreshLayout.setVisibility(View.GONE);
            detailContent = null;

            loadMode = 2;
            loadDetail();
        } else if (viewId == R.id.iv_share) {
            shareNews();
        }
    }

    /**
     * Taps within one second of the last accepted one are ignored; for example, taps at 0 ms and
     * 600 ms after an accepted tap both do nothing, and one at 1200 ms shares again.
     */
    public void shareNews() {
        if (System.currentTimeMillis() - lastShareTime > 1000) {
            lastShareTime = System.currentTimeMillis();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            String shareContent = "NewsFeed";
            String shareTail = "- Top News, Videos, GIFs & Fun http://newsfeed.example/";
            // With a url the text is the title, three spaces and the url, falling back to
            // "NewsFeed" as the title when it is empty; without a url the fixed tail is appended
            // to "NewsFeed".
            if (!TextUtils.isEmpty(url)) {
                String newTitle;
                if (TextUtils.isEmpty(newsTitle)) {
                    newTitle = shareContent;
                } else {
                    newTitle = newsTitle;
                }
                shareContent = newTitle + "   " + url;
            } else {
                shareContent += shareTail;
            }
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            intent.setType("text/plain");
            startActivity(intent);
        }
    }

    /**
     * Only the web path checks the network here; the list path checks it inside loadNewsDetail,
     * after content from the intent may already be on screen.
     */
    private void loadDetail() {
        if (contentType == -1) {
            if (Util.isNetworkAvailable(this)) {
                loadWebDetail();
            } else {
                showNoNetwork();
            }
        } else {
            loadDetailByType();
        }
    }

    // 1: detail content is already present, 2: it has to come from the network
    private void loadDetailByType() {
        int type;
        // The length test treats very short content as missing; for example, a 10-character string
        // gives type 2 and an 11-character one gives type 1.
        if (detailContent != null && detailContent.length() > 10) {
            type = 1;
        } else {
            type = 2;
        }
        loadNewsDetail(type);
    }

    /**
     * Turns the wait layout into the error panel with the no-network text and image, and also
     * shows a short toast; tapping the panel retries through onClick.
     */
    public void showNoNetwork() {
        errorRefreshLayout.setVisibility(View.VISIBLE);
        tipsText.setText(getResources().getString(R.string.news_no_network_msg));
        tipsImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_wifi_news));
        waitOrErrorLayout.setVisibility(View.GONE);


        NewsExternalUIManager.ShowToast(this, getString(R.string.tip_no_network), Toast.LENGTH_SHORT);
    }

    private void loadNewsDetail(int type) {
        if (type == 1) {
            // Type 1 shows the content already in hand at once and still requests the rest of the
            // detail, so the article is readable before recommendations and comments arrive.
            showContent(replacePublishTime(detailContent));
        }
        if (Util.isNetworkAvailable(this)) {
            Util.getLanguage(this);
            // The request type is passed both to NewsStore and to DetailCallback, which builds the
            // first row itself only for type 2.
            NewsStore.getInstance(getApplicationContext()).
                    getNewsDetail(newsId, uid + "", fromType, type, new DetailCallback(this, type));
        } else {
            showNoNetwork();
        }
    }

    // shows the detail content as the WebView item of the list
    private void showContent(String content) {
        // Each call builds a new WebView and a new adapter holding just the WebView row, so any
        // rows from an earlier call are replaced rather than kept.
        contentWebView = new WebView(this);
        setupWebSettings(contentWebView);

        List<NewsDetailItem> items = new ArrayList<>();
        NewsDetailItem webviewItem = new NewsDetailItem();
        webviewItem.type = NewsDetailAdapter.ViewType.WEBVIEW.ordinal();
        items.add(webviewItem);

        adapter = new NewsDetailAdapter(this, items, newsId);
        adapter.setWebView(contentWebView, content);
        newsDetailList.setVisibility(View.VISIBLE);
        newsDetailList.setAdapter(adapter);
        ((DefaultItemAnimator)newsDetailList.getItemAnimator()).setSupportsChangeAnimations(false);
        waitOrErrorLayout.setVisibility(View.GONE);
        errorRefreshLayout.setVisibility(View.GONE);
        detailWebView.setVisibility(View.GONE);
    }

    /**
     * Every occurrence is replaced, for example "a publishTime b publishTime" becomes "a publishAt
     * b publishAt"; a null content throws NullPointerException.
     */
    private String replacePublishTime(String content) {
        return content.replace("publishTime", "publishAt");
    }

    /**
     * Receives the result of getNewsDetail and either builds the list or shows an error panel; it
     * reaches the activity through a weak reference and does nothing once the activity is gone.
     */
    private static class DetailCallback implements HttpCallback {

        private final WeakReference<NewsDetailShowActivity> activityRef;

        /**
         * 1 means showContent already ran from the intent content; 2 means the body must come from
         * this response.
         */
        private int loadType;

        public DetailCallback(NewsDetailShowActivity activity, int loadType) {
            this.activityRef = new WeakReference<>(activity);
            this.loadType = loadType;
        }

        @Override
        public void httpResult(HttpResult httpResult) {
            NewsDetailShowActivity activity = activityRef.get();
            if (activity != null) {
                if (httpResult.mErrorNo == HttpResult.CODE_OK) {
                    NewsDetailInfo newsDetailInfo = (NewsDetailInfo) httpResult.getResultObject();
                    if (newsDetailInfo != null) {
                        // Intent content longer than 10 characters is kept, and the response body
                        // is used only when the intent supplied none or too little.
                        if (activity.detailContent == null || activity.detailContent.length() <= 10) {
                            activity.detailContent = newsDetailInfo.detailContent;
                        }

                        // Checked after storing detailContent but before any view work, so a
                        // response arriving after the activity closes touches no views.
                        if (activity.isDestroyed()) {
                            return;
                        }

                        activity.url = newsDetailInfo.url;
                        if (loadType == 2) {
                            activity.showContent(activity.replacePublishTime(activity.detailContent));
                        }
                        // Recommendations are filtered before the delayed message so showDetail
                        // builds rows only from the filtered list.
                        newsDetailInfo.recommendInfo = activity.filterRecommendsWithImage(newsDetailInfo.recommendInfo);
                        Message message = activity.handler.obtainMessage();
                        message.obj = newsDetailInfo;
                        // The 800 ms delay lets the first row appear before the rest of the rows
                        // are appended and announced by DetailHandler.
                        activity.handler.sendMessageDelayed(message, 800);
                    } else {
                        // A successful response with no detail object gets the no-data text and
                        // image and hides the list.
                        activity.errorRefreshLayout.setVisibility(View.VISIBLE);
                        activity.tipsText.setText(activity.getResources().getString(R.string.news_no_more_data_msg));
                        activity.tipsImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.no_news));
                        activity.waitOrErrorLayout.setVisibility(View.GONE);
                        activity.newsDetailList.setVisibility(View.GONE);
                    }

                } else {
                    // Any non-OK error code gets the load-failure text with the no-network image
                    // and hides the list.
                    activity.errorRefreshLayout.setVisibility(View.VISIBLE);
                    activity.tipsText.setText(activity.getResources().getString(R.string.tip_load_fail));
                    activity.tipsImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.no_wifi_news));
                    activity.waitOrErrorLayout.setVisibility(View.GONE);
                    activity.newsDetailList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Appends rows after the WebView item in this order: ad (if enabled), like, recommendations,
     * comment title with up to 3 comments, and the comment button. The adapter must already exist,
     * which showContent guarantees.
     */
    public void showDetail(NewsDetailInfo newsDetailInfo) {
        // commentCount gets the full size of the comment list, even though at most three comment
        // rows are added below.
        if (adapter != null && newsDetailInfo.commentInfo != null) {
            adapter.setCommentCount(newsDetailInfo.commentInfo.size());
        }
        // ad
        if (detailMiddleAdEnabled) {
            // The ad row is added even before the ad loads; the listener passes the ad to the
            // adapter once it arrives.
            NewsDetailItem newsDetailItem = new NewsDetailItem();
            newsDetailItem.type = NewsDetailAdapter.ViewType.AD.ordinal();
            adapter.addItem(newsDetailItem);

            if (adNative == null) {
                LogUtils.i("placementId", "News Detail PlacementId: "+ detailAdPlacementId);
                adNative = new TAdNative(this, detailAdPlacementId);
                adNative.setAdListener(new TAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                        // Runs only when the ad load succeeds; on error nothing reaches the
                        // adapter.
                        adapter.setAdNative(adNative);
                        adapter.setAdInfo((TAdNativeInfo) ad);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onError(TAdError error) {
                        super.onError(error);
                    }
                });
                adNative.loadAd();
            }
        }


        // like
        NewsDetailItem likeItem = new NewsDetailItem();
        // The like row is always added, so the list holds at least the WebView, like and comment
        // button rows.
        likeItem.type = NewsDetailAdapter.ViewType.LIKE.ordinal();
        adapter.addItem(likeItem);

        // recommend list
        List<RecommendInfo> recommendInfos = newsDetailInfo.recommendInfo;
        if (recommendInfos != null) {
            // The first row is marked as head and the last as ending; a list of one recommendation
            // gets both flags on the same row.
            for (int i = 0; i < recommendInfos.size(); i++) {
                NewsDetailItem recommendItemInfo = new NewsDetailItem();
                if (i == 0) {
                    recommendItemInfo.isHead = true;
                }
                if (i == recommendInfos.size() - 1) {
                    recommendItemInfo.isEnding = true;
                }
                recommendItemInfo.type = NewsDetailAdapter.ViewType.RECOMMEND.ordinal();
                recommendItemInfo.contentType = recommendInfos.get(i).contentType;
                recommendItemInfo.contentStyle = recommendInfos.get(i).contentStyle;
                recommendItemInfo.url = recommendInfos.get(i).url;
                recommendItemInfo.urlToImage = recommendInfos.get(i).urlToImage;
                recommendItemInfo.title = recommendInfos.get(i).title;
                recommendItemInfo.newsId = recommendInfos.get(i).newsId;
                recommendItemInfo.isPromote = recommendInfos.get(i).isPromote;
                recommendItemInfo.commentDeepLink = recommendInfos.get(i).deepLink;
                adapter.addItem(recommendItemInfo);
            }
        }

        // comment title
        if (newsDetailInfo.commentInfo != null) {
            NewsDetailItem commentTitleItem = new NewsDetailItem();
            commentTitleItem.commentType = 1;
            commentTitleItem.type = NewsDetailAdapter.ViewType.COMMEND_TITLE.ordinal();
            adapter.addItem(commentTitleItem);

            // comment list
            int commentSize = newsDetailInfo.commentInfo.size();
            // Only the first three comments become rows; for example, seven comments give a title
            // row and three comment rows.
            if (commentSize > 3) {
                commentSize = 3;
            }
            for (int i = 0; i < commentSize; i++) {
                NewsDetailItem commentItemInfo = new NewsDetailItem();
                if (i == 0) {
                    commentItemInfo.isHead = true;
                }
                commentItemInfo.type = NewsDetailAdapter.ViewType.COMMENT.ordinal();
                commentItemInfo.commentId = newsDetailInfo.commentInfo.get(i).commentId;
                commentItemInfo.commentContent = newsDetailInfo.commentInfo.get(i).content;
                commentItemInfo.commentNickname = newsDetailInfo.commentInfo.get(i).name;
                commentItemInfo.commentUpvoteNum = newsDetailInfo.commentInfo.get(i).likeNum;
                commentItemInfo.commentHeadPortrait = newsDetailInfo.commentInfo.get(i).headPortrait;
                commentItemInfo.commentTime = newsDetailInfo.commentInfo.get(i).commentTime;
                commentItemInfo.commentCountry = newsDetailInfo.commentInfo.get(i).country;
                adapter.addItem(commentItemInfo);
            }
        }

        // comment
        NewsDetailItem commentButtonItem = new NewsDetailItem();
        commentButtonItem.type = NewsDetailAdapter.ViewType.COMMENT_BUTTON.ordinal();
        adapter.addItem(commentButtonItem);

        // These values are applied after all rows are added; the adapter holds them for the
        // comment, market and like rows.
        adapter.setCommentUrl(newsDetailInfo.deeplink);
        // MarketUrl
        adapter.setMarketUrl(newsDetailInfo.gpUrl);

        //set like count, dislike count
        adapter.setLikeCounts(newsDetailInfo.likeNum, newsDetailInfo.disLikeNum);
    }


    // 过滤 推荐新闻 没有 图片 的
    private List<RecommendInfo> filterRecommendsWithImage(List<RecommendInfo> recommendInfos) {

        // For example, five recommendations of which two have a non-empty image url give a list of
        // those two.
        List<RecommendInfo> withImage = new ArrayList<>();

        // A null input stays null, so showDetail skips the recommendation rows entirely.
        if (recommendInfos == null) return null;

        for (int i = 0; i < recommendInfos.size(); i++) {

            // Null and empty image urls are both treated as having no image.
            if (recommendInfos.get(i).urlToImage != null && !"".equals(recommendInfos.get(i).urlToImage)) {
                withImage.add(recommendInfos.get(i));
            }
        }

        // keep the original list when none of the items has an image
        if (withImage.size() == 0) return recommendInfos;

        // When no item has an image, the unfiltered list is returned instead, so recommendations
        // are never dropped altogether.
        return withImage;
    }


    /**
     * Shows the page at url in the layout's WebView and hides the list, spinner and error views;
     * the progress bar is driven by ProgressChromeClient.
     */
    private void loadWebDetail() {
        setupWebSettings(detailWebView);
        // webview进度条
        webViewProgress.setVisibility(View.VISIBLE);
        webViewProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
        waitOrErrorLayout.setVisibility(View.GONE);
        newsDetailList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorRefreshLayout.setVisibility(View.GONE);
        detailWebView.setVisibility(View.VISIBLE);
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // request.getUrl needs Lollipop or later; on older versions this method falls
                // straight through to the default handling.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 重定向URL的处理
                    Uri uri = request.getUrl();
                    // URLs with the market prefix are handed to the system as a VIEW intent and
                    // not loaded in the WebView; if no activity can handle them, the exception is
                    // printed and the WebView loads the URL itself.
                    if (uri.toString().startsWith("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }  else if (uri.toString().startsWith("eagleee")
                            || "https://play.google.com/store/apps/details?id=com.hatsune.eagleee".equals( uri.toString())) {
                        // Both the custom prefix and the exact store page are redirected to the
                        // same store page outside the WebView.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.hatsune.eagleee"));
                            startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Same routing as the request-based overload, for callers that pass only a URL string.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("lsm","url: " + url);
                Uri uri = Uri.parse(url);
                if (url.startsWith("market")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }  else if (url.startsWith("eagleee")
                        || "https://play.google.com/store/apps/details?id=com.hatsune.eagleee".equals(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.hatsune.eagleee"));
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Only main-frame errors switch to the no-data panel; failed images or scripts inside
            // the page leave it on screen.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (isDestroyed() || !request.isForMainFrame()) {
                    return;
                }
                errorRefreshLayout.setVisibility(View.VISIBLE);
                tipsText.setText(getResources().getString(R.string.news_no_more_data_msg));
                tipsImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_news));
                newsDetailList.setVisibility(View.GONE);
                waitOrErrorLayout.setVisibility(View.GONE);
                detailWebView.setVisibility(View.GONE);
            }
        });

        // Set before loadUrl so progress for the first load is reported.
        detailWebView.setWebChromeClient(new ProgressChromeClient(this));
        detailWebView.loadUrl(url);
    }


    /**
     * Mirrors WebView load progress on webViewProgress; like the other helpers it holds the
     * activity weakly.
     */
    private static class ProgressChromeClient extends WebChromeClient {

        private final WeakReference<NewsDetailShowActivity> activityRef;

        public ProgressChromeClient(NewsDetailShowActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgressChanged(WebView view, final int progress) {

            final NewsDetailShowActivity activity = activityRef.get();
            if (activity != null) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress of 90 or more hides the bar; for example, 45 shows it at 45 and
                        // 95 hides it.
                        if (progress >= 90) {
                            if (activity.webViewProgress.getVisibility() == View.VISIBLE) {
                                activity.webViewProgress.setVisibility(View.GONE);
                            }
                        } else {
                            activity.webViewProgress.setVisibility(View.VISIBLE);
                            activity.webViewProgress.setProgress(progress);
                        }
                    }
                });
                super.onProgressChanged(view, progress);
            }
        }
    }

    /**
     * Applied to both WebViews; JavaScript and DOM storage are enabled, the page is fit to the
     * screen width, and all zooming is off.
     */
    private void setupWebSettings(WebView webView) {
        webView.setFocusable(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * WebViews are resumed here and paused in onStop, so they keep running while the activity is
     * only partly covered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (contentWebView != null) {
            contentWebView.onResume();
        }
        if (detailWebView != null) {
            detailWebView.onResume();
        }
    }

    /**
     * Releases both WebViews and the ad after the super call and nulls them so onResume and onStop
     * skip them afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentWebView != null) {
            contentWebView.destroy();
            contentWebView = null;
        }
        if (detailWebView != null) {
            detailWebView.destroy();
            detailWebView = null;
        }
        if (adNative != null) {
            adNative.destroy();
            adNative = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (contentWebView != null) {
            contentWebView.onPause();
        }
        if (detailWebView != null) {
            detailWebView.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                uri.getQueryParameter("newsId");
            }
        }
    }
}
