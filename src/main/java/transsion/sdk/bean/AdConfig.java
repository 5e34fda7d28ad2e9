/*
 * Plain holder of four public ad-slot settings, with no behavior.
 */
package transsion.sdk.bean;

/**
 * ClassName:AdConfig
 * Description:广告配置信息
 */
public class AdConfig {
    public String position;
    public String slotid;
    public String imageSize;
    public int interval;
}
