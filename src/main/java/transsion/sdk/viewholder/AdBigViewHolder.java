/*
 * Holds the views of a large ad row. Two default placeholder groups and their images are found in
 * the row itself. A separate ad layout is inflated, and its icon and title are found inside it,
 * not in the row. setVisibility shows the whole row or collapses it by rewriting the row's
 * RecyclerView layout params.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zero.iad.core.widget.TAdNativeView;

import pl.droidsonroids.gif.GifImageView;

import transsion.sdk.R;

public class AdBigViewHolder extends RecyclerView.ViewHolder {
    public TAdNativeView rl_ad_google;
    public RelativeLayout adLayout;
    public TextView nativeAdTitle;
    public GifImageView nativeAdIcon;
    public LinearLayout ll_default1;
    public ImageView defaultImage1;
    public LinearLayout ll_default2;
    public ImageView defaultImage2;

    public AdBigViewHolder(LayoutInflater inflater, View itemView) {
        super(itemView);
        rl_ad_google = itemView.findViewById(R.id.rl_ad_google);
        ll_default1 = itemView.findViewById(R.id.ll_default1);
        ll_default2 = itemView.findViewById(R.id.ll_default2);
        defaultImage1 = itemView.findViewById(R.id.iv_default1);
        defaultImage2 = itemView.findViewById(R.id.iv_default2);
        // The layout is inflated against rl_ad_google so it gets that parent's layout params.
        // attachToRoot is false, so it stays off screen until something adds it to a parent.
        adLayout = (RelativeLayout) inflater.inflate(R.layout.ad_layout2, rl_ad_google, false);
        nativeAdIcon = adLayout.findViewById(R.id.iv_ad2);
        nativeAdTitle = adLayout.findViewById(R.id.tv_ad2_title);
    }

    public void setVisibility(boolean isvisible) {
        // The cast needs the item view to already carry RecyclerView.LayoutParams, which it has
        // once the RecyclerView has added the row.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isvisible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            // Setting the view to GONE is paired with a 0 by 0 size, so the collapsed row takes no
            // space in the list.
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }
}
