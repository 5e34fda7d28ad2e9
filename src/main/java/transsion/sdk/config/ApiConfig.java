/*
 * Holds the backend endpoint strings and picks test or production hosts from CoreUtil.isDebug()
 * once, when the class loads.
 */
package transsion.sdk.config;

import com.transsion.core.CoreUtil;

/**
 * 接口地址配置类
 */
public class ApiConfig {

    public static String apiUrl = CoreUtil.isDebug() ?
            "https://test.newsfeed.example/eagle-api/api" :
            "https://newsfeed.example/eagle-api/api";

    public static String gpUpdateUrl = "http://app.update-service.example/leo-api/api";

    public static String dataBaseUrl = CoreUtil.isDebug() ? "https://data.stats-service.example/data-api-test/" :
            "https://data.stats-service.example/data-api/";

    /**
     * The concatenation is done at class load, so later assignments to dataBaseUrl do not change
     * this value.
     */
    public static String uploadOptionZeroScreenUrl = dataBaseUrl +
            "UploadOptionZeroScreen?mcc=0";

    public static String uploadFlumeZeroScreenUrl = dataBaseUrl +
            "UploadFlumeZeroScreen";
}
