/*
 * Prepares a WebView page from the bundled content.html template. The single instance is created
 * from the application context. Its constructor first initializes CacheManager under the app files
 * directory and reads the template into memory. It then copies seven image assets into the zCache
 * directory. loadHtml substitutes data into the template and loads it with the zCache directory as
 * base URL, so relative image names in the page resolve to those copied files.
 */
package transsion.sdk.cache;

import android.content.Context;
import android.webkit.WebView;

import com.transsion.core.log.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:HtmlHelper
 * Description: 解析content.html。
 */
public class HtmlHelper {

    private Context context;

    /**
     * Template text read once. It stays null if reading content.html failed.
     */
    private String contentHtml;

    private List<String> assetFiles = new ArrayList<>();


    private static HtmlHelper instance;


    /**
     * CacheManager.init has to come before copyAssets, because getZCache returns null until init
     * has run.
     */
    private HtmlHelper(Context context) {
        this.context = context;
        try {
            CacheManager.init(PathUtils.getFilesDir(this.context) + "/");
            contentHtml = FileUtils.readString(this.context.getAssets().open("content.html"));
            copyAssets();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private void copyAssets() {
        assetFiles.add("pause.png");
        assetFiles.add("play.png");
        assetFiles.add("refresh.png");
        assetFiles.add("smplay.png");


        assetFiles.add("mp4defultbg.png");
        assetFiles.add("mp4play.png");
        assetFiles.add("progressBtn.png");

        // One try wraps the whole loop, so an IOException from opening one asset skips all the
        // assets after it.
        try {
            for (String filename : assetFiles) {
                // Assets already on disk are not copied again, so a later instance construction
                // does little file work.
                if (!CacheManager.getZCache().exists(filename)) {
                    CacheManager.getZCache().writeStream(filename, context.getAssets().open(filename));
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Holds the application context rather than the caller's context. The first call fixes the
     * context for the life of the process.
     */
    public static HtmlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HtmlHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void loadHtml(Context context, WebView webView, String result) {
        try {
            String newHtml = contentHtml.replace("TranssionJson", result);
            webView.loadDataWithBaseURL(String.format("file://%s", CacheManager.getZCache().getDir()),
                    newHtml, "text/html", "utf-8", null);
        } catch (Exception e) {
            LogUtils.d("HtmlHelper", "Exception: " + e.getLocalizedMessage());
        }
    }
}
