/*
 * Plain holder of three public ad-slot strings, with no methods.
 */
package transsion.sdk.bean;

/**
 * ClassName:AdsInfo
 */
public class AdsInfo {
    public String position;
    public String slotid;
    public String imageSize;
}
