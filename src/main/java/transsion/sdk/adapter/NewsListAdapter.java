/*
 * Feeds a RecyclerView with news rows, native ad rows and an optional loading footer, all backed
 * by the single list newsItems. refresh() and loadMore() ask NewsStore for articles and pass
 * callbacks that hold the adapter weakly. Each callback turns the batch into rows with
 * convertToItems, which splices in the one pending ad and starts loading the next. Refresh results
 * are prepended and load-more results appended. The loading flag makes a load-more result that
 * arrives during a refresh get dropped, and the context must be a MoreNewsActivity because the
 * callbacks and showLoadState cast it.
 */
package transsion.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.bumptech.glide.Glide;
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
import transsion.sdk.activity.MoreNewsActivity;
import transsion.sdk.activity.NewsDetailShowActivity;
import transsion.sdk.bean.NewsInfo;
import transsion.sdk.bean.NewsInfo_IncludeAd;
import transsion.sdk.bean.NewsNetInfo;
import transsion.sdk.http.HttpCallback;
import transsion.sdk.http.HttpResult;
import transsion.sdk.sdk.NewsStore;
import transsion.sdk.utils.Util;
import transsion.sdk.viewholder.AdBigViewHolder;
import transsion.sdk.viewholder.AdSmallViewHolder;
import transsion.sdk.viewholder.NewsBigViewHolder;
import transsion.sdk.viewholder.NewsItemClickListener;
import transsion.sdk.viewholder.NewsRecycleFootViewHolder;
import transsion.sdk.viewholder.NewsSmallViewHolder;

public class NewsListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows in adapter order, so adapter position equals list index for every non-footer row. News
     * rows carry newsInfo; ad rows carry adNative, adNativeInfo and adType instead.
     */
    public List<NewsInfo_IncludeAd> newsItems = new ArrayList<>();
    /**
     * Either 0 or 1; getItemCount adds it, so the footer always sits just after the last row.
     */
    private int footerCount = 0;
    NewsStore newsStore;

    /**
     * The ordinals are the view-type ints, and item.adType stores one of them, so reordering the
     * constants changes which holder a row gets.
     */
    private enum ItemType{
        NEWS_SMALL,NEWS_BIG,AD_SMALL,AD_BIG,FOOTER;
    };
    /**
     * The single pending ad: nativeAd is its loader, and adInfo becomes non-null once it has
     * loaded. convertToItems hands both to a row and clears them here.
     */
    private TAdNative nativeAd = null;
    private TAdNativeInfo adInfo = null;
    /**
     * Guards requestAd so at most one list-ad load runs at a time.
     */
    private boolean adLoading = false;
    /**
     * Lets refresh request an ad only on its first call; later ads are requested from
     * convertToItems.
     */
    private boolean firstLoad = true;
    /**
     * One-based slot of the ad within each fetched batch. A value of 0 or less disables ad
     * insertion.
     */
    private int adInsertPosition = 0;
    /**
     * View type given to inserted ad rows; the constructor sets it to the AD_BIG ordinal.
     */
    private int adType = 0;

    /**
     * newsList put_slot id
     */
    private static String listSlotId = "62101110166";
    /**
     * newsDetail small_slot id
     */
    private static String detailSlotId ;
    /**
     * Obtained in the constructor but not read anywhere in this class.
     */
    private SharedPreferencesUtil prefs = null;
    /**
     * True from the start of refresh() until RefreshCallback has handled the result.
     */
    private boolean loading;

    /**
     * Uses a full notifyDataSetChanged rather than an insert or remove notification for the footer
     * row.
     */
    public void setFooterShown(boolean isShown){
        if (isShown){
            footerCount = 1;
        }else {
            footerCount = 0;
        }
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The context is cast to Activity here to read the slot-id extras. listSlotId is static, so
     * without a non-empty extra it keeps whatever value an earlier instance set. detailSlotId is
     * overwritten every time, with null when the extra is absent.
     */
    public NewsListAdapter(Context context,List<NewsInfo> newsItems) {
        if(newsItems!=null) {
            for (NewsInfo newsInfo:newsItems) {
                NewsInfo_IncludeAd news = new NewsInfo_IncludeAd();
                news.newsInfo = newsInfo;
                this.newsItems.add(news);
            }
        }
        this.context = context;
        Intent intent = ((Activity) context).getIntent();
        String listSlotIdExtra = intent.getStringExtra("newsListSlotId");
        if(listSlotIdExtra!=null&&!"".equals(listSlotIdExtra)){
            listSlotId = listSlotIdExtra;
        }
        detailSlotId = intent.getStringExtra("newsDetailSlotId");
        prefs = SharedPreferencesUtil.getInstance("NewsSDK");
        inflater = LayoutInflater.from(this.context);
        // With 3, the ad becomes the third row of any batch of at least three articles.
        adInsertPosition = 3;
        adType = ItemType.AD_BIG.ordinal();
        newsStore = NewsStore.getInstance(this.context.getApplicationContext());
    }

    /**
     * Maps each ItemType ordinal to its holder. Both ad types inflate the same news_ads layout and
     * differ only in holder class. An unknown type yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        if(viewType == ItemType.NEWS_SMALL.ordinal()){
            return new NewsSmallViewHolder(inflater.inflate(R.layout.news_layout1,p,false), itemClickListener);
        }else if(viewType == ItemType.NEWS_BIG.ordinal()){
            return new NewsBigViewHolder(inflater.inflate(R.layout.news_layout2,p,false), itemClickListener);
        }else if(viewType == ItemType.AD_SMALL.ordinal()){
            return new AdSmallViewHolder(inflater, inflater.inflate(R.layout.news_ads,p,false));
        }else if(viewType == ItemType.AD_BIG.ordinal()){
            return new AdBigViewHolder(inflater, inflater.inflate(R.layout.news_ads,p,false));
        }else if(viewType == ItemType.FOOTER.ordinal()){
            return new NewsRecycleFootViewHolder(inflater.inflate(R.layout.news_recycle_listview_footer,p,false));
        }else {
            return null;
        }
    }

    /**
     * Does not set loading and requests no ad directly; convertToItems starts the next ad request
     * once results arrive.
     */
    public void loadMore(){
        newsStore.getNews(2,"main", 0,  new LoadMoreCallback(this));
    }

    public void refresh(){
        // 首次刷新时先请求一条广告
        if (firstLoad){
            firstLoad = false;
            // The ad request goes out before the news request, so it can finish before the first
            // batch is converted.
            if (adInsertPosition > 0){
                requestAd();
            }
        }
        // Set before the request so that a load-more result arriving meanwhile is discarded by
        // LoadMoreCallback.
        loading = true;
            newsStore.getNews(1, "main", 0, new RefreshCallback(this));
    }

    /**
     * Holds the adapter through a WeakReference, so a pending request does not keep the adapter
     * alive. A collected adapter makes the result a no-op.
     */
    private static class RefreshCallback implements HttpCallback{
        private final WeakReference<NewsListAdapter> adapter;

        public RefreshCallback(NewsListAdapter adapter) {
            this.adapter = new WeakReference<NewsListAdapter>(adapter);
        }

        @Override
        public void httpResult(HttpResult result) {
            NewsListAdapter listAdapter = adapter.get();
            if(listAdapter!=null ){
                if (listAdapter.context == null){
                    listAdapter.loading = false;
                    return;
                }
                // Stops the pull-to-refresh spinner whatever the outcome.
                if(((MoreNewsActivity)listAdapter.context).swipeRefreshLayout !=null){
                    ((MoreNewsActivity)listAdapter.context).swipeRefreshLayout.setRefreshing(false);
                }

                if(result.mErrorNo == HttpResult.CODE_OK){
                    NewsNetInfo newsInfo = (NewsNetInfo) result.getResultObject();
                    // An empty article list is shown as the no-more state. A null list shows no
                    // tip and adds nothing.
                    if(newsInfo.articles!=null&&newsInfo.articles.size()==0){
                        //没有新闻
                        listAdapter.showLoadState(HttpResult.CODE_SEVER_ERROR,0);
                    }else if(newsInfo.articles!=null&&newsInfo.articles.size()>0){
                        // The count shown is the article count and excludes any inserted ad. For
                        // example, 5 articles show 5 even if 6 rows are added.
                        listAdapter.showLoadState(HttpResult.CODE_OK,newsInfo.articles.size());
                        List<NewsInfo_IncludeAd> newsList = listAdapter.convertToItems(newsInfo.articles);
                        // Prepends so the newest batch is on top. With 10 rows and 5 new articles
                        // plus an ad, the new rows take indexes 0 to 5 and the old ones move to 6
                        // to 15.
                        listAdapter.newsItems.addAll(0,newsList);
                        listAdapter.notifyDataSetChanged();
                    }
                } else if (result.mErrorNo == HttpResult.CODE_NO_NETWORK) {
                    listAdapter.showLoadState(HttpResult.CODE_NO_NETWORK,0);
                } else if (result.mErrorNo == HttpResult.CODE_SEVER_ERROR || result.getCode() == 2701) {
                    listAdapter.showLoadState(HttpResult.CODE_SEVER_ERROR,0);
                }else {
                    listAdapter.showLoadState(-1,0);
                }
                // Cleared on every outcome while the adapter is alive, which lets load-more
                // results through again.
                listAdapter.loading = false;
            }
        }
    }

    /**
     * Wraps the news into list items and inserts the loaded ad, if any.
     */
    private List<NewsInfo_IncludeAd> convertToItems(List<NewsInfo> list){
        // Every article gets its own wrapper with only newsInfo set, so these rows become
        // NEWS_SMALL or NEWS_BIG in getItemViewType.
        List<NewsInfo_IncludeAd> newsInfos = new ArrayList<>();
        if(list !=null){
            for (NewsInfo newsInfo : list) {
                NewsInfo_IncludeAd item = new NewsInfo_IncludeAd();
                item.newsInfo = newsInfo;
                newsInfos.add(item);
            }
        }

        // The ad goes in only if the batch has at least adInsertPosition articles. With 3, a
        // 5-article batch gets the ad at index 2. A 2-article batch gets none, and the ad stays
        // pending for the next batch.
        if (newsInfos.size() >= adInsertPosition && adInsertPosition > 0 && adInfo != null){
            NewsInfo_IncludeAd item = new NewsInfo_IncludeAd();
            item.adType = adType;
            item.adNativeInfo = adInfo;
            item.adNative = nativeAd;
            newsInfos.add(adInsertPosition - 1,item);
            // Clearing these passes ownership to the row, so releaseAds then destroys the ad
            // through the row and not through the field.
            adInfo = null;
            nativeAd = null;
        }
        // Called on every conversion. requestAd returns at once while an ad is still pending or
        // loading, so a pending ad is never replaced.
        requestAd();
        return newsInfos;
    }

    /**
     * Holds the adapter weakly, the same way RefreshCallback does.
     */
    private static class LoadMoreCallback implements HttpCallback{
        private final WeakReference<NewsListAdapter> adapter;
        public LoadMoreCallback(NewsListAdapter adapter) {
            this.adapter = new WeakReference<NewsListAdapter>(adapter);
        }

        @Override
        public void httpResult(HttpResult result) {
            NewsListAdapter listAdapter = adapter.get();
            if(listAdapter!=null) {
                //正在刷新不能加载更多
                if (listAdapter.loading) {
                    listAdapter.setFooterShown(false);
                    return;
                }
                listAdapter.setFooterShown(false);
                if(result.mErrorNo == HttpResult.CODE_OK) {
                    NewsNetInfo newsInfo = (NewsNetInfo) result.getResultObject();
                    // An empty or null article list just leaves the hidden footer and shows no
                    // tip.
                    if (newsInfo.articles != null && newsInfo.articles.size() > 0) {
                        List<NewsInfo_IncludeAd> newsInfos = listAdapter.convertToItems(newsInfo.articles);
                        // Appends at the end, after the rows already shown.
                        listAdapter.newsItems.addAll(newsInfos);
                        if(!listAdapter.loading) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (result.mErrorNo == HttpResult.CODE_NO_NETWORK) {
                    listAdapter.showLoadState(HttpResult.CODE_NO_NETWORK,0);
                } else if (result.mErrorNo == HttpResult.CODE_SEVER_ERROR || result.getCode() == 2701) {
                    listAdapter.showLoadState(HttpResult.CODE_SEVER_ERROR,0);
                }else {
                    listAdapter.showLoadState(-1,0);
                }
            }
        }
    }

    /**
     * Only the two news holders receive this listener in onCreateViewHolder, so an in-range
     * position here belongs to a row with newsInfo. An out-of-range position still starts the
     * detail activity, but with no extras.
     */
    private NewsItemClickListener itemClickListener = new NewsItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Intent intent = new Intent(context, NewsDetailShowActivity.class);
            if(position>=0&&position< newsItems.size()){
                intent.putExtra("url", newsItems.get(position).newsInfo.url);
                intent.putExtra("newsTitle", newsItems.get(position).newsInfo.title);
                intent.putExtra("newsId", newsItems.get(position).newsInfo.newsId);
                intent.putExtra("contentType", newsItems.get(position).newsInfo.contentType);
                intent.putExtra("fromType", 1);
                intent.putExtra("newsCommentNum", newsItems.get(position).newsInfo.commentNum);
                intent.putExtra("newsDetailSlotId",detailSlotId);
                if (newsStore!=null){
                    // Records the opened article in NewsStore using its id and category.
                    newsStore.recodeNewsHistory(newsItems.get(position).newsInfo.newsId,newsItems.get(position).newsInfo.newsCategory);
                }
            }
            // Any exception from starting the activity is caught and ignored.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Destroys ads already placed in items and the one loading or waiting to be placed, and drops
     * their references.
     */
    public void releaseAds(){
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            adInfo = null;
        }
        // Covers ads already placed in rows; each row's references are cleared so a later bind
        // sees adNative as null.
        for (NewsInfo_IncludeAd item : newsItems) {
            if (item.adNative != null){
                item.adNative.destroy();
                item.adNative = null;
                item.adNativeInfo = null;
            }
        }
    }

    /**
     * Starts a load only when none is running and no loaded ad is waiting. The listener fills
     * nativeAd and adInfo asynchronously, and convertToItems consumes them.
     */
    private void requestAd(){
        if (!adLoading && adInfo == null){
            adLoading = true;
            LogUtils.i("placementId","News List PlacementId: " + listSlotId);
            nativeAd = new TAdNative(context,listSlotId);
            nativeAd.setAdListener(new TAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    LogUtils.d("AdLog","onLoaded....");
                    // Stores the loaded ad for the next convertToItems. Clearing adLoading allows
                    // a new request only after adInfo has been consumed.
                    adInfo = (TAdNativeInfo) ad;
                    adLoading = false;
                }

                @Override
                public void onError(TAdError adError) {
                    super.onError(adError);
                    LogUtils.d("AdLog","onError....");
                    // Drops the failed loader. adInfo stays null, so the next convertToItems
                    // retries the request.
                    nativeAd = null;
                    adLoading = false;
                }
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            LogUtils.d("ad request...");
            nativeAd.loadAd();
        }
    }

    /**
     * Loads a replacement ad for one row. The item at position when the request is made gets the
     * new ad, even if rows were added above it in the meantime; its old ad is destroyed.
     */
    public void refreshAd(final int position){
        final NewsInfo_IncludeAd item = newsItems.get(position);
        final TAdNative refreshNativeAd = new TAdNative(context,listSlotId);
        refreshNativeAd.setAdListener(new TAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                LogUtils.d("AdLog","click refresh onLoaded....");
                // The old ad is destroyed only once the replacement has loaded, so on error the
                // row keeps showing its current ad.
                if (item.adNative != null) {
                    item.adNative.destroy();
                }
                item.adNative = refreshNativeAd;
                item.adNativeInfo = (TAdNativeInfo) ad;
                // A full refresh rebinds every row, and that re-attaches the click listener to the
                // new ad.
                notifyDataSetChanged();
            }

            @Override
            public void onError(TAdError adError) {
                super.onError(adError);
                LogUtils.d("AdLog","click refresh error....");
            }
        });
        refreshNativeAd.loadAd();
    }

    /**
     * For ad rows, each bind replaces the ad's listener so that a click reloads that row through
     * refreshAd. The position captured is the one at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AdSmallViewHolder){
            TAdNative adNative = newsItems.get(position).adNative;
            adNative.setAdListener(new TAdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    refreshAd(position);
                }
            });
            TAdNativeInfo adNativeInfo = newsItems.get(position).adNativeInfo;
            // Three cases: a loaded ad fills the native view; a null ad only logs and leaves the
            // view as it is; an ad that has not loaded shows the small default image in
            // ll_default1.
            if(adNative !=null&&adNative.isAdLoaded()){
                ((AdSmallViewHolder)holder).ll_default1.setVisibility(View.GONE);
                ((AdSmallViewHolder)holder).ll_default2.setVisibility(View.GONE);
                ((AdSmallViewHolder)holder).rl_ad_google.setVisibility(View.VISIBLE);

                ((AdSmallViewHolder)holder).rl_ad_google.addNativeAdView(((AdSmallViewHolder)holder).adLayout,adNativeInfo);
                ((AdSmallViewHolder)holder).nativeAdTitle.setText(adNativeInfo.getTitle());
                ((AdSmallViewHolder)holder).rl_ad_google.setHeadlineView(((AdSmallViewHolder)holder).nativeAdTitle);
                ((AdSmallViewHolder)holder).rl_ad_google.setImageView(((AdSmallViewHolder)holder).nativeAdIcon,adNativeInfo);

                // The title and icon are the views registered with the ad together with the native
                // container.
                List<View> views = new ArrayList<>();
                views.add(((AdSmallViewHolder)holder).nativeAdTitle);
                views.add(((AdSmallViewHolder)holder).nativeAdIcon);
                adNative.registerViews(((AdSmallViewHolder)holder).rl_ad_google,views);
            } else if (adNative == null){
                LogUtils.d("yu","Advert load failed, set item view gone...");
            }else {
                LogUtils.d("yu","Advert load default image...");
                ((AdSmallViewHolder)holder).rl_ad_google.setVisibility(View.GONE);
                ((AdSmallViewHolder)holder).ll_default1.setVisibility(View.VISIBLE);
                ((AdSmallViewHolder)holder).ll_default2.setVisibility(View.GONE);
                Glide.with(context)
                        .load(R.mipmap.ad_default_s)
                        .into(((AdSmallViewHolder)holder).defaultImage1);
            }
        }else if(holder instanceof AdBigViewHolder){
            TAdNative adNative = newsItems.get(position).adNative;
            adNative.setAdListener(new TAdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    refreshAd(position);
                }
            });
            TAdNativeInfo adNativeInfo = newsItems.get(position).adNativeInfo;
            // Same three cases as the small ad, except the fallback uses ll_default2,
            // defaultImage2 and the large default image.
            if(adNative !=null&&adNative.isAdLoaded()){
                ((AdBigViewHolder)holder).ll_default1.setVisibility(View.GONE);
                ((AdBigViewHolder)holder).ll_default2.setVisibility(View.GONE);
                ((AdBigViewHolder)holder).rl_ad_google.setVisibility(View.VISIBLE);

                ((AdBigViewHolder)holder).rl_ad_google.addNativeAdView(((AdBigViewHolder)holder).adLayout,adNativeInfo);
                ((AdBigViewHolder)holder).nativeAdTitle.setText(adNativeInfo.getTitle());
                ((AdBigViewHolder)holder).rl_ad_google.setHeadlineView(((AdBigViewHolder)holder).nativeAdTitle);
                ((AdBigViewHolder)holder).rl_ad_google.setImageView(((AdBigViewHolder)holder).nativeAdIcon,adNativeInfo);

                List<View> views = new ArrayList<>();
                views.add(((AdBigViewHolder)holder).nativeAdTitle);
                views.add(((AdBigViewHolder)holder).nativeAdIcon);
                adNative.registerViews(((AdBigViewHolder)holder).rl_ad_google,views);
            } else if (adNative == null){
                LogUtils.d("yu","Advert load failed, set item view gone...");
            }else {
                LogUtils.d("yu","Advert load default image...");
                ((AdBigViewHolder)holder).rl_ad_google.setVisibility(View.GONE);
                ((AdBigViewHolder)holder).ll_default1.setVisibility(View.GONE);
                ((AdBigViewHolder)holder).ll_default2.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(R.mipmap.ad_default_l)
                        .into(((AdBigViewHolder)holder).defaultImage2);
            }
        }else if(holder instanceof NewsSmallViewHolder){
            bindSmallNews(position,holder);
        }else if(holder instanceof NewsBigViewHolder){
            bindBigNews(position,holder);
        }else if(holder instanceof NewsRecycleFootViewHolder){
            ((NewsRecycleFootViewHolder)holder).mIvLoading.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate);
            anim.setInterpolator(new LinearInterpolator());
            ((NewsRecycleFootViewHolder)holder).mIvLoading.startAnimation(anim);
        }
    }

    /**
     * Shows the source as the byline, whereas bindBigNews shows the author.
     */
    private void bindSmallNews(int position,RecyclerView.ViewHolder holder){
        NewsInfo newsInfo = newsItems.get(position).newsInfo;

        Glide.with(context)
                .load(newsInfo.urlToImage)
                .fitCenter()
                .placeholder(android.R.color.darker_gray)
                .into(((NewsSmallViewHolder)holder).iv_news1);
        ((NewsSmallViewHolder)holder).tv_news1_title.setText(newsInfo.title);
        // Shows the first ten characters of publishedAt and hides the date view when the string is
        // null or empty.
        if(newsInfo.publishedAt!=null&&newsInfo.publishedAt.length()>0){
            ((NewsSmallViewHolder)holder).tv_news1_date.setVisibility(View.VISIBLE);
            ((NewsSmallViewHolder)holder).tv_news1_date.setText(newsInfo.publishedAt.substring(0,10));
        }else{
            ((NewsSmallViewHolder)holder).tv_news1_date.setVisibility(View.GONE);
        }
        if(newsInfo.source!=null&&newsInfo.source.length()>0){
            ((NewsSmallViewHolder)holder).tv_news1_author.setVisibility(View.VISIBLE);
            ((NewsSmallViewHolder)holder).tv_news1_author.setText(newsInfo.source);
        }else{
            ((NewsSmallViewHolder)holder).tv_news1_author.setVisibility(View.GONE);
        }
        // A negative viewNum leaves the count text as it is.
        if(newsInfo.viewNum >= 0){
            ((NewsSmallViewHolder)holder).tv_news1_view_num.setText(Util.counterViewNum(newsInfo.viewNum));
        }
    }


    private void bindBigNews(int position,RecyclerView.ViewHolder holder){
        NewsInfo newsInfo = newsItems.get(position).newsInfo;
        Glide.with(context)
                .load(newsInfo.urlToImage)
                .fitCenter()
                .placeholder(android.R.color.darker_gray)
                .into(((NewsBigViewHolder)holder).iv_news2);
        ((NewsBigViewHolder)holder).tv_news2_title.setText(newsInfo.title);
        if(newsInfo.publishedAt!=null&&newsInfo.publishedAt.length()>0){
            ((NewsBigViewHolder)holder).tv_news2_date.setVisibility(View.VISIBLE);
            ((NewsBigViewHolder)holder).tv_news2_date.setText(newsInfo.publishedAt.substring(0,10));
        }else{
            ((NewsBigViewHolder)holder).tv_news2_date.setVisibility(View.GONE);
        }
        if(newsInfo.author!=null&&newsInfo.author.length()>0){
            ((NewsBigViewHolder)holder).tv_news2_author.setVisibility(View.VISIBLE);
            ((NewsBigViewHolder)holder).tv_news2_author.setText(newsInfo.author);
        }else{
            ((NewsBigViewHolder)holder).tv_news2_author.setVisibility(View.GONE);
        }
        if(newsInfo.viewNum >= 0){
            ((NewsBigViewHolder)holder).tv_news2_view_num.setText(Util.counterViewNum(newsInfo.viewNum));
        }
    }

    /**
     * Returns -1 for a negative position. The footer is chosen for any position at or past the row
     * count while it is shown. Rows holding adNativeInfo return their stored adType. News rows are
     * NEWS_BIG when imageSize is "2" and NEWS_SMALL otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if(newsItems==null||position<0)return -1;
        int newsSize = getNewsCount();
        LogUtils.d("getItemViewType ,position+ " +position);
        if(footerCount!=0&&position>=newsSize ){
            return ItemType.FOOTER.ordinal();
        }else if(newsItems.get(position).adNativeInfo!=null){
            return newsItems.get(position).adType;
        }else{
            if("2".equals(newsItems.get(position).newsInfo.imageSize)){
                return ItemType.NEWS_BIG.ordinal();
            }else{
                return ItemType.NEWS_SMALL.ordinal();
            }
        }
    }

    /**
     * Row count without the footer; the footer test in getItemViewType and getItemCount both build
     * on it.
     */
    public int getNewsCount() {
        return newsItems == null ? 0:newsItems.size();
    }

    @Override
    public int getItemCount() {
        return getNewsCount() + footerCount;
    }

    /**
     * type selects the tip text; count is used only for CODE_OK. For no network and for unknown
     * codes, the empty view appears only when there are no rows. The tip then slides down and back
     * whether or not the texts were set.
     */
    public void showLoadState(int type,int count){
        if(((MoreNewsActivity)context).tipView!=null && ((MoreNewsActivity)context).tipTextView!=null){
            switch (type){
                case HttpResult.CODE_OK:
                    ((MoreNewsActivity)context).emptyView.setVisibility(View.INVISIBLE);
                    ((MoreNewsActivity)context).tipTextView.setText(count + context.getString(R.string.tip_more_news_added));
                    break;
                case HttpResult.CODE_NO_NETWORK:
                    if(newsItems ==null||newsItems.size()<=0){
                        ((MoreNewsActivity)context).emptyView.setVisibility(View.VISIBLE);
                        ((MoreNewsActivity)context).emptyImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.no_wifi_news));
                        ((MoreNewsActivity)context).emptyTextView.setText(context.getResources().getString(R.string.news_no_network_msg));
                    }
                    ((MoreNewsActivity)context).tipTextView.setText(context.getString(R.string.tip_no_network));
                    break;
                case HttpResult.CODE_SEVER_ERROR:
                    ((MoreNewsActivity)context).emptyView.setVisibility(View.INVISIBLE);
                    ((MoreNewsActivity)context).tipTextView.setText(context.getString(R.string.tip_no_more));
                    break;
                default:
                    if(newsItems ==null||newsItems.size()<=0){
                        ((MoreNewsActivity)context).emptyView.setVisibility(View.VISIBLE);
                        ((MoreNewsActivity)context).emptyImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.no_news));
                        ((MoreNewsActivity)context).emptyTextView.setText(context.getResources().getString(R.string.news_no_more_data_msg));
                    }
                    ((MoreNewsActivity)context).tipTextView.setText(context.getString(R.string.tip_load_fail));
                    break;
            }
        }
        // The slide distance in pixels comes from the dimen_32dp resource.
        int dimen = context.getResources().getDimensionPixelOffset(R.dimen.dimen_32dp);
        // Slides the tip down by dimen - 1 pixels over 500 ms and keeps it there. For example,
        // with dimen 64 it moves from 0 to 63.
        final TranslateAnimation taShow = new TranslateAnimation(0, 0, 0, dimen - 1);
        taShow.setDuration(500);
        taShow.setFillAfter(true);
        taShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Built when the show animation ends, so the hide starts only afterwards. It waits
                // 1500 ms, then moves from dimen - 1 to 1 - dimen, which is 63 to -63 for dimen
                // 64.
                final TranslateAnimation taHide = new TranslateAnimation(0, 0, dimen - 1, 1 - dimen);
                taHide.setDuration(500);
                taHide.setStartOffset(1500);
                taHide.setFillAfter(true);
                if(((MoreNewsActivity)context).tipView!=null)
                    ((MoreNewsActivity)context).tipView.startAnimation(taHide);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        if(((MoreNewsActivity)context).tipView!=null)
            ((MoreNewsActivity)context).tipView.startAnimation(taShow);
    }

}
