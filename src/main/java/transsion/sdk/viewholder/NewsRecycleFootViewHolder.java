/*
 * Holds the list footer row and exposes the image found under iv_more_news_loading for an adapter
 * to bind.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import transsion.sdk.R;

public class NewsRecycleFootViewHolder extends RecyclerView.ViewHolder {
   public ImageView mIvLoading;

    public NewsRecycleFootViewHolder(View itemView) {
        super(itemView);
        mIvLoading = itemView.findViewById(R.id.iv_more_news_loading);
    }
}
