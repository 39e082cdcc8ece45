/*
 * Loads one full-screen video ad for a configured ad id, then shows it on request or as soon as it
 * loads. loadAd asks AdConfigHelper for the platform slots of adId and picks one, by weight or by
 * a fixed platform name. It hands that slot id to the matching loader for toutiao, gdt or
 * kuaishou. Each loader stores its SDK ad object in its own field, forwards SDK events to the
 * OnFullVideoListener and the manager's report listener, and routes its load errors into
 * handleLoadFailure, which records the failed slot and may retry another one before giving up with
 * onAdFailed.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.model.AdSlotConstants;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.slot.AdConfigHelper;
import melralio.ad.AdPlatformSlot;

/**
 * 功能描述：全屏视频广告
 */

public final class LYFullVideoView {

    /**
     * Tag passed to every LYLog call made by this instance.
     */
    public String logTag = "LYFullVideoView";
    public Activity activity;
    /**
     * Only gdtAd is assigned before its load completes, and it is reset to null when that load
     * fails; toutiaoAd and kuaishouAd are assigned only from a successful load callback.
     */
    public UnifiedInterstitialAD gdtAd;
    public TTFullScreenVideoAd toutiaoAd;
    public KsFullScreenVideoAd kuaishouAd;
    /**
     * May be null, as with loadAndShowAd(activity, adId), so every callback checks it before use.
     */
    public OnFullVideoListener listener;
    /**
     * Set by loadAd and read by the load callbacks, which call show() themselves when it is true.
     */
    public boolean autoShow;
    /**
     * Slot ids that failed to load on this instance, passed to getSlotsExcluding when a retry
     * picks a new slot; nothing here clears it, so a second loadAd on the same instance still
     * carries earlier failures.
     */
    public List<String> failedIds = new ArrayList<>();
    /**
     * Null or empty means a slot is chosen by weight and failures are retried on other slots;
     * otherwise only a slot whose platform equals this string is used and a failure is final.
     */
    public String platform;
    public String adId = "";
    /**
     * Becomes true on the first click reported by any platform callback; nothing here resets it,
     * so the click report is sent once per instance while listener.onAdClicked still fires on each
     * click.
     */
    public boolean clicked;

    /**
     * Host callbacks; onAdFailed only ever receives fixed texts, because handleLoadFailure logs
     * the SDK error code and message but does not pass them on.
     */
    public interface OnFullVideoListener {
        void onADLoad();

        void onAdClicked();

        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onAdFailed(String reason);
    }

    /**
     * Leaves platform null, so loading picks a slot by weight and retries other slots on failure.
     */
    public LYFullVideoView(Activity activity, String adId, OnFullVideoListener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    public LYFullVideoView(Activity activity, String platform, String adId, OnFullVideoListener listener) {
        this.adId = adId;
        this.platform = platform;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 加载广告并显示
     *
     * @param activity 上下文
     * @param adId     开发平台广告配置id
     */
    public static void loadAndShowAd(Activity activity, String adId) {
        // Passes a null listener, so load success and failure are not reported to the caller.
        loadAndShowAd(activity, adId, null);
    }

    /**
     * 加载广告并显示，指定广告平台
     *
     * @param activity 上下文
     * @param platform 广告平台
     * @param adId     开发平台广告配置id
     * @param listener 加载回调
     */
    public static void loadAndShowAd(Activity activity, String platform, String adId, OnFullVideoListener listener) {
        // Each call builds a new instance with its own failedIds and clicked state; autoShow true
        // makes the load callback call show().
        new LYFullVideoView(activity, platform, adId, listener).loadAd(true);
    }

    /**
     * 加载广告并显示
     *
     * @param activity 上下文
     * @param adId     开发平台广告配置id
     * @param listener 加载回调
     */
    public static void loadAndShowAd(Activity activity, String adId, OnFullVideoListener listener) {
        loadAndShowAd(activity, null, adId, listener);
    }

    /**
     * 加载广告
     */
    public void load() {
        // Loads without showing; the caller should call show() after onADLoad, otherwise show()
        // may find no ad and report onAdFailed.
        loadAd(false);
    }

    /**
     * Sets the flag on the given instance and returns the same value; the anonymous listeners call
     * it with LYFullVideoView.this.
     */
    public static boolean setClicked(LYFullVideoView view, boolean clicked) {
        view.clicked = clicked;
        return clicked;
    }

    public void loadAd(boolean autoShow) {
        // Stored first so every callback of this load, including loads started by retries in
        // handleLoadFailure, reads the requested mode.
        this.autoShow = autoShow;
        // A null activity ends the load here with onAdFailed, before any slot request or retry.
        if (activity == null) {
            if (listener != null) {
                listener.onAdFailed("activity is null");
            }
            return;
        }
        AdConfigHelper.getInstance(activity).requestSlots(adId, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> platformSlots) {
                AdPlatformSlot platformSlot = null;
                if (platformSlots != null && platformSlots.size() > 0) {
                    // The draw is 0 to 99 and the first slot in list order whose weight is above
                    // it wins. Example: with weights 30 and 70, a draw of 50 skips the first slot
                    // and takes the second, while a draw of 80 matches neither and falls to the
                    // not-found branch. When platform is set, the number is still drawn and logged
                    // but not used.
                    int random = new Random().nextInt(100);
                    LYLog.d(logTag, "random: " + random);
                    for (AdPlatformSlot slot : platformSlots) {
                        if (TextUtils.isEmpty(platform)) {
                            if (random < slot.weight) {
                                platformSlot = slot;
                                break;
                            }
                        } else {
                            // With a fixed platform, the first slot of that platform is taken and
                            // weights are ignored.
                            if (platform.equals(slot.platform)) {
                                platformSlot = slot;
                                break;
                            }
                        }
                    }
                }
                // Covers a null or empty slot list, no weight above the draw, or no slot of the
                // fixed platform; this branch calls onAdFailed directly rather than
                // handleLoadFailure, so no retry happens.
                if (platformSlot == null) {
                    LYLog.d(logTag, "loadFail: \u672a\u627e\u5230\u5e7f\u544a\u4f4d");
                    if (listener != null) {
                        listener.onAdFailed("\u672a\u627e\u5230\u5e7f\u544a\u4f4d");
                    }
                } else {
                    LYLog.d(logTag, "platform=" + platformSlot.platform+"|id="+ platformSlot.slotId);
                    if ("toutiao".equals(platformSlot.platform)) {
                        loadToutiaoAd(platformSlot.slotId);
                    } else if ("gdt".equals(platformSlot.platform)) {
                        loadGdtAd(platformSlot.slotId);
                    } else if ("kuaishou".equals(platformSlot.platform)) {
                        loadKuaishouAd(platformSlot.slotId);
                    } else {
                        // An unknown platform name is handled as a load failure, so its slot id is
                        // recorded and, without a fixed platform, another slot is tried.
                        handleLoadFailure(platformSlot.platform, platformSlot.slotId, "\u672a\u652f\u6301\u7684\u5e7f\u544a\u4f4d");
                    }

                }
            }
        });
    }

    /**
     * Called from every loader's error paths; the platform and slotId arguments describe the
     * failed slot and serve only the log line and failedIds, while the field this.platform decides
     * whether to retry. The message argument is only logged.
     */
    public final void handleLoadFailure(String platform, String slotId, String message) {
        LYLog.d(logTag, "loadFail: adId=" + adId + "|platform=" + platform + "|id=" + slotId + "|error=" + message);
        // If the activity has finished, nothing is recorded and the listener gets no callback at
        // all.
        if (!LYDeviceUtils.isActivityFinished(activity)) {
            failedIds.add(slotId);
            // 未指定广告平台时，从剩余广告位中随机重试
            if (TextUtils.isEmpty(this.platform)) {
                List<AdPlatformSlot> list = AdConfigHelper.getInstance(activity).getSlotsExcluding(adId, failedIds);
                if (list != null && list.size() > 0) {
                    // The retry ignores weights and picks uniformly among the candidates; with
                    // three candidates, nextInt(3) yields index 0, 1 or 2.
                    AdPlatformSlot slot = list.get(new Random().nextInt(list.size()));
                    if (slot != null) {
                        if ("toutiao".equals(slot.platform)) {
                            loadToutiaoAd(slot.slotId);
                            return;
                        } else if ("gdt".equals(slot.platform)) {
                            loadGdtAd(slot.slotId);
                            return;
                        } else if ("kuaishou".equals(slot.platform)) {
                            loadKuaishouAd(slot.slotId);
                            return;
                        } else {
                            // Recursing adds this slot id to failedIds before the next choice is
                            // made.
                            handleLoadFailure(slot.platform, slot.slotId, "\u672a\u652f\u6301\u7684\u5e7f\u544a\u4f4d");
                            return;
                        }
                    }
                }
            }
            // Reached when a platform was fixed, when no candidate slots are returned, or when the
            // chosen slot is null.
            LYLog.v(logTag, "onAdFailed");
            if (listener != null) {
                listener.onAdFailed("\u6ca1\u6709\u5408\u9002\u7684\u5e7f\u544a\u4f4d\u4e86");
            }
        } else {
            LYLog.v(logTag, "activity distroy");
        }
    }

    /**
     * Shows whichever ad is held, in the order toutiao, gdt, kuaishou. An ad loaded by an earlier
     * attempt on this instance is not cleared when a later one fails, so it takes priority. With
     * none held, the listener gets onAdFailed.
     */
    public void show() {
        if (toutiaoAd != null) {
            // The download listener is attached only if the manager and its downloadListener both
            // exist; finished and installed events are forwarded to it, and the other download
            // events are only logged.
            if (LYAdManagerFactory.getLYAdManager() != null) {
                if (LYAdManagerFactory.getLYAdManager().downloadListener != null) {
                    toutiaoAd.setDownloadListener(new TTAppDownloadListener() {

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
                            LYAdManagerFactory.getLYAdManager().downloadListener.onDownloadFinished(fileName, appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LYLog.d(logTag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                            LYAdManagerFactory.getLYAdManager().downloadListener.onInstalled(fileName, appName);
                        }

                        @Override
                        public void onIdle() {
                            LYLog.d(logTag, "onIdle");

                        }
                    });
                }
            }

            // Installed on each show() call before showFullScreenVideoAd, so the show, click,
            // close and completion events of this showing reach the host.
            toutiaoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LYLog.d(logTag, "showTTFullVideoAd onAdShow");
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "full_video", AdSlotConstants.report_show);
                    }

                }

                @Override
                public void onAdVideoBarClick() {
                    LYLog.d(logTag, "showTTFullVideoAd onAdVideoBarClick");
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        if (!clicked) {
                            setClicked(LYFullVideoView.this, true);
                            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "full_video", AdSlotConstants.report_click);
                        }
                    }

                }

                @Override
                public void onAdClose() {
                    LYLog.d(logTag, "showTTFullVideoAd onAdClose");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    LYLog.d(logTag, "showTTFullVideoAd onVideoComplete");
                    if (listener != null) {
                        listener.onVideoComplete();
                    }

                }

                @Override
                public void onSkippedVideo() {
                    // Skipping is only logged and not forwarded to the listener.
                    LYLog.d(logTag, "showTTFullVideoAd onSkippedVideo");

                }
            });
            toutiaoAd.showFullScreenVideoAd(activity);
        } else {
            if (gdtAd != null) {
                // The gdt and kuaishou ads received their event listeners when they were created
                // or loaded, so here they are only started.
                gdtAd.showFullScreenAD(activity);
            } else if (kuaishouAd != null) {
                kuaishouAd.showFullScreenVideoAd(activity, null);
            } else {
                if (listener != null) {
                    listener.onAdFailed("\u64ad\u653e\u5931\u8d25");
                }
            }
        }
    }

    /**
     * Each call creates a new gdt ad object for slotId and overwrites gdtAd, so the listener bound
     * below belongs to this slot.
     */
    public final void loadGdtAd(final String slotId) {
        // The gdt object is stored before the load finishes and cleared when it fails. show()
        // checks only that it is non-null, so calling it before onADReceive still goes to
        // showFullScreenAD.
        gdtAd = new UnifiedInterstitialAD(activity, slotId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LYLog.d(logTag, "loadGdt onADReceive");
                if (listener != null) {
                    listener.onADLoad();
                }
                // The listener hears onADLoad before auto-show starts, as in the toutiao path.
                if (autoShow) {
                    show();
                }
            }

            @Override
            public void onVideoCached() {
                LYLog.d(logTag, "loadGdt onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                LYLog.d(logTag, "loadGdt onNoAD");
                // Cleared before handling the failure so that show() cannot pick up the gdt object
                // of a slot that failed.
                gdtAd = null;
                // The SDK code and message are joined with an underscore for the log, for example
                // code 12 with message x gives 12_x.
                handleLoadFailure("gdt", slotId, adError.getErrorCode() + "_" + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LYLog.d(logTag, "loadGdt onADOpened");
            }

            @Override
            public void onADExposure() {
                LYLog.d(logTag, "showFullVideoAd onADExposure");
                if (listener != null) {
                    listener.onAdShow();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "full_video", AdSlotConstants.report_show);
                }
            }

            @Override
            public void onADClicked() {
                LYLog.d(logTag, "loadGdt onADClicked");
                if (listener != null) {
                    listener.onAdClicked();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    if (!clicked) {
                        setClicked(LYFullVideoView.this, true);
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "full_video", AdSlotConstants.report_click);
                    }
                }
            }

            @Override
            public void onADLeftApplication() {
                LYLog.d(logTag, "loadGdt onADLeftApplication");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onADClosed() {
                LYLog.d(logTag, "loadGdt onADClosed");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // 设置视频素材的播放参数（是否自动播放、是否静音播放）
        gdtAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true) // 自动播放时为静音状态
                .build());
        // Starts the request; the result arrives through onADReceive or onNoAD above.
        gdtAd.loadFullScreenAD();
    }

    public final void loadToutiaoAd(final String slotId) {
        LYLog.d(logTag, "loadTouTiao id: " + slotId);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A missing ad manager is handled as a failure of this slot, so a retry can still move to
        // another platform.
        if (ttAdManager == null) {
            handleLoadFailure("toutiao", slotId, "\u5e7f\u544a\u63d2\u4ef6\u52a0\u8f7d\u5931\u8d25");
            return;
        }
        TTAdNative.FullScreenVideoAdListener loadListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                handleLoadFailure("toutiao", slotId, code + "_" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LYLog.d(logTag, "loadTouTiao onFullScreenVideoAdLoad");
                // A null ad in the success callback is treated as a failure of this slot.
                if (ttFullScreenVideoAd != null) {
                    // Stored before show() runs, because show() reads the toutiaoAd field rather
                    // than the callback argument.
                    toutiaoAd = ttFullScreenVideoAd;
                    if (listener != null) {
                        listener.onADLoad();
                    }
                    if (autoShow)
                        show();
                } else {
                    handleLoadFailure("toutiao", slotId, "\u5e7f\u544a\u6570\u91cf\u4e3a0");
                }

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {
                LYLog.d(logTag, "loadTouTiao onFullScreenVideoCached");

            }

        };
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // Requests a full screen video with deep links allowed, an express size of 500x500, an
        // image size of 1080x1920 and portrait orientation.
        mTTAdNative.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(slotId)  //穿山甲广告位代码
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(), loadListener);
    }

    public final void loadKuaishouAd(final String slotId) {
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // slotId must be a decimal long, since Long.parseLong runs before the manager check and
        // before any load listener exists.
        KsScene mScene = new KsScene.Builder(Long.parseLong(slotId)).build();
        if (mLoadManager != null) {
            mLoadManager.loadFullScreenVideoAd(mScene, new KsLoadManager.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    LYLog.d(logTag, "loadKuaiShouAd onError: " + msg);
                    handleLoadFailure("kuaishou", slotId, code + "_" + msg);
                }

                @Override
                public void onRequestResult(int adNumber) {
                    LYLog.d(logTag, "loadKuaiShouAd onRequestResult: " + adNumber);
                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        LYLog.d(logTag, "loadKuaiShouAd onFullScreenVideoAdLoad adList size: " + adList.size());
                        // When several ads arrive, one is picked at random; for three ads,
                        // nextInt(3) yields index 0, 1 or 2.
                        int index = new Random().nextInt(adList.size());
                        kuaishouAd = adList.get(index);
                        // The interaction listener is attached at load time, so show() only has to
                        // start playback.
                        kuaishouAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                LYLog.d(logTag, "loadKuaiShouAd onAdClicked");
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                                    if (!clicked) {
                                        setClicked(LYFullVideoView.this, true);
                                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "full_video", AdSlotConstants.report_click);
                                    }
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                LYLog.d(logTag, "loadKuaiShouAd onPageDismiss");
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                LYLog.d(logTag, "loadKuaiShouAd onVideoPlayError: " + code + "_" + extra);
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                LYLog.d(logTag, "loadKuaiShouAd onVideoPlayEnd");
                            }

                            @Override
                            public void onVideoPlayStart() {
                                LYLog.d(logTag, "loadKuaiShouAd onVideoPlayStart");
                                // For kuaishou, the show event is taken from video start and
                                // reported to both the host and the report listener.
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "full_video", AdSlotConstants.report_show);
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                LYLog.d(logTag, "loadKuaiShouAd onSkippedVideo");
                            }
                        });
                        // Here show() runs before onADLoad is delivered, so with autoShow the host
                        // receives the load callback after playback has been started.
                        if (autoShow)
                            show();
                        if (listener != null) {
                            listener.onADLoad();
                        }
                    } else {
                        handleLoadFailure("kuaishou", slotId, "\u672a\u8bf7\u6c42\u5230\u5e7f\u544a");
                    }
                }
            });
        } else {
            // A null load manager is treated as a failure of this slot, which allows a retry on
            // another slot.
            handleLoadFailure("kuaishou", slotId, "SDK\u521d\u59cb\u5316\u5931\u8d25");
        }
    }

}
