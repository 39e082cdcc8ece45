/*
 * Bridges GroMore full-screen interstitial events to an optional app listener and to the ad
 * manager's report listener. Show, close and click notify the app listener first; show and click
 * then report. Show also logs the serving network's platform id, rit id and pre-ECPM from
 * adInfo.gromoreAd, which must be set before the ad shows. Open, show failure, video, skip, reward
 * and leave-app events are ignored, so a failed show reaches neither listener.
 */
package melralio.ad;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYFullInteractionView;
import com.jalbero.base.utils.LYLog;

/**
 * Reports under "full_chaping", unlike the plain GroMore interstitial; a show is sent each time, a
 * click once per FullChapingAdInfo.
 */
public class FullAdListenerAdapter implements GMInterstitialFullAdListener {

    public final FullChapingAdInfo adInfo;
    /**
     * May be null; every call to it is null-guarded.
     */
    public final LYFullInteractionView.OnFullInteractionListener listener;

    public FullAdListenerAdapter(FullChapingAdInfo adInfo, LYFullInteractionView.OnFullInteractionListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
    }


    @Override
    public void onAdOpened() {

    }

    @Override
    public void onInterstitialFullShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        // 插屏全屏展示时回调，打印展示广告的平台信息
        LYLog.e(adInfo.tag, "loadGromore adNetworkPlatformId: " + adInfo.gromoreAd.getAdNetworkPlatformId());
        LYLog.e(adInfo.tag, "loadGromore adNetworkRitId：" + adInfo.gromoreAd.getAdNetworkRitId());
        LYLog.e(adInfo.tag, "loadGromore preEcpm: " + adInfo.gromoreAd.getPreEcpm());

        // Reporting is skipped when the manager has no report listener; code 1 marks a show.
        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "full_chaping", 1);
        }
    }

    @Override
    public void onInterstitialFullShowFail(@NonNull AdError adError) {

    }

    @Override
    public void onInterstitialFullClosed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onInterstitialFullClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
        // clicked stays true after the first report, so code 2 is sent once per FullChapingAdInfo.
        if (LYAdManagerFactory.getLYAdManager().reportListener != null && !adInfo.clicked) {
            // Set only when a report is actually sent: a click while no report listener exists
            // leaves it false, so a later click can still report.
            adInfo.clicked = true;
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "full_chaping", 2);
        }
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {

    }

    @Override
    public void onAdLeftApplication() {

    }

}
