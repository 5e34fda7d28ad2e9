/*
 * Pairs a news item with native ad objects, plus an int that tags the pairing.
 */
package transsion.sdk.bean;

import com.zero.iad.core.ad.TAdNative;
import com.zero.iad.core.bean.TAdNativeInfo;

/**
 * ClassName:NewsInfo_IncludeAd
 */
public class NewsInfo_IncludeAd {
    public int adType;
    public TAdNative adNative;
    public TAdNativeInfo adNativeInfo;
    public NewsInfo newsInfo;
}
