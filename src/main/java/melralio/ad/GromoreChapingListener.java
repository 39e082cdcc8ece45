/*
 * Passes GroMore interstitial show, close and click events to an optional app listener first, then
 * to the ad manager's report listener if one is set. Open, show-failure and leave-app callbacks do
 * nothing.
 */
package melralio.ad;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;

/**
 * Reports under "gromore"/"chaping"; a click is sent once per ChapingAdInfo, a show each time.
 */
public class GromoreChapingListener implements GMInterstitialAdListener {

    public final ChapingAdInfo adInfo;
    /**
     * May be null; each use is guarded.
     */
    public final LYInteractionView.OnInteractionListener listener;

    public GromoreChapingListener(ChapingAdInfo adInfo, LYInteractionView.OnInteractionListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onInterstitialShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        // Code 1 marks a show and is sent on every show callback, with no once-only flag.
        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "chaping", 1);
        }
    }

    @Override
    public void onInterstitialShowFail(@NonNull AdError adError) {

    }

    @Override
    public void onInterstitialClosed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onInterstitialAdClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (LYAdManagerFactory.getLYAdManager().reportListener != null && !adInfo.clicked) {
            // Set only when the report is sent, so clicks made before a report listener exists
            // don't use up the single click report.
            adInfo.clicked = true;
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "chaping", 2);
        }
    }

    @Override
    public void onAdLeftApplication() {

    }

}
