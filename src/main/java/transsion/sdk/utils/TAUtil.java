/*
 * Holds process-wide analytics objects. One is a lazily built TAnalytics instance, set up with
 * upload addresses from ApiConfig and a map of device details. The others are a Google Analytics
 * Tracker and an Analytics instance that other code sets and reads. getInstance builds the shared
 * instance once under a class lock, and getExtraInfo supplies the fixed device fields it is
 * created with.
 */
package transsion.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.analytics.Tracker;
import com.rlk.tanalytics.analytics.Analytics;
import com.rlk.tanalytics.analytics.TAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import transsion.sdk.config.ApiConfig;

/**
 * Tranaction analytics tools
 */
public class TAUtil {

    private static TAnalytics mAnalytics;
    private static Tracker sTracker;
    private static Analytics sAnalytics;

    /**
     * Only the context of the call that creates the instance is used; later calls get that same
     * instance whatever context they pass. The second null check inside the lock keeps two threads
     * that both saw null from each building an instance.
     */
    public static TAnalytics getInstance(Context context) {

        if (mAnalytics == null) {
            synchronized (TAUtil.class) {
                if (mAnalytics == null) {
                    mAnalytics = new TAnalytics(context, getExtraInfo(context), ApiConfig.uploadOptionZeroScreenUrl, ApiConfig.uploadFlumeZeroScreenUrl, null);
                }
            }
        }

        return mAnalytics;
    }

    /**
     * The acquisition of basic information
     *
     * @param context
     * @return
     */
    public static Map<String, String> getExtraInfo(Context context) {
        // APCODE here is the label from Util.getNetworkType, such as "4G" or "wifi", not the
        // number from Util.getAPCODE. UA joins brand, model, display, release and resolution with
        // slashes, like Util.getDeviceInfo but without its checks for empty parts.
        Map<String, String> extras = new HashMap<>();
        //OSID
        extras.put("OSID", Util.isPad(context) ? "androidpad" : "android");
        //APCODE
        extras.put("APCODE", Util.getNetworkType());

        StringBuffer sbUA = new StringBuffer();
        sbUA.append(Build.BRAND).append("/")
                .append(Build.MODEL).append("/")
                .append(Build.DISPLAY).append("/")
                .append(Build.VERSION.RELEASE).append("/")
                .append(Util.getResolution(context));
        //UA
        extras.put("UA", sbUA.toString());

        //LANGUAGE
        extras.put("LANGUAGE", Locale.getDefault().getLanguage());
        return extras;
    }

    /**
     * google analytics tracker
     */
    public static void setTracker(Tracker tracker) {
        sTracker = tracker;
    }

    public static Tracker getTracker() {
        return sTracker;
    }

    /**
     * TAnalytics analytics instance
     */
    public static void setAnalytics(Analytics analytics) {
        sAnalytics = analytics;
    }

    public static Analytics getAnalytics() {
        return sAnalytics;
    }


}
