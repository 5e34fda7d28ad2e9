/*
 * Shows a vertically scrolling news list that refreshes on pull-down and loads more items when the
 * user drags upward at the end of the list. onCreate finds the views, then wires the RecyclerView,
 * then starts the first refresh with the spinner showing. NewsListAdapter does the fetching, while
 * this activity only decides when refresh, loadMore and the footer happen. On destroy the
 * adapter's ads are released.
 */
package transsion.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.transsion.core.CoreUtil;
import com.transsion.core.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import transsion.sdk.R;
import transsion.sdk.adapter.NewsListAdapter;
import transsion.sdk.bean.NewsInfo;
import transsion.sdk.view.WrapContentLinearLayoutManager;

/**
 * 更多新闻页面
 */

public class MoreNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private float touchStartY;
    /**
     * Set once a load-more starts within the current gesture and cleared on every ACTION_DOWN and
     * ACTION_UP, so one drag triggers at most one loadMore.
     */
    boolean isLoadingMore;
    public RecyclerView newsRecyclerView;
    public View tipView;

    public TextView tipTextView;

    public TextView titleText;
    public TextView emptyTextView;
    public ImageView backButton;
    public ImageView emptyImageView;
    public RelativeLayout emptyView;

    int countryCode = 0;
    public SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<NewsInfo> newsList;
    NewsListAdapter newsAdapter;
    WrapContentLinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_news);
        // initViews must run first, because initRecyclerView uses newsRecyclerView and the refresh
        // below uses swipeRefreshLayout, and both are found there.
        initViews();
        initRecyclerView();
        swipeRefreshLayout.setRefreshing(true);
        newsAdapter.refresh();
    }


    private void initRecyclerView() {
        newsList = new ArrayList<>();
        newsAdapter = new NewsListAdapter(this, newsList);
        layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.setAdapter(newsAdapter);
        newsRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isLoadingMore = false;
                        touchStartY = e.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        isLoadingMore = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (!isLoadingMore) {
                            // A move counts only when the finger is more than 40 px above where it
                            // went down: moving from y=500 to y=455 gives -45 and qualifies, while
                            // y=470 gives -30 and does not.
                            if (e.getY() - touchStartY < -40 && !newsAdapter.isLoading()) {
                                if (null == layoutManager) {
                                    layoutManager = (WrapContentLinearLayoutManager) newsRecyclerView.getLayoutManager();
                                }

                                int position = layoutManager.findLastVisibleItemPosition();

                                // Fires only when the last visible row is the adapter's last item,
                                // meaning the list is scrolled to its end; a position of -1, when
                                // no rows are visible, is excluded.
                                if (position >= 0 && newsAdapter.getItemCount() - 1 == position) {
                                    isLoadingMore = true;
                                    // The footer appears at once and loadMore runs 500 ms later on
                                    // the main thread through postDelayed.
                                    newsAdapter.setFooterShown(true);
                                    newsRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            newsAdapter.loadMore();
                                        }
                                    }, 500);
                                }
                            }
                        }
                        break;
                }
                // Returning false never claims the gesture, so the RecyclerView keeps scrolling
                // normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        newsRecyclerView = findViewById(R.id.recycler_view_news);

        tipView = findViewById(R.id.layout_toast);
        tipTextView = findViewById(R.id.tv_toast);

        titleText = findViewById(R.id.tv_title_name);
        emptyView = findViewById(R.id.rl_news_tips);
        emptyTextView = findViewById(R.id.tv_no_news);
        emptyImageView = findViewById(R.id.iv_no_news);

        titleText.setText(getResources().getString(R.string.news_title));
        backButton = findViewById(R.id.iv_title_bar_back);
        backButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        int color = Color.parseColor("#ff2196f3");
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(color);

        // CoreUtil is initialised with this activity before the preferences lookup below.
        CoreUtil.init(this);

        // Reads the user-chosen country code from the "NewsSDK" preferences and falls back to 0
        // when none is stored.
        countryCode = SharedPreferencesUtil.getInstance("NewsSDK").getInt("countryCodeByUser", 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsAdapter != null) {
            newsAdapter.releaseAds();
        }
    }


    @Override
    public void onRefresh() {
        // Called by the swipe layout on a pull-down, and hands off to the same adapter refresh
        // that onCreate starts.
        if (newsAdapter != null) {
            newsAdapter.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so any click here closes the screen.
        finish();
    }
}
