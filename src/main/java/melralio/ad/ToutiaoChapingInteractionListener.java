/*
 * Drives a Toutiao express interstitial: once rendering succeeds, it shows the ad in the given
 * activity. Show, click and dismiss then go to an optional app listener, with shows (code 1) and
 * the first click (code 2) reported under "toutiao"/"chaping". A failed render is ignored, so the
 * ad never shows and no listener hears of it.
 */
package melralio.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYInteractionView;

/**
 * 穿山甲插屏广告交互回调
 */
public class ToutiaoChapingInteractionListener implements TTNativeExpressAd.AdInteractionListener {

    public final ChapingAdInfo adInfo;
    public final LYInteractionView.OnInteractionListener listener;

    /**
     * Held until rendering succeeds; the ad is then shown in it.
     */
    public final Activity activity;

    public ToutiaoChapingInteractionListener(ChapingAdInfo adInfo, LYInteractionView.OnInteractionListener listener, Activity activity) {
        this.adInfo = adInfo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdDismiss() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (listener != null) {
            listener.onAdShow();
        }

        // Code 1 is sent on every show callback; only clicks are limited to one report.
        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "chaping", 1);
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (listener != null) {
            listener.onAdClicked();
        }

        // Code 2 marks a click; the clicked flag limits it to one report per ChapingAdInfo.
        if (LYAdManagerFactory.getLYAdManager().reportListener != null && !adInfo.clicked) {
            adInfo.clicked = true;
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "chaping", 2);
        }
    }

    /**
     * adInfo.ttExpressAd must be assigned before rendering finishes, because this callback shows
     * it directly.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        //在渲染成功的回调时展示广告
        adInfo.ttExpressAd.showInteractionExpressAd(activity);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

}
