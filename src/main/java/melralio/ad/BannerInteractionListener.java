/*
 * Handles callbacks from a Pangle (TTNativeExpressAd) banner express ad. Show and click events go
 * to the ad manager's report listener with the network "toutiao", the slot "banner" and an event
 * code of 1 for show or 2 for click. When the ad renders, its view replaces the container's
 * contents and the container is made visible. Render failures are only logged under the ad info's
 * tag.
 */
package melralio.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;

/**
 * 穿山甲banner模板广告交互回调；渲染成功后放入容器
 */
public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerAdInfo info;
    public final ViewGroup container;
    /**
     * BannerAdInfo has no clicked flag, so a click is reported once per listener.
     */
    public boolean clicked;

    public BannerInteractionListener(BannerAdInfo info, ViewGroup container) {
        this.info = info;
        this.container = container;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked) {
            clicked = true;
            // Event code 2 is sent at most once per listener instance because the flag is never
            // reset. If the report listener is null at click time, the flag is not set, so a later
            // click can still report.
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "banner", 2);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
            // Unlike clicks, there is no guard here, so every show callback reports event code 1
            // again.
            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "banner", 1);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Visibility is set here and not before, so a container that was hidden stays hidden until
        // an ad actually renders.
        container.setVisibility(View.VISIBLE);
        // Clearing first keeps at most one ad view in the container, even when the same container
        // receives several renders.
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The container is not touched on failure, so it keeps whatever visibility and content it
        // had before.
        LYLog.d(info.tag, "onRenderFail: " + code + "_" + msg);
    }

}
