/*
 * Plain holder of four strings describing a version and its download location.
 */
package transsion.sdk.bean;

/**
 * ClassName:VersionInfo
 */
public class VersionInfo {

    public String name;
    public String url;
    public String recentChange;
    public String version;

}
