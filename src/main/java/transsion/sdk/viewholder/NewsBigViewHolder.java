/*
 * Holds a large news row with a title, view count, date and author, and a ScaleImage whose height
 * follows its width when its height is wrap_content. A click on the row sends its adapter position
 * to the given listener.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import transsion.sdk.R;
import transsion.sdk.view.ScaleImage;

public class NewsBigViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv_news2_title;
    public TextView tv_news2_view_num;
    public TextView tv_news2_date;
    public TextView tv_news2_author;
    public ScaleImage iv_news2;
    private NewsItemClickListener mItemClickListener = null;
    public NewsBigViewHolder(View itemView,NewsItemClickListener listener) {
        super(itemView);
        mItemClickListener = listener;
        // Registering before the lookups is harmless, because clicks are handled only after the
        // constructor returns.
        itemView.setOnClickListener(this);
        tv_news2_title = itemView.findViewById(R.id.tv_news2_title);
        tv_news2_view_num = itemView.findViewById(R.id.tv_news2_view_num);
        tv_news2_date = itemView.findViewById(R.id.tv_news2_date);
        tv_news2_author = itemView.findViewById(R.id.tv_news2_author);
        iv_news2 = itemView.findViewById(R.id.iv_news2);
    }

    @Override
    public void onClick(View v) {
        mItemClickListener.onItemClick(v, getAdapterPosition());
    }
}
