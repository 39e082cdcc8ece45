/*
 * Holds a loaded GroMore full-screen interstitial with its load time and its flag for a single
 * click report.
 */
package melralio.ad;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;

public class FullChapingAdInfo {
    public String tag = "ChapingAdInfo";
    public GMInterstitialFullAd gromoreAd;
    public long loadTime;
    public boolean clicked;
}
