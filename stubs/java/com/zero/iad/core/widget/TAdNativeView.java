/*
 * Stand-in for the ad service (com.zero.iad.core), which is not rebuilt: a frame that shows the
 * ad view it is given.
 */
package com.zero.iad.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zero.iad.core.bean.TAdNativeInfo;

public class TAdNativeView extends FrameLayout {

    public TAdNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addNativeAdView(View adView, TAdNativeInfo info) {
        if (adView.getParent() != this) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            removeAllViews();
            addView(adView);
        }
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setIconView(ImageView view, TAdNativeInfo info) {
    }

    public void setImageView(ImageView view, TAdNativeInfo info) {
    }
}
