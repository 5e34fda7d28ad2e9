package transsion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.rlk.tanalytics.analytics.TAnalytics;
import com.transsion.core.CoreUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import transsion.sdk.activity.MoreNewsActivity;
import transsion.sdk.activity.NewsDetailShowActivity;
import transsion.sdk.annotation.JsonNested;
import transsion.sdk.config.ApiConfig;
import transsion.sdk.external.ui.NewsExternalUIManager;
import transsion.sdk.utils.JsonUtil;
import transsion.sdk.utils.SimpleDateFormatUtil;
import transsion.sdk.utils.TAUtil;
import transsion.sdk.utils.Util;
import transsion.sdk.view.ScaleImage;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHomeBroadcastClosesAScreenThatIsNotOnTop() throws Exception {
        NewsTests.serveNothing();
        MoreNewsActivity below = Robolectric.buildActivity(MoreNewsActivity.class).setup().get();
        NewsDetailShowActivity top = Robolectric.buildActivity(NewsDetailShowActivity.class,
                new Intent().putExtra("url", "https://news.example/page")).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        app.sendBroadcast(new Intent("transsion.zeroscreen.broadcast.home"));
        NewsTests.idleFor(10);

        assertTrue(below.isFinishing());
        assertFalse(top.isFinishing());
    }

    @Test
    public void tipsGoToTheHostsToastElseToAToast() {
        List<String> shown = new ArrayList<>();
        NewsExternalUIManager.setsExternalUI(shown::add);
        NewsExternalUIManager.ShowToast(app, "from host", Toast.LENGTH_SHORT);
        assertEquals(Arrays.asList("from host"), shown);
        assertEquals(0, ShadowToast.shownToastCount());

        NewsExternalUIManager.setsExternalUI(null);
        NewsExternalUIManager.ShowToast(app, "plain", Toast.LENGTH_SHORT);
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneAnalyticsInstanceWithTheExtraInfoAndUploadUrls() {
        CoreUtil.init(app);
        TAnalytics analytics = TAUtil.getInstance(app);

        assertSame(analytics, TAUtil.getInstance(app));
        Map<String, String> extra = analytics.extraInfo;
        assertEquals("android", extra.get("OSID"));
        assertEquals(Util.getNetworkType(), extra.get("APCODE"));
        assertEquals(Build.BRAND + "/" + Build.MODEL + "/" + Build.DISPLAY + "/" + Build.VERSION.RELEASE + "/"
                + Util.getResolution(app), extra.get("UA"));
        assertEquals("en", extra.get("LANGUAGE"));
        assertEquals(ApiConfig.uploadOptionZeroScreenUrl, analytics.optionUrl);
        assertEquals(ApiConfig.uploadFlumeZeroScreenUrl, analytics.flumeUrl);
    }

    public static class Inner {
        public String label;
    }

    public static class Item {
        private static final long serialVersionUID = 1L;
        public int count;
        public Integer boxed;
        public long id;
        public boolean on;
        public double ratio;
        public String name;
        public List<String> tags;
        @JsonNested
        public Inner inner;
    }

    @Test
    public void jsonUtilWritesAndReadsObjectsAndLists() throws Exception {
        assertEquals("{\"a\":\"1\"}", JsonUtil.parseHashMapToJosnStr(Collections.singletonMap("a", "1")));

        Item item = new Item();
        item.count = 3;
        item.boxed = 7;
        item.id = 9000000000L;
        item.on = true;
        item.ratio = 0.5;
        item.name = "say \"hi\" \\o/\n";
        item.tags = Arrays.asList("x", "y");
        item.inner = new Inner();
        item.inner.label = "in";
        String json = JsonUtil.parseObjectToJsonStr(item);
        assertTrue(json, json.contains("\"name\":\"say \\\"hi\\\" \\\\o/\\u000a\""));
        Item back = JsonUtil.parseJsonStrToObject(json, Item.class);
        assertEquals(3, back.count);
        assertEquals(Integer.valueOf(7), back.boxed);
        assertEquals(9000000000L, back.id);
        assertTrue(back.on);
        assertEquals(0.5, back.ratio, 0);
        assertEquals(item.name, back.name);
        assertEquals(item.tags, back.tags);
        assertEquals("in", back.inner.label);

        Item sparse = JsonUtil.parseJsonStrToObject("{\"name\":null,\"tags\":[],\"inner\":{}}", Item.class);
        assertNull(sparse.name);
        assertEquals(0, sparse.count);
        assertEquals("", sparse.inner.label);
        assertNull(JsonUtil.parseJsonStrToObject("null", Item.class));

        assertEquals("[1,2]", JsonUtil.parseListToJsonStr(Arrays.asList(1, 2)));
        assertEquals("[]", JsonUtil.parseListToJsonStr(new ArrayList<>()));
        assertEquals("null", JsonUtil.parseListToJsonStr(null));
        assertEquals(Arrays.asList(1, 2), JsonUtil.parseJsonStrToList("[1,2]", Integer.class));
        assertEquals("in", JsonUtil.parseJsonStrToList("[{\"label\":\"in\"}]", Inner.class).get(0).label);
        assertNull(JsonUtil.parseJsonStrToList("null", String.class));
    }

    @Test
    public void countersAtTheirBounds() {
        assertEquals(Arrays.asList("0", "999", "1k+", "9k+", "10k+"), Arrays.asList(Util.counterLikeNum(0),
                Util.counterLikeNum(999), Util.counterLikeNum(1000), Util.counterLikeNum(9999), Util.counterLikeNum(10000)));
        assertEquals(Arrays.asList("0", "1k+", "99k+", "100k+"), Arrays.asList(Util.counterViewNum(-1),
                Util.counterViewNum(1000), Util.counterViewNum(99999), Util.counterViewNum(100000)));
    }

    @Test
    public void deviceCountryAndNetwork() {
        CoreUtil.init(app);
        assertEquals(Build.BRAND + "/" + Build.MODEL + "/" + Build.DISPLAY + "/" + Build.VERSION.RELEASE + "/"
                + Util.getResolution(app), Util.getDeviceInfo(app));
        assertTrue(Util.getResolution(app).matches("\\d+\\*\\d+"));

        assertEquals("000", Util.getCountryCode());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("62");
        assertEquals("000", Util.getCountryCode());
        shadowOf(telephony).setSubscriberId("621301234");
        assertEquals("621", Util.getCountryCode());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", Util.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", Util.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", Util.getNetworkType());
        assertFalse(Util.isConnected(app));
    }

    @Test
    public void doubleClickRoomAndFiles() throws Exception {
        NewsTests.resetStatics();
        assertFalse(Util.isDoubleClick());
        assertTrue(Util.isDoubleClick());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 5000, 2560, 2560);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5000, 2560, 2560);
        assertFalse(Util.isRoomEnough());
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 5000, 2816, 2816);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5000, 2816, 2816);
        assertTrue(Util.isRoomEnough());

        File from = new File(app.getCacheDir(), "a.txt");
        File to = new File(app.getCacheDir(), "b.txt");
        Files.write(from.toPath(), "new".getBytes());
        Files.write(to.toPath(), "old".getBytes());
        Util.rename(from.getPath(), to.getPath());
        assertFalse(from.exists());
        assertEquals("new", new String(Files.readAllBytes(to.toPath())));
        Util.rmFile(to.getPath());
        assertFalse(to.exists());
    }

    @Test
    public void datesFromSecondsAndBetweenFormats() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2010-12-08 03:17:00", SimpleDateFormatUtil.getStrTime("1291778220"));
            assertEquals("2010-12-08 03:17:00", Util.getNowDate(1291778220000L));
            assertEquals(1291766400000L, SimpleDateFormatUtil.longToDate(1291778220000L, "yyyy-MM-dd").getTime());
            assertEquals("2010-12-08", SimpleDateFormatUtil.formatDate(1291778220000L, "yyyy-MM-dd"));
            assertEquals("08/12/2010", SimpleDateFormatUtil.dateToString(
                    SimpleDateFormatUtil.stringToDate("2010-12-08", "yyyy-MM-dd"), "dd/MM/yyyy"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void scaleImageHeightFollowsItsWidth() {
        View row = LayoutInflater.from(app).inflate(R.layout.news_layout2, null);
        ScaleImage image = row.findViewById(R.id.iv_news2);
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(607, image.getMeasuredHeight());
    }
}
