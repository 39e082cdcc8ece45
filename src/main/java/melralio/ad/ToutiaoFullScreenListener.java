/*
 * Relays Toutiao full-screen video events to an optional app listener. It reports them under the
 * same "toutiao"/"chaping" keys as the express interstitial, so reports can't tell the two forms
 * apart. Video completion and skip are ignored.
 */
package melralio.ad;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;

public class ToutiaoFullScreenListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final ChapingAdInfo adInfo;
    public final LYInteractionView.OnInteractionListener listener;

    public ToutiaoFullScreenListener(ChapingAdInfo adInfo, LYInteractionView.OnInteractionListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }

    /**
     * 视频播放完成回调
     */
    @Override
    public void onVideoComplete() {
    }

    /**
     * The video bar is this ad's only click path; the clicked flag limits the code-2 report to the
     * first click.
     */
    @Override
    public void onAdVideoBarClick() {
        if (listener != null) {
            listener.onAdClicked();
        }

        if (LYAdManagerFactory.getLYAdManager().reportListener != null && !adInfo.clicked) {
            adInfo.clicked = true;
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "chaping", 2);
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }

        // Code 1 is sent on every show callback, whether or not the ad was clicked.
        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "chaping", 1);
        }
    }

    @Override
    public void onSkippedVideo() {
    }

}
