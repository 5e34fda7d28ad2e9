/*
 * Formats and parses dates with SimpleDateFormat patterns. A new formatter is created on every
 * call, so no instance is shared between threads. All conversions use the default locale and time
 * zone.
 */
package transsion.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDateFormatUtil {
    /**
     * 转换日期格式
     */
    public static String formatDate(long time, String formate) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(formate);
        return df.format(longToDate(time, formate));
    }

    /**
     * Long 转化为 Date
     */
    public static Date longToDate(long time, String formate) throws ParseException {
        // Formatting and then parsing with the same pattern drops whatever the pattern does not
        // show. With yyyy-MM-dd, the result is midnight of that day.
        return stringToDate(dateToString(new Date(time), formate), formate);
    }

    /**
     * Date 转化为 String
     */
    public static String dateToString(Date data, String formate) {
        return new SimpleDateFormat(formate).format(data);
    }

    /**
     * String 转换为 Date
     */
    public static Date stringToDate(String strTime, String formate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formate);
        return formatter.parse(strTime);
    }


    /**
     * 将秒级时间戳转化成时间字符串
     */
    public static String getStrTime(String seconds) {
        // Long.valueOf throws NumberFormatException for text that is not a number. The seconds are
        // multiplied by 1000 to get the milliseconds that Date expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 例如：seconds=1291778220
        return sdf.format(new Date(Long.valueOf(seconds) * 1000L));
    }
}
