/*
 * Holds a row with like and dislike groups, each with an icon and a count. Clicks on either group
 * go unchanged to the one listener passed in, which tells them apart by the clicked view.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import transsion.sdk.R;

public class DetailsLikeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LinearLayout llLikeNews;
    public LinearLayout llDislikeNews;
    public ImageView ivIsLikeNews;
    public ImageView ivIsDislikeNews;
    public TextView tvLikeNewsCount;
    public TextView tvDislikeNewsCount;

    private View.OnClickListener itemClickListener;

    /**
     * clickListener is called on every click without a null check, so it must not be null.
     */
    public DetailsLikeViewHolder(View view, View.OnClickListener clickListener) {
        super(view);
        itemClickListener = clickListener;
        llLikeNews = view.findViewById(R.id.ll_like_news);
        llDislikeNews = view.findViewById(R.id.ll_dislike_news);
        ivIsLikeNews = view.findViewById(R.id.iv_is_like_news);
        ivIsDislikeNews = view.findViewById(R.id.iv_is_dislike_news);
        tvLikeNewsCount = view.findViewById(R.id.tv_like_news_count);
        tvDislikeNewsCount = view.findViewById(R.id.tv_dislike_news_count);

        llLikeNews.setOnClickListener(this);
        llDislikeNews.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // v is llLikeNews or llDislikeNews, the only views this holder registers for clicks.
        itemClickListener.onClick(v);
    }
}
