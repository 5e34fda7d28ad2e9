/*
 * Holds a footer row whose comment button forwards its clicks to the listener given at
 * construction.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import transsion.sdk.R;

public class FootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Field initializers run just after super(itemView) returns, so itemView is already set here.
     */
    public Button mCommentButton = itemView.findViewById(R.id.comment_btn);
    private View.OnClickListener mClickListener;

    public FootViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        mCommentButton.setOnClickListener(this);
        mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        mClickListener.onClick(v);
    }
}
