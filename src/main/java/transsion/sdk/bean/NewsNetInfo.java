/*
 * Page-level response holder: a page number, a version code, article records and ad slot settings.
 */
package transsion.sdk.bean;

import java.util.List;

/**
 * ClassName:NewsNetInfo
 * Description: 服务端返回的一些元数据
 */
public class NewsNetInfo {
    public int pageNumber;
    public int newsVersionCode;
    public List<NewsInfo> articles;
    public List<AdConfig> adConfig;
}
