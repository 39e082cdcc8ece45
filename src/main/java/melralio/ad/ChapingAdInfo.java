/*
 * Holds one interstitial's loaded ad, with a field per network and ad form, plus its load time and
 * a clicked flag that the interstitial listeners set when they report the first click.
 */
package melralio.ad;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class ChapingAdInfo {
    public String tag = "ChapingAdInfo";
    public TTNativeExpressAd ttExpressAd;
    public TTFullScreenVideoAd ttFullScreenAd;
    public UnifiedInterstitialAD gdtAd;
    public KsInterstitialAd ksAd;
    public long loadTime;
    public boolean clicked;
    public GMInterstitialAd gromoreAd;
}
