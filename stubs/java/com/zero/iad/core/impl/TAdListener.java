/*
 * Stand-in for the ad service (com.zero.iad.core), which is not rebuilt: the callbacks of an ad
 * request, each empty until overridden.
 */
package com.zero.iad.core.impl;

import com.zero.iad.core.bean.TAdError;
import com.zero.iad.core.compatible.Ad;

public class TAdListener {
    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked() {
    }

    public void onError(TAdError adError) {
    }
}
