/*
 * Fills a news detail list: each NewsDetailItem's type value picks one of seven row kinds, from a
 * header hosting a WebView through an ad, a like/dislike bar, related news, a comment title,
 * comments and a footer button. Like and dislike state is loaded from preferences in the
 * constructor. A tap changes it through updateLikeAction, then toggleLikeState, then uploadLike,
 * and server counts return through LikeCallback into setLikeCounts. The comment button and
 * promoted related items open a URI, falling back to the app store. All rows except the header are
 * bound invisible until setItemsVisible(true) is called and the rows are rebound.
 */
package transsion.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.transsion.core.log.LogUtils;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import transsion.sdk.R;
import transsion.sdk.activity.NewsDetailShowActivity;
import transsion.sdk.bean.NewsDetailItem;
import transsion.sdk.bean.NewsLikeBean;
import transsion.sdk.cache.HtmlHelper;
import transsion.sdk.external.ui.NewsExternalUIManager;
import transsion.sdk.http.HttpCallback;
import transsion.sdk.http.HttpResult;
import transsion.sdk.sdk.NewsStore;
import transsion.sdk.utils.SimpleDateFormatUtil;
import transsion.sdk.utils.TAUtil;
import transsion.sdk.utils.Util;
import transsion.sdk.viewholder.CommendTitleViewHolder;
import transsion.sdk.viewholder.DetailsLikeViewHolder;
import transsion.sdk.viewholder.Details_CommentViewHolder;
import transsion.sdk.viewholder.Details_MiddleAdViewHolder;
import transsion.sdk.viewholder.Details_RecommendViewholder;
import transsion.sdk.viewholder.FootViewHolder;
import transsion.sdk.viewholder.NewsItemClickListener;

public class NewsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The ordinals must match the values stored in NewsDetailItem.type. getItemViewType returns
     * that field unchanged and onCreateViewHolder compares it with ordinal(), so reordering these
     * constants remaps every row.
     */
    public enum ViewType {
        WEBVIEW,  //0
        AD,  //1
        LIKE, // 2
        RECOMMEND,  //3
        COMMEND_TITLE,//4
        COMMENT,  //5
        COMMENT_BUTTON//6
    }

    /**
     * The caller's list reference is stored as is, so changes made through addItem or getItems
     * show in the adapter. Nothing here calls notify after such a change.
     */
    List<NewsDetailItem> items;
    TAdNativeInfo adInfo;
    TAdNative adNative;
    private Context context;
    private LayoutInflater inflater;
    private SharedPreferencesUtil prefs = null;
    /**
     * While false, every bound row except the header is set INVISIBLE, which keeps its space in
     * the layout.
     */
    private boolean itemsVisible = false;
    private String commentUrl;
    private String marketUrl;
    private String newsId;
    /**
     * A positive count switches the footer label to view-all and hides the no-comment image in the
     * comment title row.
     */
    private int commentCount = 0;
    /**
     * These two flags are persisted per news item in the "isLikeNews" preferences and decide which
     * like or dislike icon is highlighted.
     */
    private boolean isLiked;
    private boolean isDisliked;
    private int likeCount;
    private int dislikeCount;
    private boolean enabled = true;
    /**
     * Holds the action code from the last updateLikeAction call, from 0 to 6. toggleLikeState
     * applies it locally and uploadLike sends it, so both must follow updateLikeAction.
     */
    private int likeAction;

    public void setItemsVisible(boolean itemsVisible) {
        this.itemsVisible = itemsVisible;
    }

    public void addItem(NewsDetailItem item) {
        this.items.add(item);
    }

    /**
     * A server count of 0 is raised to 1 when the user's own vote is set, so a highlighted icon
     * never shows zero. For example, isLiked true with likeNum 0 gives likeCount 1, while likeNum
     * 5 gives 5.
     */
    public void setLikeCounts(int likeNum, int dislikeNum) {
        likeCount = (isLiked && likeNum == 0) ? 1 : likeNum;
        dislikeCount = (isDisliked && dislikeNum == 0) ? 1 : dislikeNum;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public List<NewsDetailItem> getItems() {
        return items;
    }

    /**
     * The keys are the news id with a suffix appended: newsId "42" reads "42isLikeNews" and
     * "42isDislikeNews", and both default to false. The counts stay 0 until setLikeCounts or a
     * like tap changes them.
     */
    public NewsDetailAdapter(Context context, List<NewsDetailItem> list, String newsId) {
        prefs = SharedPreferencesUtil.getInstance("NewsSDK");
        this.context = context;
        this.items = list;
        this.newsId = newsId;
        this.inflater = LayoutInflater.from(context);
        isLiked = SharedPreferencesUtil.getInstance("isLikeNews").getBoolean(this.newsId + "isLikeNews", false);
        isDisliked = SharedPreferencesUtil.getInstance("isLikeNews").getBoolean(this.newsId + "isDislikeNews", false);
    }

    public void setAdNative(TAdNative ad) {
        this.adNative = ad;
    }

    /**
     * The refresh is posted to the decor view so that it runs on the UI thread after the current
     * layout pass. It only targets adapter position 1, so the ad row must sit there for a newly
     * loaded ad to appear. Nothing is refreshed when the context is not NewsDetailShowActivity.
     */
    public void setAdInfo(TAdNativeInfo info) {
        this.adInfo = info;
        if (context != null && context instanceof NewsDetailShowActivity) {
            ((NewsDetailShowActivity) context).getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(1);
                }
            });
        }
    }

    public void setCommentCount(int count) {
        this.commentCount = count;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.WEBVIEW.ordinal()) {
            return new HeaderViewHolder(inflater.inflate(R.layout.listview_header, parent, false));
        } else if (viewType == ViewType.COMMENT.ordinal()) {
            return new Details_CommentViewHolder(inflater.inflate(R.layout.single_commend_layout, parent, false));
        } else if (viewType == ViewType.RECOMMEND.ordinal()) {
            // Related rows share one listener, which receives the adapter position and looks the
            // item up again in items.
            return new Details_RecommendViewholder(inflater.inflate(R.layout.news_detail_list_item_related_news, parent, false), itemClickListener);
        } else if (viewType == ViewType.AD.ordinal()) {
            return new Details_MiddleAdViewHolder(inflater, inflater.inflate(R.layout.news_detail_ads, parent, false));
        } else if (viewType == ViewType.COMMENT_BUTTON.ordinal()) {
            // The footer and like holders get this adapter as their click listener, so their taps
            // reach onClick, which dispatches by view id.
            return new FootViewHolder(inflater.inflate(R.layout.listview_footer, parent, false), this);
        } else if (viewType == ViewType.COMMEND_TITLE.ordinal()) {
            return new CommendTitleViewHolder(inflater.inflate(R.layout.news_detail_commend_title, parent, false));
        } else if (viewType == ViewType.LIKE.ordinal()) {
            return new DetailsLikeViewHolder(inflater.inflate(R.layout.details_like_layout, parent, false), this);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both vote buttons run the same three steps in order: derive the action from the current
        // state, apply it locally, then upload that same action.
        if (id == R.id.comment_btn) {
            // 事件 打点
            Bundle bundle = new Bundle();
            bundle.putString("category", context.getApplicationContext().getPackageName());
            bundle.putString("card_id", "202-" + newsId);
            if (TAUtil.getAnalytics() != null)
                TAUtil.getAnalytics().post("news", bundle);

            openUri(commentUrl);
        } else if (id == R.id.ll_like_news) {
            updateLikeAction(true);
            toggleLikeState();
            uploadLike();
        } else if (id == R.id.ll_dislike_news) {
            updateLikeAction(false);
            toggleLikeState();
            uploadLike();
        }
    }

    /**
     * Returns early on a rapid repeat tap. A null URI, or one that no installed activity can
     * handle, goes to openMarket. Any exception while parsing or starting is printed and
     * swallowed.
     */
    public void openUri(String uri) {
        if (Util.isDoubleClick()) {
            return;
        }
        if (uri != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    LogUtils.d("JumpWithUri", "Can't find Activity: " + uri);
                    openMarket();
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            openMarket();
        }
    }

    public void openMarket() {
        // Nothing is launched without enough storage; a toast is shown instead.
        if (Util.isRoomEnough()) {
            // A null, empty or "null" market URL is normalized to null in the field itself, so the
            // built-in store link is used from then on.
            if (marketUrl == null || "".equals(marketUrl) || "null".equalsIgnoreCase(marketUrl))
                marketUrl = null;
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl == null ? "market://details?id=com.example.newsreader" : marketUrl)));
            } catch (Exception e) {
                LogUtils.e("Not installed GP can not jump", e.getMessage());
            }
        } else {
            NewsExternalUIManager.ShowToast(context, context.getString(R.string.no_storage), Toast.LENGTH_SHORT);
        }


    }

    /**
     * Maps the current state and the tapped button to a code. From neither vote, like gives 1 and
     * dislike 2. From liked, like gives 3 and dislike 6. From disliked, like gives 5 and dislike
     * 4. For example, a user who already liked and taps dislike gets 6. Both flags true gives 0,
     * which the later steps ignore.
     */
    public void updateLikeAction(boolean isLike) {
        int action;
        // 1:点赞, 2:点踩, 3:取消点赞，4:取消点踩, 5：点赞取消点踩, 6：点踩取消点赞
        if (!isLiked && !isDisliked) {
            action = isLike ? 1 : 2;
        } else if (isLiked && !isDisliked) {
            action = isLike ? 3 : 6;
        } else if (!isLiked && isDisliked) {
            action = isLike ? 5 : 4;
        } else {
            action = 0;
        }
        likeAction = action;
    }

    public void toggleLikeState() {
        // 1:点赞, 3:取消点赞
        if (likeAction == 1 || likeAction == 3) {
            isLiked = !isLiked;
            SharedPreferencesUtil.getInstance("isLikeNews").putBoolean(newsId + "isLikeNews", isLiked);
            // 2:点踩, 4:取消点踩
        } else if (likeAction == 2 || likeAction == 4) {
            isDisliked = !isDisliked;
            SharedPreferencesUtil.getInstance("isLikeNews").putBoolean(newsId + "isDislikeNews", isDisliked);
            // 5：点赞取消点踩, 6：点踩取消点赞
        } else if (likeAction == 5 || likeAction == 6) {
            isLiked = !isLiked;
            SharedPreferencesUtil.getInstance("isLikeNews").putBoolean(newsId + "isLikeNews", isLiked);
            isDisliked = !isDisliked;
            SharedPreferencesUtil.getInstance("isLikeNews").putBoolean(newsId + "isDislikeNews", isDisliked);
        }

        // The counts move with the flags. For example, with likeCount 10, dislikeCount 3 and
        // action 6, the result is 9 likes and 4 dislikes. Code 0 leaves everything unchanged.
        switch (likeAction) {
            case 1:
                likeCount++;
                break;
            case 2:
                dislikeCount++;
                break;
            case 3:
                likeCount--;
                break;
            case 4:
                dislikeCount--;
                break;
            case 5:
                likeCount++;
                dislikeCount--;
                break;
            case 6:
                likeCount--;
                dislikeCount++;
                break;
            default:
                break;
        }
        notifyLikeRowChanged();
    }

    // The like row is row 2 with the middle ad and row 1 without it.
    private void notifyLikeRowChanged() {
        // Scans the whole list and refreshes every LIKE row, so this works wherever that row sits.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == ViewType.LIKE.ordinal()) {
                notifyItemChanged(i);
            }
        }
    }

    public void uploadLike() {
        // Sends the action computed by the latest updateLikeAction. The server's counts arrive
        // later through LikeCallback.
        NewsStore.getInstance(context.getApplicationContext()).uploadLikeNum(newsId, likeAction, new LikeCallback(this));
    }

    /**
     * Holds the adapter weakly so that a pending request does not keep it or its activity context
     * alive. If the adapter has been collected, the response is dropped.
     */
    private static class LikeCallback implements HttpCallback {
        private final WeakReference<NewsDetailAdapter> adapterRef;

        public LikeCallback(NewsDetailAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void httpResult(HttpResult result) {
            NewsDetailAdapter adapter = adapterRef.get();
            // Only a CODE_OK result carrying a NewsLikeBean replaces the local counts.
            // setLikeCounts still raises a zero count to 1 for the user's own vote.
            if (adapter != null && result.mErrorNo == HttpResult.CODE_OK && result.getResultObject() instanceof NewsLikeBean) {
                NewsLikeBean likeBean = (NewsLikeBean) result.getResultObject();
                adapter.setLikeCounts(likeBean.likeNum, likeBean.dislikeNum);
                adapter.notifyLikeRowChanged();
            }
        }
    }

    private NewsItemClickListener itemClickListener = new NewsItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Ignores positions outside the list, such as the value passed for a row that is no
            // longer bound.
            if (position < 0 || position >= items.size())
                return;
            // A promoted item posts a "201-" analytics event and opens its deep link, falling back
            // to the store through openUri. Any other item opens a new detail screen with fromType
            // 2, and the current screen is finished. That cast requires the context to be
            // NewsDetailShowActivity.
            if (items.get(position).isPromote == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("category", context.getApplicationContext().getPackageName());
                bundle.putString("card_id", "201-" + newsId);
                if (TAUtil.getAnalytics() != null)
                    TAUtil.getAnalytics().post("news", bundle);
                openUri(items.get(position).commentDeepLink);
            } else {
                Intent intent = new Intent(context, NewsDetailShowActivity.class);
                intent.putExtra("newsId", items.get(position).newsId);
                intent.putExtra("url", items.get(position).url);
                intent.putExtra("contentType", items.get(position).contentType);
                intent.putExtra("fromType", 2);
                context.startActivity(intent);
                ((NewsDetailShowActivity) context).finish();
            }
        }
    };

    /**
     * Must be set before the header holder is created, because HeaderViewHolder attaches webView
     * to its layout in its constructor.
     */
    private WebView webView = null;
    private String webUrl = null;

    public void setWebView(WebView webview, String url) {
        this.webView = webview;
        this.webUrl = url;
    }

    /**
     * Makes the HTML load happen once, on the first header bind. Later rebinds of the header do
     * not reload the page.
     */
    boolean webInitialized = false;

    private void initWebView() {
        if (!webInitialized) {
            HtmlHelper.getInstance(context.getApplicationContext())
                    .loadHtml(context, webView, webUrl);
            webInitialized = true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            initWebView();
        } else if (holder instanceof Details_RecommendViewholder) {
            // 相关新闻
            holder.itemView.setVisibility(itemsVisible ? View.VISIBLE : View.INVISIBLE);
            // isHead shows the related-news section heading above the first related row. isEnding
            // hides the divider under the last one.
            if (items.get(position).isHead) {
                ((Details_RecommendViewholder) holder).ll_news_detail_related.setVisibility(View.VISIBLE);
            } else {
                ((Details_RecommendViewholder) holder).ll_news_detail_related.setVisibility(View.GONE);
            }
            if (items.get(position).isEnding) {
                ((Details_RecommendViewholder) holder).iv_recommend_divider.setVisibility(View.GONE);

            } else {
                ((Details_RecommendViewholder) holder).iv_recommend_divider.setVisibility(View.VISIBLE);
            }
            // A promoted item shows an app marker next to its title.
            if (items.get(position).isPromote == 1) {
                ((Details_RecommendViewholder) holder).tvAppIcon.setVisibility(View.VISIBLE);
            } else {
                ((Details_RecommendViewholder) holder).tvAppIcon.setVisibility(View.GONE);
            }
            // The image view is shown only for a non-empty URL. Glide loads it through the
            // application context, with a background-color placeholder.
            if (items.get(position).urlToImage != null && items.get(position).urlToImage.length() > 0) {
                ((Details_RecommendViewholder) holder).iv_news_detail_related.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext()).load(items.get(position).urlToImage).fitCenter()
                        .placeholder(R.color.news_bg_color)
                        .into(((Details_RecommendViewholder) holder).iv_news_detail_related);
            } else {
                ((Details_RecommendViewholder) holder).iv_news_detail_related.setVisibility(View.GONE);
            }
            ((Details_RecommendViewholder) holder).tv_news_detail_related_title.setText(items.get(position).title);
        } else if (holder instanceof Details_CommentViewHolder) {
            // 列表item评论
            holder.itemView.setVisibility(itemsVisible ? View.VISIBLE : View.INVISIBLE);
            // commentType 1 hides the whole comment body but leaves the row in the list.
            if (items.get(position).commentType == 1) {
                ((Details_CommentViewHolder) holder).rl_news_detail_comment.setVisibility(View.GONE);
            } else {
                ((Details_CommentViewHolder) holder).rl_news_detail_comment.setVisibility(View.VISIBLE);

                // A missing or empty avatar URL shows the default user icon, which is also the
                // placeholder while loading.
                if (items.get(position).commentHeadPortrait != null && items.get(position).commentHeadPortrait.length() > 0) {

                    Glide.with(context.getApplicationContext()).load(items.get(position).commentHeadPortrait).fitCenter()
                            .placeholder(R.drawable.user_icon_default)
                            .into(((Details_CommentViewHolder) holder).comment_user_icon);
                } else {
                    ((Details_CommentViewHolder) holder).comment_user_icon.setImageResource(R.drawable.user_icon_default);
                }
                if (items.get(position).commentNickname != null && items.get(position).commentNickname.length() > 0) {
                    ((Details_CommentViewHolder) holder).comment_user_nickname_tv.setText(items.get(position).commentNickname);
                } else {
                    // With no nickname, the stored "uid" is shown instead; when that is absent
                    // this reads "0".
                    long uid = prefs.getLong("uid", 0L);
                    ((Details_CommentViewHolder) holder).comment_user_nickname_tv.setText(uid + "");
                }
                // Only null hides the country; an empty string leaves it visible with blank text.
                if (items.get(position).commentCountry != null) {
                    ((Details_CommentViewHolder) holder).comment_user_country.setVisibility(View.VISIBLE);
                    ((Details_CommentViewHolder) holder).comment_user_country.setText(items.get(position).commentCountry);
                } else {
                    ((Details_CommentViewHolder) holder).comment_user_country.setVisibility(View.GONE);
                }
                // The stored time is formatted by SimpleDateFormatUtil.getStrTime; an empty time
                // clears the text so a recycled view shows no old value.
                if (!TextUtils.isEmpty(items.get(position).commentTime)) {
                    ((Details_CommentViewHolder) holder).comment_user_publishTime_tv.setText(SimpleDateFormatUtil.getStrTime(items.get(position).commentTime));
                } else {
                    ((Details_CommentViewHolder) holder).comment_user_publishTime_tv.setText("");
                }
                ((Details_CommentViewHolder) holder).comment_user_publishTime_tv.setVisibility(View.VISIBLE);

                ((Details_CommentViewHolder) holder).comment_user_content.setText(items.get(position).commentContent);


            }


        } else if (holder instanceof Details_MiddleAdViewHolder) {
            // 广告
            holder.itemView.setVisibility(itemsVisible ? View.VISIBLE : View.INVISIBLE);
            // The row stays blank until both the ad loader and the ad data are set. setAdInfo then
            // triggers a rebind of position 1.
            if (adNative == null || adInfo == null)
                return;
            ((Details_MiddleAdViewHolder) holder).adViewFacebook.addNativeAdView(((Details_MiddleAdViewHolder) holder).adLayout, adInfo);
            ((Details_MiddleAdViewHolder) holder).nativeAdTitle.setText(adInfo.getTitle());
            ((Details_MiddleAdViewHolder) holder).nativeAdBody.setText(adInfo.getDescription());
            ((Details_MiddleAdViewHolder) holder).adViewFacebook.setHeadlineView(((Details_MiddleAdViewHolder) holder).nativeAdTitle);
            ((Details_MiddleAdViewHolder) holder).adViewFacebook.setBodyView(((Details_MiddleAdViewHolder) holder).nativeAdBody);
            // The icon and the large image are hidden when their URLs are missing, yet all four
            // views are still passed to registerViews as click targets.
            if (adInfo.getIcon() != null && adInfo.getIcon().getIconUrl() != null && adInfo.getIcon().getIconUrl().length() > 0) {
                ((Details_MiddleAdViewHolder) holder).nativeAdIcon.setVisibility(View.VISIBLE);
                ((Details_MiddleAdViewHolder) holder).adViewFacebook.setIconView(((Details_MiddleAdViewHolder) holder).nativeAdIcon, adInfo);
            } else {
                ((Details_MiddleAdViewHolder) holder).nativeAdIcon.setVisibility(View.GONE);
            }
            if (adInfo.getImage() != null && adInfo.getImage().getUrl() != null && adInfo.getImage().getUrl().length() > 0) {
                ((Details_MiddleAdViewHolder) holder).iv_news_detail_ad_big_image.setVisibility(View.VISIBLE);
                ((Details_MiddleAdViewHolder) holder).adViewFacebook.setImageView(((Details_MiddleAdViewHolder) holder).iv_news_detail_ad_big_image, adInfo);
            } else {
                ((Details_MiddleAdViewHolder) holder).iv_news_detail_ad_big_image.setVisibility(View.GONE);
            }
            List<View> clickViews = new ArrayList<>();
            clickViews.add(((Details_MiddleAdViewHolder) holder).nativeAdTitle);
            clickViews.add(((Details_MiddleAdViewHolder) holder).nativeAdBody);
            clickViews.add(((Details_MiddleAdViewHolder) holder).nativeAdIcon);
            clickViews.add(((Details_MiddleAdViewHolder) holder).iv_news_detail_ad_big_image);
            adNative.registerViews(((Details_MiddleAdViewHolder) holder).adViewFacebook, clickViews);

        } else if (holder instanceof FootViewHolder) {
            // "查看所有评论"
            holder.itemView.setVisibility(itemsVisible ? View.VISIBLE : View.INVISIBLE);
            ((FootViewHolder) holder).mCommentButton.setText(commentCount > 0 ? context.getString(R.string.view_all_comment) : context.getString(R.string.none_comment));
        } else if (holder instanceof CommendTitleViewHolder) {
            // 评论头部
            holder.itemView.setVisibility(itemsVisible ? View.VISIBLE : View.INVISIBLE);
            ((CommendTitleViewHolder) holder).mIvNoComment.setVisibility(commentCount > 0 ? View.GONE : View.VISIBLE);
        } else if (holder instanceof DetailsLikeViewHolder) {
            // 点赞
            holder.itemView.setVisibility(itemsVisible ? View.VISIBLE : View.INVISIBLE);

            // Util.counterLikeNum formats each count. When the result is "0", the label shows the
            // word like or dislike instead of a number.
            String likeStr = Util.counterLikeNum(likeCount);
            String dislikeStr = Util.counterLikeNum(dislikeCount);
            ((DetailsLikeViewHolder) holder).tvLikeNewsCount.setText(("0".equals(likeStr)) ? context.getString(R.string.like) : likeStr);
            ((DetailsLikeViewHolder) holder).tvDislikeNewsCount.setText(("0".equals(dislikeStr)) ? context.getString(R.string.dislike) : dislikeStr);

            // A highlight appears only when exactly one flag is set. Neither or both leave both
            // icons and labels in the plain style.
            if (isLiked && !isDisliked) {
                ((DetailsLikeViewHolder) holder).ivIsLikeNews.setImageDrawable(context.getResources().getDrawable(R.mipmap.detail_like_sel_icon));
                ((DetailsLikeViewHolder) holder).ivIsDislikeNews.setImageDrawable(context.getResources().getDrawable(R.mipmap.detail_dislike_icon));
                ((DetailsLikeViewHolder) holder).tvLikeNewsCount.setTextColor(context.getResources().getColor(R.color.country_text_color));
                ((DetailsLikeViewHolder) holder).tvDislikeNewsCount.setTextColor(context.getResources().getColor(R.color.news_comment_content_color));
            } else if (!isLiked && isDisliked) {
                ((DetailsLikeViewHolder) holder).ivIsLikeNews.setImageDrawable(context.getResources().getDrawable(R.mipmap.detail_like_icon));
                ((DetailsLikeViewHolder) holder).ivIsDislikeNews.setImageDrawable(context.getResources().getDrawable(R.mipmap.detail_dislike_sel_icon));
                ((DetailsLikeViewHolder) holder).tvLikeNewsCount.setTextColor(context.getResources().getColor(R.color.news_comment_content_color));
                ((DetailsLikeViewHolder) holder).tvDislikeNewsCount.setTextColor(context.getResources().getColor(R.color.country_text_color));
            } else {
                ((DetailsLikeViewHolder) holder).ivIsLikeNews.setImageDrawable(context.getResources().getDrawable(R.mipmap.detail_like_icon));
                ((DetailsLikeViewHolder) holder).ivIsDislikeNews.setImageDrawable(context.getResources().getDrawable(R.mipmap.detail_dislike_icon));
                ((DetailsLikeViewHolder) holder).tvLikeNewsCount.setTextColor(context.getResources().getColor(R.color.news_comment_content_color));
                ((DetailsLikeViewHolder) holder).tvDislikeNewsCount.setTextColor(context.getResources().getColor(R.color.news_comment_content_color));
            }
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Returns -1 for a null list, a negative position or a position past the end.
        if (items == null || pos < 0)
            return -1;
        return (items.size() > 0 && pos < items.size()) ? items.get(pos).type : -1;
    }

    public int getDataCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * It is an inner class so that it can read the adapter's webView. A null webView leaves the
     * header layout empty, and the page load in initWebView is separate from attaching the view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout headerLayout;

        public HeaderViewHolder(View view) {
            super(view);
            headerLayout = view.findViewById(R.id.rl_listview_header);
            if (webView != null)
                headerLayout.addView(webView);
        }
    }
}
