/*
 * Helpers for cache paths: mapping a name or URL to a local file path, and caching the app files
 * directory.
 */
package transsion.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class PathUtils {

    public static String buildPath(String url, String cacheDir) {
        if (url.indexOf(':') < 0) {
            return cacheDir + url;
        }

        int first = url.indexOf('/', 8);
        String dest = url.substring(first + 1).replace('/', '_');
        if (!TextUtils.isEmpty(cacheDir)) {
            dest = cacheDir + dest;
        }
        return dest;
    }

    /**
     * Filled on first call and reused afterwards, so the first Context passed decides the value.
     */
    private static String filesDir = null;

    public static String getFilesDir(Context context) {
        if (filesDir != null) {
            return filesDir;
        }
        File f = context.getFilesDir();
        filesDir = f.getAbsolutePath();
        return filesDir;
    }

}
