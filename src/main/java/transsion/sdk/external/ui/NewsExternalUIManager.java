/*
 * Sends toast messages to a process-wide NewsShowToast handler when one has been set, and
 * otherwise falls back to the platform Toast. The handler lives in a static field, so setting it
 * affects every later call.
 */
package transsion.sdk.external.ui;

import android.content.Context;
import android.widget.Toast;

/**
 *外部提供的ui管理功能，这里主要是对toast获取的控制
 */
public class NewsExternalUIManager {
    private static NewsShowToast sExternalUI = null;

    public static NewsShowToast getsExternalUI() {
        return sExternalUI;
    }

    public static void setsExternalUI(NewsShowToast externalUI) {
        sExternalUI = externalUI;
    }

    /**
     * The external handler gets only the text. The context and duration are used only by the
     * fallback Toast.
     */
    public static void ShowToast(Context context, String msg, int duration) {
        if (null != sExternalUI) {
            sExternalUI.showToast(msg);
        } else {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
