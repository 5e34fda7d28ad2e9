/*
 * Holds a comment-title row and exposes the image found under iv_no_comment for an adapter to set.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import transsion.sdk.R;

public class CommendTitleViewHolder extends RecyclerView.ViewHolder {
    public ImageView mIvNoComment;

    public CommendTitleViewHolder(View itemView) {
        super(itemView);
        mIvNoComment = itemView.findViewById(R.id.iv_no_comment);
    }
}
