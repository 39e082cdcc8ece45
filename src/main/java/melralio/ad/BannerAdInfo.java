/*
 * Holds a loaded banner, with one field per ad network, its load time and the log tag that its
 * download listener uses.
 */
package melralio.ad;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class BannerAdInfo {
    public String tag = "BannerAdInfo";
    public TTNativeExpressAd ttExpressAd;
    public long loadTime;
    public UnifiedBannerView gdtBannerView;
    public GMBannerAd gromoreBannerAd;
}
