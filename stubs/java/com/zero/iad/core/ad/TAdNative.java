/*
 * Stand-in for the ad service (com.zero.iad.core), which is not rebuilt: loadAd answers later on
 * the main looper with a plain ad that names its placement id, or with an error for an empty id.
 */
package com.zero.iad.core.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.bean.TAdNativeInfo;
import com.zero.iad.core.compatible.Ad;
import com.zero.iad.core.impl.TAdListener;

import java.util.List;

public class TAdNative {
    private final String placementId;
    private TAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    private static class LoadedAd extends TAdNativeInfo implements Ad {
        LoadedAd(String placementId) {
            super("Ad " + placementId, "Sponsored content for placement " + placementId, null, null);
        }
    }

    public TAdNative(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(TAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (placementId == null || placementId.length() == 0) {
                    listener.onError(new TAdError());
                } else {
                    loaded = true;
                    listener.onAdLoaded(new LoadedAd(placementId));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void registerViews(ViewGroup adView, List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
