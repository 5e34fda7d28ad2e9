package transsion.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDateFormatUtil {
    /**
     * 转换日期格式
     */
    public static String formatDate(long time, String formate) throws ParseException {
        // Each call builds its own formatter; SimpleDateFormat instances are not thread-safe and
        // must not be shared.
        SimpleDateFormat df = new SimpleDateFormat(formate);
        return df.format(longToDate(time, formate));
    }

    /**
     * Long 转化为 Date
     */
    public static Date longToDate(long time, String formate) throws ParseException {
        // Formats and then parses again, so the Date is cut to the pattern's precision in the
        // default time zone; with "yyyy-MM-dd" the time of day is dropped.
        Date dt = new Date(time);
        String sDateTime = dateToString(dt, formate);
        Date date = stringToDate(sDateTime, formate);
        return date;
    }

    /**
     * Date 转化为 String
     */
    public static String dateToString(Date data, String formate) {
        String dateString = new SimpleDateFormat(formate).format(data);
        return dateString;
    }

    /**
     * String 转换为 Date
     */
    public static Date stringToDate(String strTime, String formate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formate);
        Date date = null;
        date = formatter.parse(strTime);
        return date;
    }


    /**
     * 将秒级时间戳转化成时间字符串
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }
}
