/*
 * Wraps one loaded feed ad from one of four ad SDKs and renders it into a host container. A caller
 * fills in platform, adViewGroup and the SDK ad object that matches platform, may set an
 * OnAdShowListener, and then calls adRender. adRender picks a branch by platform, wires that SDK's
 * callbacks and puts the ad view into adViewGroup. Show and click events go both to the listener
 * and to the shared manager's reportListener, tagged with the platform and the feeds slot type,
 * while a dislike selection asks the listener to remove the item. The clickReported flag limits
 * click reports to one per instance across all branches.
 */
package com.jalbero.ads.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.nativ.NativeExpressADView;

public final class NativeAdInfo {
    /**
     * Tag used by the Toutiao download-listener logs; the other logs in this class pass literal
     * tags instead.
     */
    public String logTag = "NativeAdInfo";
    /**
     * Used for dp-to-pixel conversion and to build the Kuaishou feed view; the GroMore and Toutiao
     * branches cast it to Activity, so for those platforms it must be an Activity or the cast
     * throws ClassCastException.
     */
    public Context context;
    public String platform;
    /**
     * Host container; every branch that renders clears it with removeAllViews before adding the ad
     * view, so it must be set before adRender and afterwards holds only this ad.
     */
    @Keep
    public ViewGroup adViewGroup;
    public OnAdShowListener adShowListener; // 广告展示回调
    /**
     * adRender reads only the field that matches platform, and a branch runs only when that field
     * is non-null.
     */
    public TTNativeExpressAd ttExpressAd;
    public NativeExpressADView gdtAd;
    public KsFeedAd kuaishouAd;
    public GMNativeAd gromoreAd;
    public long loadTime;
    /**
     * Set on the first click that gets reported and never reset in this class, so later clicks on
     * the same instance still reach onClick but send no report_click.
     */
    public boolean clickReported; // 是否上报过广告点击

    public NativeAdInfo(Context context) {
        this.context = context;
    }

    /**
     * Callbacks to the host screen or list; every call site checks for a null listener first, so
     * leaving it unset only suppresses these callbacks.
     */
    @Keep
    public interface OnAdShowListener {
        /**
         * 用户关闭（不喜欢）广告时回调，需要移除列表中对应的元素
         */
        void removeItem(View adViewGroup, NativeAdInfo nativeAdInfo);

        /**
         * Called on each SDK show event (for GDT, when the view attaches to a window), with no
         * once-only guard.
         */
        void onAdShow();

        /**
         * Called on every click, independent of the once-only click report.
         */
        void onClick(NativeAdInfo nativeAdInfo);
    }

    /**
     * Delegates to the one-argument form; the rendered view still goes into adViewGroup.
     */
    @Keep
    public void adRender() {
        adRender(null);
    }

    @Keep
    public void setOnAdShowListener(OnAdShowListener onAdShowListener) {
        this.adShowListener = onAdShowListener;
    }

    @Keep
    public void adRender(ViewGroup rootView) {
        LYLog.d("NativeAdInfo", "viewShow");
        // platform must be non-null because equals is called on it; if no branch matches, or the
        // matching ad field is null, nothing is rendered and only the final log line runs.
        if (platform.equals(AdSlotConstants.platform_gromore) && gromoreAd != null) {
            // GroMore renders asynchronously, so the listener is attached before render() and
            // onRenderSuccess places the view once it is ready.
            gromoreAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdShow() {
                    LYLog.d("NativeAdInfo", "gmNativeAd onAdShow");
                    if (adShowListener != null) {
                        adShowListener.onAdShow();
                    }
                    // Show reports carry no once-only flag, so each show event produces a
                    // report_show; they use the three-argument onAdReport with no ecpm or profit.
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport(AdSlotConstants.platform_gromore, AdSlotConstants.type_feeds, AdSlotConstants.report_show);
                    }
                }

                @Override
                public void onAdClick() {
                    LYLog.d("NativeAdInfo", "gmNativeAd onAdClick");
                    if (adShowListener != null) {
                        adShowListener.onClick(NativeAdInfo.this);
                    }
                    // 点击上报仅发一次
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clickReported) {
                        // The flag is set before the report goes out, so two taps yield two
                        // onClick calls but only one report_click.
                        clickReported = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport(AdSlotConstants.platform_gromore, AdSlotConstants.type_feeds, AdSlotConstants.report_click);
                    }
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    // The express view is fetched from the ad rather than passed in; a null view
                    // leaves adViewGroup untouched.
                    View adView = gromoreAd.getExpressView();
                    if (adView == null) {
                        return;
                    }
                    // A View can have only one parent and addView throws if it already has one, so
                    // the old parent is emptied first; this removes every child of that parent,
                    // not just the ad.
                    if (null != adView.getParent()) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    // MATCH_PARENT is -1 and WRAP_CONTENT is -2; each of these stays as it is, and
                    // any other value is a dp size that becomes pixels, e.g. 300x250 dp at density
                    // 2 gives 600x500 px.
                    int widthPx = width < 0 ? (int) width : LYDeviceUtils.dip2px(context, width);
                    int heightPx = height < 0 ? (int) height : LYDeviceUtils.dip2px(context, height);
                    LYLog.d("NativeAdInfo", "onRenderSuccess: 原始大小="+width+"x"+height);
                    LYLog.d("NativeAdInfo", "onRenderSuccess: 实际大小="+widthPx+"x"+heightPx);
                    // Only the GroMore path uses sized params; the other branches add the view
                    // with the container's default params.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
                    adViewGroup.removeAllViews();
                    adViewGroup.addView(adView, layoutParams);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            // A dislike selection asks the listener to drop this item; show, cancel and refuse are
            // ignored.
            gromoreAd.setDislikeCallback((Activity) context, new TTDislikeCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value) {
                    if (adShowListener != null) {
                        adShowListener.removeItem(adViewGroup, NativeAdInfo.this);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
            // Results arrive in onRenderSuccess or onRenderFail; a failure leaves adViewGroup
            // unchanged because onRenderFail is empty.
            gromoreAd.render();
        } else if (platform.equals(AdSlotConstants.platform_toutiao) && ttExpressAd != null) {
            // The download listener is bound only if the manager and its downloadListener exist at
            // render time; the forwarding callbacks read downloadListener again when they fire.
            if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().downloadListener != null) {
                // 绑定下载监听
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LYLog.d(logTag, "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LYLog.d(logTag, "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
                        // Only the finish and install events are forwarded to the host's download
                        // listener; idle, progress, pause and failure are only logged.
                        LYAdManagerFactory.getLYAdManager().downloadListener.onDownloadFinished(fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LYLog.d(logTag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                        LYAdManagerFactory.getLYAdManager().downloadListener.onInstalled(fileName, appName);
                    }
                });
            }
            // Toutiao also renders asynchronously, but here the finished view is handed to
            // onRenderSuccess instead of being fetched from the ad object.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, final int type) {
                    if (adShowListener != null) {
                        adShowListener.onClick(NativeAdInfo.this);
                    }
                    // 点击上报仅发一次
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clickReported) {
                        clickReported = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport(AdSlotConstants.platform_toutiao, AdSlotConstants.type_feeds, AdSlotConstants.report_click);
                    }
                }

                @Override
                public void onAdShow(View view, final int type) {
                    if (adShowListener != null) {
                        adShowListener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport(AdSlotConstants.platform_toutiao, AdSlotConstants.type_feeds, AdSlotConstants.report_show);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }
                    // The view is added without layout params, so the container's defaults apply
                    // and the reported width and height are not used.
                    adViewGroup.removeAllViews();
                    adViewGroup.addView(view);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            // Same dislike handling as the GroMore branch; the enforce argument is ignored.
            ttExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (adShowListener != null) {
                        adShowListener.removeItem(adViewGroup, NativeAdInfo.this);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            ttExpressAd.render();
        } else if (platform.equals(AdSlotConstants.platform_gdt) && gdtAd != null) {// 渲染到view上
            // GDT counts a show when the ad view attaches to a window, and that happens only after
            // the addView below puts it into adViewGroup, so the listener is set first.
            gdtAd.setViewBindStatusListener(new NativeExpressADView.ViewBindStatusListener() {
                @Override
                public void onAttachedToWindow() {
                    if (adShowListener != null) {
                        adShowListener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport(AdSlotConstants.platform_gdt, AdSlotConstants.type_feeds, AdSlotConstants.report_show);
                    }
                }

                @Override
                public void onDetachedFromWindow() {

                }

                @Override
                public void onStartTemporaryDetach() {

                }

                @Override
                public void onFinishTemporaryDetach() {

                }
            });
            // Unlike the other branches, the view is inserted before render(), because the GDT ad
            // object is itself the view.
            adViewGroup.removeAllViews();
            if (gdtAd.getParent() != null) {
                ((ViewGroup) gdtAd.getParent()).removeAllViews();
            }
            adViewGroup.addView(gdtAd);
            // No render-result callback is wired for GDT, so a failed render goes unnoticed here.
            gdtAd.render();
        } else if (platform.equals(AdSlotConstants.platform_kuaishou) && kuaishouAd != null) {
            // Kuaishou reports a dislike through this same interaction listener rather than
            // through a separate dislike callback.
            kuaishouAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (adShowListener != null) {
                        adShowListener.onClick(NativeAdInfo.this);
                    }
                    // 点击上报仅发一次
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clickReported) {
                        // Follows the same once-per-instance click rule as the other platforms,
                        // sharing the single clickReported flag.
                        clickReported = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport(AdSlotConstants.platform_kuaishou, AdSlotConstants.type_feeds, AdSlotConstants.report_click);
                    }
                }

                @Override
                public void onAdShow() {
                    if (adShowListener != null) {
                        adShowListener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport(AdSlotConstants.platform_kuaishou, AdSlotConstants.type_feeds, AdSlotConstants.report_show);
                    }
                }

                @Override
                public void onDislikeClicked() {
                    if (adShowListener != null) {
                        adShowListener.removeItem(adViewGroup, NativeAdInfo.this);
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
            // The feed view is built synchronously with no render step; a null view leaves
            // adViewGroup unchanged even though the listener stays attached.
            View adView = kuaishouAd.getFeedView(context);
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                adViewGroup.removeAllViews();
                adViewGroup.addView(adView);
            }
        }
        // Logged on every call, including when no branch ran.
        LYLog.d("LYNativeAdView", "显示广告");
    }
}
