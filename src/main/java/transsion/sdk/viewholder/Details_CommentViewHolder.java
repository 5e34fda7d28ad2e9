/*
 * Holds the views of one comment row in a details list. These are the author's icon, nickname,
 * publish time and country, the comment text, an upvote label and the row container. All of them
 * are looked up in the item view once, at construction, and an animation resource is loaded from
 * the item view's context.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import transsion.sdk.R;

public class Details_CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView comment_user_icon;
    public View rl_news_detail_comment;
    public TextView comment_user_nickname_tv;
    public TextView comment_user_publishTime_tv;
    public TextView comment_user_content;
    public TextView comment_upvote_add_one;
    public TextView comment_user_country;
    Animation animation;

    public Details_CommentViewHolder(View itemView) {
        super(itemView);
        comment_user_icon = itemView.findViewById(R.id.comment_user_icon);
        rl_news_detail_comment = itemView.findViewById(R.id.rl_news_detail_comment);
        comment_user_nickname_tv = itemView.findViewById(R.id.comment_user_nickname);
        comment_user_publishTime_tv = itemView.findViewById(R.id.comment_user_publishTime);
        comment_user_content = itemView.findViewById(R.id.comment_user_content);
        comment_user_country = itemView.findViewById(R.id.comment_user_country);
        comment_upvote_add_one = itemView.findViewById(R.id.comment_upvote_add_one);
        // The animation is loaded once per holder, so each created row view gets its own instance
        // when its holder is built.
        animation = AnimationUtils.loadAnimation(itemView.getContext(),R.anim.upvote_add_one_anim);
    }

    @Override
    public void onClick(View v) {
    }
}
