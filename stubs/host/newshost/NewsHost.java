/*
 * Stand-in for the host app that embeds the module; Robolectric is the host. The README's start
 * command runs it: it serves stubs/newsserver/news-data.json from the news server replacement,
 * points ApiConfig at it, starts MoreNewsActivity as Android would, waits for the first page,
 * prints what the screen shows and saves target/news-list.png. It asserts nothing.
 */
package newshost;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import newsserver.NewsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import transsion.sdk.activity.MoreNewsActivity;
import transsion.sdk.config.ApiConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1300dp")
public class NewsHost {

    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.withFolderData(0);
        ApiConfig.apiUrl = server.apiUrl();
        ApiConfig.gpUpdateUrl = server.updateUrl();
        MoreNewsActivity activity = Robolectric.buildActivity(MoreNewsActivity.class).setup().get();
        for (int i = 0; i < 400 && activity.swipeRefreshLayout.isRefreshing(); i++) {
            settle(25);
        }
        for (int i = 0; i < 20; i++) {
            settle(100);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        settle(500);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/news-list.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.titleText.getText());
        ViewGroup rows = activity.newsRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(rows.getChildAt(i), row);
            System.out.println("row " + i + ":" + row);
        }
        System.out.println("tip: " + activity.tipTextView.getText());
        System.out.println("screenshot: target/news-list.png");
        server.stop();
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
