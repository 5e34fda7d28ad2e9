/*
 * Static helpers for an Android app: deleting and renaming files, date strings, screen orientation
 * and size, network state, package version, a device description string, formatting counts for
 * display, click debouncing and a free-space check. The methods stand alone, except that
 * getDeviceInfo uses getResolution and isConnected uses getNetworkInfo. The only mutable shared
 * state is the last click time read and written by isDoubleClick.
 */
package transsion.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.core.log.LogUtils;
import com.transsion.core.utils.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Util {
    /**
     * The result of delete is not checked, so a file that cannot be removed is left in place
     * silently.
     */
    public static void rmFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    public static String getNowDate(long date) {
        Date dt = new Date(date);
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dt);
        return dateString;
    }

    /**
     * newFileName is used as a full path, not as a name inside the source file's folder. Any
     * existing file at that path is deleted first, and the results of delete and renameTo are not
     * checked.
     */
    public static void rename(String filePath, String newFileName) {
        File file = new File(filePath);
        File newFile = new File(newFileName);
        if (newFile.exists())
            newFile.delete();

        if (file.exists())
            file.renameTo(newFile);
    }

    /**
     * 判断是否为横竖屏
     *
     * @param context
     * @return true 水平放置 false 垂直放置
     */
    public static boolean isScreenLand(Context context) {
        boolean isLand = false;
        // Any orientation other than landscape, including undefined, gives false.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }
        return isLand;
    }

    /**
     * 获取当前网络类型
     *
     * @param _context
     * @return 0 为未知, 1 为G网络, 2 为WIFI网络
     */
    public static int getAPCODE(Context _context) {
        // Returns 0 when there is no active network, when it is not connected, when it is neither
        // wifi nor mobile, or when anything throws, for example with a null context.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return 0;
            }
            if (activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 2;
            }
            if (activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * 是否已经连网络
     *
     * @param _context
     * @return
     */
    public static boolean isConnected(Context _context) {
        NetworkInfo info = getNetworkInfo(_context);
        return (info != null) && (info.isConnected());
    }

    /**
     * 获取网络连接信息
     *
     * @param _context
     * @return
     */
    public static NetworkInfo getNetworkInfo(Context _context) {
        NetworkInfo networkInfo = null;
        // A null context gives null instead of throwing.
        if (_context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo;
    }

    /**
     * 获取CurrentDate
     *
     * @return
     */
    public static String getNowDate() {
        // Produces a 14-digit timestamp with no separators, in the default time zone.
        Date dt = new Date();
        String dateString = new SimpleDateFormat("yyyyMMddHHmmss").format(dt);
        return dateString;
    }

    public static String getCVER(Context context) {
        // Stays "" if the package is not found.
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getCVERCODE(Context context) {
        // Falls back to 1 if the package is not found.
        int version = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Reads until read returns 0 or less, which includes end of stream (-1), and decodes the bytes
     * with the platform default charset. Returns null on IOException. The stream is never closed
     * here; closing it is up to the caller.
     */
    public static String getChunkedContent(InputStream in) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer, 0, 4096)) > 0) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray());
        } catch (IOException e) {

        }

        return null;
    }

    public static String getDeviceInfo(Context ctx) {
        StringBuffer sb = new StringBuffer();
        String release = Build.VERSION.RELEASE;

        String model = Build.MODEL; // 模组名
        String brand = Build.BRAND;
        String version = Build.DISPLAY;
        String resolution = getResolution(ctx);
        if (brand != null && brand.length() > 0) {
            sb.append(brand);
        }
        // The slash is always appended, so an empty part keeps its place. With an empty model, for
        // example, the result looks like brand//display/release/resolution.
        sb.append("/");

        if (model != null && model.length() > 0) {
            sb.append(model);
        }
        sb.append("/");

        if (version != null && version.length() > 0) {
            sb.append(version);
        }
        sb.append("/");

        if (release != null && release.length() > 0) {
            sb.append(release);
        }
        sb.append("/");

        if (resolution != null && resolution.length() > 0) {
            sb.append(resolution);
        }

        return sb.toString();
    }

    public static String getResolution(Context ctx) {
        String resolution = "";
        try {
            DisplayMetrics dm;
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            dm = new DisplayMetrics();
            defaultDisplay.getMetrics(dm);
            // Gives width*height in pixels, for example 1080*2340. Any failure leaves the result
            // as "".
            resolution = dm.widthPixels + "*" + dm.heightPixels;
        } catch (Throwable err) {
        }
        return resolution;
    }

    public static String getTimeZone() {
        String ret = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            // Short standard-time name of the default zone, or "" if the lookup throws.
            ret = tz.getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
            // Requires both isConnected and the CONNECTED state.
            return networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State
                    .CONNECTED;
        }
        return false;
    }

    public static String getCountryCode() {
        String imsi = DeviceInfo.getIMSI();
        String sMcc = null;
        try {
            // Takes the first three digits of the IMSI. Null or empty text gives "000", and an
            // IMSI shorter than three characters makes substring throw, which also gives "000".
            if (imsi != null && !"".equals(imsi)) {
                sMcc = imsi.substring(0, 3);
            } else {
                sMcc = "000";
            }
        } catch (Exception e) {
            sMcc = "000";
        }
        return sMcc;
    }

    public static String getLanguage(Context ctx) {
        return ctx.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getNetworkType() {
        int type = NetUtil.getNetworkType();
        String cType = "";
        // Codes other than 1, 2, 3 and -101 leave the label as "".
        switch (type) {
            case 1:
                cType = "2G";
                break;
            case 2:
                cType = "3G";
                break;
            case 3:
                cType = "4G";
                break;
            case -101:
                cType = "wifi";
                break;
        }

        return cType;
    }

    /**
     * 获取新闻喜欢数
     *
     * @param likes 后台获得的新闻喜欢数
     * @return
     */
    public static String counterLikeNum(int likes) {
        String likeShow = "";
        // For example, 0 gives "0", 999 gives "999", 1000 gives "1k+", and 12000 gives "10k+". The
        // division rounds down.
        if (likes <= 0) {// 喜欢数小于等于0
            likeShow = "0";
        } else if (likes < 1000) {// 小于1K
            likeShow = likes + "";
        } else if (likes >= 10000) {// 大于10K
            likeShow = "10k+";
        } else {// 1K~10k之间
            int k = likes / 1000;// 取k的整数
            likeShow = k + "k+";// 1000+就直接显示1k+不区分具体数字 如果9800显示为9k+
        }
        return likeShow;
    }

    /**
     * 获取新闻阅读数
     *
     * @param views 后台获得的新闻阅读数
     * @return
     */
    public static String counterViewNum(int views) {
        String viewShow = "";
        if (views <= 0) {// 阅读数小于等于0
            viewShow = "0";
        } else if (views < 1000) {// 小于1K
            viewShow = views + "";
        } else if (views >= 100000) {// 大于100K
            viewShow = "100k+";
        } else if (views >= 10000 && views < 100000) {// 大于10K小于100k的
            int k = views / 1000;// 取k的整数
            viewShow = k + "k+";
        } else {// 1K~10k之间
            int k = views / 1000;// 取k的整数
            viewShow = k + "k+";// 1000+就直接显示1k+不区分具体数字 如果9800显示为9k+
        }
        return viewShow;
    }


    /**
     * 判断平板
     *
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        // Masking keeps only the size class, so large and xlarge screens both count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static long lastClickTime = 0;
    private static final int SPACE_TIME = 500;

    /**
     * A call within SPACE_TIME ms of the previous call counts as a double click, and 500 ms
     * exactly still counts. Every call updates lastClickTime, so calls at 1000, 1400 and 1800 ms
     * give false, true, true. The first call after start compares against 0 and gives false. The
     * method is synchronized so the read and the update of lastClickTime happen together.
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        lastClickTime = currentTime;
        return doubleClick;
    }

    /**
     * True only when more than 10 MB is free; the division rounds down, so exactly 10 MB gives
     * false. External storage is checked when it is mounted, and the data directory otherwise.
     */
    public static boolean isRoomEnough() {
        File path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory();//SD卡
        } else {

            path = Environment.getDataDirectory();//根目录
        }
        StatFs stat = new StatFs(path.getPath());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            long blockSize = stat.getBlockSizeLong();//每个block 占字节数
            long availableBlocks = stat.getAvailableBlocksLong();//可用的Block 数量
            LogUtils.e("File path", "path:" + path.getPath());
            return availableBlocks * blockSize / 1024 / 1024 > 10;
        } else {
            int blockSize = stat.getBlockSize();
            int availableBlocks = stat.getAvailableBlocks();
            LogUtils.e("File path", "path:" + path.getPath());
            // The cast to long comes before the multiply so the product cannot overflow int. For
            // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is above the int
            // range.
            return (long) availableBlocks * blockSize / 1024 / 1024 > 10;
        }
    }
}
