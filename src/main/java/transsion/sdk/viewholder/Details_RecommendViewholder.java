/*
 * Holds a recommended-item row with a title, an image, a divider and an app-icon label. A click
 * anywhere on the row reports the row's adapter position to the NewsItemClickListener given at
 * construction.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import transsion.sdk.R;

public class Details_RecommendViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv_news_detail_related_title;
    public ImageView iv_news_detail_related;
    public View ll_news_detail_related;
    public ImageView iv_recommend_divider;
    public TextView tvAppIcon;

    private NewsItemClickListener mItemClickListener = null;

    public Details_RecommendViewholder(View itemView, NewsItemClickListener listener) {
        super(itemView);
        tv_news_detail_related_title = itemView.findViewById(R.id.tv_news_detail_related_title);
        iv_news_detail_related = itemView.findViewById(R.id.iv_news_detail_related);
        ll_news_detail_related =  itemView.findViewById(R.id.ll_news_detail_related);
        iv_recommend_divider = itemView.findViewById(R.id.iv_recommend_divider);
        tvAppIcon = itemView.findViewById(R.id.tv_app_icon);
        mItemClickListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has been removed
        // or its position is not yet known, and that value is passed on as is. The listener must
        // be non-null.
        mItemClickListener.onItemClick(v, getAdapterPosition());
    }
}
