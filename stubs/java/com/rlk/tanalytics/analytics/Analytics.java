/*
 * Stand-in for the analytics library (com.rlk.tanalytics), which is not rebuilt: an event sink
 * that a host sets through TAUtil.setAnalytics.
 */
package com.rlk.tanalytics.analytics;

import android.os.Bundle;

public interface Analytics {
    void post(String event, Bundle bundle);
}
