/*
 * Holds a small news row with a title, view count, date and author, and a plain ImageView. A click
 * anywhere on the item view reports the row's adapter position to the listener passed in.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import transsion.sdk.R;

public class NewsSmallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv_news1_title;
    public TextView tv_news1_view_num;
    public TextView tv_news1_date;
    public TextView tv_news1_author;
    public ImageView iv_news1;
    private NewsItemClickListener mItemClickListener = null;

    public NewsSmallViewHolder(View itemView,NewsItemClickListener listener) {
        super(itemView);
        mItemClickListener = listener;
        itemView.setOnClickListener(this);
        tv_news1_title = itemView.findViewById(R.id.tv_news1_title);
        tv_news1_date = itemView.findViewById(R.id.tv_news1_date);
        tv_news1_author = itemView.findViewById(R.id.tv_news1_author);
        iv_news1 = itemView.findViewById(R.id.iv_news1);
        tv_news1_view_num = itemView.findViewById(R.id.tv_news1_view_num);
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it reflects pending adapter changes. It is
        // RecyclerView.NO_POSITION (-1) if the row is being removed.
        mItemClickListener.onItemClick(v, getAdapterPosition());
    }
}
