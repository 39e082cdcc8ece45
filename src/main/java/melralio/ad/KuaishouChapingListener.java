/*
 * Forwards Kuaishou interstitial show, click and close events to an optional app listener and
 * reports shows and clicks under "kuaishou"/"chaping" to the ad manager. Video start, end, error,
 * skip and page-dismiss events are ignored, so only onAdClosed signals dismissal.
 */
package melralio.ad;

import com.kwad.sdk.api.KsInterstitialAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;

/**
 * Shows are reported on every call; clicks only once per ChapingAdInfo via its clicked flag.
 */
public class KuaishouChapingListener implements KsInterstitialAd.AdInteractionListener {

    /**
     * Only its clicked flag is read and written; the ad fields are left untouched.
     */
    public final ChapingAdInfo adInfo;
    public final LYInteractionView.OnInteractionListener listener;

    public KuaishouChapingListener(ChapingAdInfo adInfo, LYInteractionView.OnInteractionListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }


    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayError(int what, int extra) {

    }

    @Override
    public void onSkippedAd() {

    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (LYAdManagerFactory.getLYAdManager().reportListener != null && !adInfo.clicked) {
            // Set together with the report, so the flag stays false while no report listener
            // exists.
            adInfo.clicked = true;
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "chaping", 2);
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "chaping", 1);
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onPageDismiss() {

    }

}
