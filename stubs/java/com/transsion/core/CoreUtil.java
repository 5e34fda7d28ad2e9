/*
 * Stand-in for the maker's core library (com.transsion.core), which is not served: keeps the
 * application context for the other stand-ins of this package; debug means the app is built
 * debuggable.
 */
package com.transsion.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CoreUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sContext != null
                && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
