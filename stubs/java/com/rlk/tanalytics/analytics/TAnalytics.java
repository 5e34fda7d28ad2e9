/*
 * Stand-in for the analytics library (com.rlk.tanalytics), which is not rebuilt: keeps what it
 * was built with and sends nothing.
 */
package com.rlk.tanalytics.analytics;

import android.content.Context;

import java.util.Map;

public class TAnalytics {
    public final Map<String, String> extraInfo;
    public final String optionUrl;
    public final String flumeUrl;

    public TAnalytics(Context context, Map<String, String> extraInfo, String optionUrl, String flumeUrl,
                      Object options) {
        this.extraInfo = extraInfo;
        this.optionUrl = optionUrl;
        this.flumeUrl = flumeUrl;
    }
}
