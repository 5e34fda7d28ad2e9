/*
 * Stand-in for the maker's core library (com.transsion.core), which is not served: the device's
 * Android id and subscriber id, "" where they can't be read.
 */
package com.transsion.core.deviceinfo;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.transsion.core.CoreUtil;

public class DeviceInfo {

    public static String getAndroidID() {
        String id = Settings.Secure.getString(CoreUtil.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) CoreUtil.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
