/*
 * Holds an ad row shown in the middle of a details list. The outer TAdNativeView is found in the
 * item view. A separate ad layout is inflated for it, holding a big image, an icon, a title and a
 * description.
 */
package transsion.sdk.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zero.iad.core.widget.TAdNativeView;

import pl.droidsonroids.gif.GifImageView;

import transsion.sdk.R;

public class Details_MiddleAdViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout adLayout;
    public GifImageView nativeAdIcon;
    public TextView nativeAdTitle;
    public TextView nativeAdBody;
    public GifImageView iv_news_detail_ad_big_image;
    public TAdNativeView adViewFacebook;

    public Details_MiddleAdViewHolder(LayoutInflater layoutInflater, View itemView) {
        super(itemView);
        adViewFacebook = itemView.findViewById(R.id.rl_ad);
        // attachToRoot is false, so adLayout and the views found in it stay detached until they
        // are added to a parent.
        adLayout = (RelativeLayout) layoutInflater.inflate(R.layout.news_detail_ad, adViewFacebook, false);
        iv_news_detail_ad_big_image = adLayout.findViewById(R.id.iv_news_detail_ad_big_image);
        // The big image is made visible on each new holder, whatever its visibility in the layout
        // file.
        iv_news_detail_ad_big_image.setVisibility(View.VISIBLE);
        nativeAdIcon = adLayout.findViewById(R.id.iv_news_detail_ad_icon);
        nativeAdTitle = adLayout.findViewById(R.id.tv_news_detail_ad_title);
        nativeAdBody = adLayout.findViewById(R.id.tv_news_detail_ad_desc);
    }
}
