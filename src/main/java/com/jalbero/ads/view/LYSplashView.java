/*
 * Loads one splash ad into a container supplied by the caller, trying ad sources in turn until one
 * succeeds or none is left. loadAd asks AdConfigHelper for the page's slots, then either starts a
 * GMSplashAd mediation request or picks a slot by weight. Every load failure goes through
 * reportLoadFail, which calls loadNextAd to choose the next slot and hand it, by its platform key,
 * to one of four loaders. Each loader turns its SDK's callbacks into OnSplashListener events and
 * into show and click reports on the LYAdManagerFactory manager. A "toutiao" ad can also leave its
 * view in the shared SplashClickEyeManager for the static showSplashClickEyeView, and a "kuaishou"
 * ad can be kept in a static field for the static showSplashMiniWindow.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.model.AdSlotConstants;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.shanhu.ads.ShanHuSplash;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.ad.AdPlatformSlot;
import melralio.slot.AdConfigHelper;
import melralio.splash.SplashClickEyeManager;

/**
 * One instance drives one splash load. Its fields are shared by the nested and anonymous
 * listeners, so their state spans the whole fallback chain of that load.
 */
public final class LYSplashView {
    public String logTag = LYSplashView.class.getSimpleName();
    public Activity activity;
    /**
     * Stored by loadAd and read by every loader and its callbacks, so loaders only run after
     * loadAd has stored a non-null container.
     */
    public ViewGroup container;
    /**
     * The key passed to every AdConfigHelper lookup, so it selects which slot list is used for the
     * whole chain.
     */
    public String page;
    /**
     * When non-empty, the weighted pick takes the first slot whose platform equals this key. The
     * fallback after a loader failure then picks nothing, so that failure ends in onAdFailed.
     */
    public String platform;
    /**
     * Subtracted from the device height when the "toutiao" request is sized; it stays 0 unless
     * setLogoHeight is called.
     */
    public int logoHeight;
    /**
     * Read inside the "toutiao" load callback. Click-eye setup also needs the manager's
     * getElapsedSeconds() to exceed 3600.
     */
    public boolean clickEyeSupport;// 是否支持点睛广告
    /**
     * Read when the "kuaishou" scene is built, and again when its ad loads, to decide whether the
     * ad is kept for showSplashMiniWindow.
     */
    public boolean needShowMiniWindow;// 是否需要快手广告小窗

    /**
     * Static, so it is shared by all instances and by the static showSplashMiniWindow. It is
     * cleared by loadAd, by each "kuaishou" failure path and click, and after showSplashMiniWindow
     * uses it.
     */
    public static KsSplashScreenAd mKsSplashScreenAd;// 快手开屏广告对象

    /**
     * Slot ids that failed on the non-weighted path; each later fallback excludes all of them.
     * Nothing in this class clears the list, so a reused instance keeps excluding earlier
     * failures.
     */
    public List<String> failedSlotIds = new ArrayList<>();
    /**
     * Starts at 0 and is changed only when a mediation ad is shown with ecpm info.
     */
    public int networkPlatformId;
    //保证一次点击，仅上报一次
    public boolean clicked = false;


    /**
     * Events forwarded from whichever SDK is active. onAdTick is forwarded only by the "gdt" and
     * "shanhu" loaders. onAdDismissed covers dismiss, skip, time-over and show-end events from the
     * different SDKs.
     */
    public interface OnSplashListener {

        void onAdLoaded();

        /**
         * Called when loading cannot start or when no slot is left. It is not called when a
         * failure arrives after the activity has finished, because the chain then stops silently.
         */
        void onAdFailed(String msg);

        void onAdShow();

        void onAdTick(long millisUntilFinished);

        void onAdDismissed();

        void onAdClick();
    }

    public LYSplashView.OnSplashListener listener;

    /**
     * Leaves platform null, so slots are chosen by weight and fallbacks pick among the remaining
     * slots.
     */
    public LYSplashView(Activity activity, String page, OnSplashListener listener) {
        this.activity = activity;
        this.page = page;
        this.listener = listener;
    }

    /**
     * Fixes the platform key, which restricts the weighted pick to that platform and disables the
     * fallback among other slots.
     */
    public LYSplashView(Activity activity, String platform, String page, OnSplashListener listener) {
        this.activity = activity;
        this.page = page;
        this.platform = platform;
        this.listener = listener;
    }

    /**
     * Must run before any loader, because it stores the container they draw into. A null container
     * or activity ends the request at once through onAdFailed.
     */
    public void loadAd(ViewGroup container) {
        // Drops any "kuaishou" ad kept by an earlier load so showSplashMiniWindow cannot show a
        // stale one.
        mKsSplashScreenAd = null;
        this.container = container;
        if (container == null) {
            if (listener != null) {
                listener.onAdFailed("container is null");
            }
            return;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onAdFailed("activity is null");
            }
            return;
        }
        AdConfigHelper.getInstance(activity).requestSlots(page, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> slots) {
                // The slots list given to the callback is not read. If the page has a mediation
                // slot it is tried first; otherwise a weighted pick starts, where the empty id
                // passed to loadNextAd is ignored.
                AdPlatformSlot gromoreSlot = AdConfigHelper.getInstance(activity).getGromoreSlot(page);
                if (gromoreSlot != null) {
                    loadGromore(gromoreSlot.slotId);
                } else {
                    loadNextAd("", true);
                }
            }
        });
    }

    /**
     * Takes effect for "toutiao" ads that finish loading after the call.
     */
    public void setClickEyeSupport(boolean clickEyeSupport) {
        this.clickEyeSupport = clickEyeSupport;
    }

    /**
     * Read when the "toutiao" request is built; with 0 the full device height is requested.
     */
    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }

    /**
     * Must be set before loadAd for the "kuaishou" scene and the stored ad to honour it.
     */
    public void setNeedShowMiniWindow(boolean needShowMiniWindow){
        this.needShowMiniWindow = needShowMiniWindow;
    }

    /**
     * Registers show and click listeners, loads, then shows into container once loaded. Every
     * failure (config not loaded, load failure, timeout, show failure) goes to reportLoadFail with
     * isGroMore true, which moves on to a weighted pick among the page's slots.
     */
    private void loadGromore(String slotId) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d(logTag, "loadTouTiaoSplash onError:广告插件加载失败");
            reportLoadFail("gromore", slotId, "广告插件加载失败", true);
            return;
        }

        GMSplashAd splashAd = new GMSplashAd(activity, slotId);
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                LYLog.d(logTag, "loadGromore onAdClicked");
                if (listener != null) {
                    listener.onAdClick();
                }
                // clicked is shared by all loaders of this instance and only ever set to true
                // here, so at most one click is reported per instance.
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    if(!clicked){
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "splash", AdSlotConstants.report_click);
                    }
                }
            }

            @Override
            public void onAdDismiss() {
                LYLog.d(logTag, "loadGromore onAdDismiss");
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdShow() {
                LYLog.d(logTag, "loadGromore onAdShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                // Stays "-1" when the SDK gives no ecpm info for the shown ad.
                String showEcpmInfo = "-1";
                GMAdEcpmInfo showEcpm = splashAd.getShowEcpm();
                if (showEcpm != null) {
                    // networkPlatformId is overwritten with the platform id of the shown ad. If
                    // no ecpm info is available, the previous value is reported with "-1".
                    networkPlatformId = showEcpm.getAdNetworkPlatformId();
                    showEcpmInfo = showEcpm.getPreEcpm();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "splash", networkPlatformId, showEcpmInfo, 1);
                }
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                reportLoadFail("gromore", slotId, adError.message, true);
            }

            @Override
            public void onAdSkip() {
                LYLog.d(logTag, "loadGromore onAdSkip");
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        // The request asks for a full-screen image sized to the device and gives the SDK 5000 as
        // its timeout.
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(LYDeviceUtils.getDeviceWidth(activity), LYDeviceUtils.getDeviceHeight(activity))
                .setSplashPreLoad(true)  //设置开屏是否使用sdk内部预加载逻辑
                .setMuted(false) //设置静音
                .setVolume(1.0f) //设置声音0~1
                .setTimeOut(5000) //设置超时时间
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        splashAd.loadAd(adSlot, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                LYLog.d(logTag, "loadGromore onSplashAdLoadFail: " + adError.message);
                reportLoadFail("gromore", slotId, adError.message, true);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                LYLog.d(logTag, "loadGromore onSplashAdLoadSuccess");
                // Showing starts only after a successful load, into the container stored by
                // loadAd.
                splashAd.showAd(container);
            }

            @Override
            public void onAdLoadTimeout() {
                reportLoadFail("gromore", slotId, "广告超时", true);
            }

        });
    }

    /**
     * The single failure path for every loader: it logs, then continues the chain unless the
     * activity is finished, in which case it stops without calling onAdFailed. isGroMore selects
     * which branch of loadNextAd runs.
     */
    public final void reportLoadFail(String platform, String slotId, String errorMsg, boolean isGroMore) {
        LYLog.d(logTag, "loadFail: page=" + page + "|platform=" + platform + "|id=" + slotId + "|error=" + errorMsg);
        if (!LYDeviceUtils.isActivityFinished(activity)) {
            loadNextAd(slotId, isGroMore);
        } else {
            LYLog.v(logTag, "activity distroy");
        }
    }

    /**
     * Chooses one slot and dispatches it by platform key; each loader reports failure back through
     * reportLoadFail, so the two methods form the retry loop.
     */
    public final void loadNextAd(String failSlotID, boolean isGroMore) {
        AdPlatformSlot slot = null;
        if (isGroMore) {
            List<AdPlatformSlot> slots = AdConfigHelper.getInstance(activity).getSlots(page);
            if (slots != null && slots.size() > 0) {
                // Draws 0 to 99 once and takes the first slot, in list order, whose own weight
                // exceeds the draw; weights are not summed. With a draw of 42 and weights 30 then
                // 70, 42 < 30 fails, 42 < 70 passes, so the second slot is chosen; if no weight
                // exceeds the draw, nothing is chosen.
                Random rd = new Random();
                int random = rd.nextInt(100);
                LYLog.d(logTag, "random: " + random);
                for (AdPlatformSlot adPlatformSlot : slots) {
                    // With a fixed platform the draw is ignored and the first slot with that key
                    // wins.
                    if (!TextUtils.isEmpty(platform)) {
                        if (platform.equals(adPlatformSlot.platform)) {
                            slot = adPlatformSlot;
                            break;
                        }
                    } else {
                        if (random < adPlatformSlot.weight) {
                            slot = adPlatformSlot;
                            break;
                        }
                    }
                }
            }
        } else {
            // The failed id is recorded, even when empty, before a uniform pick among the slots
            // not yet failed. With three slots and one failed, each of the other two has a chance
            // of 1/2.
            failedSlotIds.add(failSlotID);
            if (TextUtils.isEmpty(platform)) {
                List<AdPlatformSlot> slots = AdConfigHelper.getInstance(activity).getSlotsExcluding(page, failedSlotIds);
                if (slots != null && slots.size() > 0) {
                    Random random = new Random();
                    slot = slots.get(random.nextInt(slots.size()));
                }
            }
        }

        // With no slot, the chain ends here and the caller gets its only failure callback.
        if (slot == null) {
            LYLog.d(logTag, "loadFail: 未找到广告位");
            if (listener != null) {
                listener.onAdFailed("未找到广告位");
            }
        } else {
            LYLog.d(logTag, "platform=" + slot.platform + "|id=" + slot.slotId);
            if ("toutiao".equals(slot.platform)) {
                loadTouTiaoAd(slot.slotId);
            } else if ("gdt".equals(slot.platform)) {
                loadGdtAd(slot.slotId);
            } else if ("kuaishou".equals(slot.platform)) {
                loadKuaiShouAd(slot.slotId);
            } else if ("shanhu".equals(slot.platform)) {
                loadShanHuAd(slot.slotId);
            } else {
                // An unknown key counts as a failure with isGroMore false, so its id joins
                // failedSlotIds and another slot is tried.
                reportLoadFail(slot.platform, slot.slotId, "未支持的广告位", false);
            }
        }
    }

    /**
     * Resets the shared supportClickEye flag before loading, so showSplashClickEyeView stays inert
     * until this ad's SDK reports click-eye support again.
     */
    private void loadTouTiaoAd(final String slotId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        if (ttAdManager == null) {
            LYLog.d(logTag, "loadTouTiaoSplash onError:广告插件加载失败");
            reportLoadFail("toutiao", slotId, "广告插件加载失败", false);
            return;
        }

        //点睛
        SplashClickEyeManager.getInstance().supportClickEye = false;

        int deviceWidth = LYDeviceUtils.getDeviceWidth(activity);
        int deviceHeight = LYDeviceUtils.getDeviceHeight(activity);


        // Example: a 1080x2340 device with logoHeight 200 requests 1080x2140.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setImageAcceptedSize(deviceWidth, deviceHeight - logoHeight)
                .build();

        // The last argument, 5000, is the load timeout handed to the SDK; onTimeout then starts
        // the fallback.
        ttAdManager.createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LYLog.d(logTag, "loadTouTiaoSplash onError: " + message);
                reportLoadFail("toutiao", slotId, message, false);
            }

            @Override
            public void onTimeout() {
                LYLog.d(logTag, "loadTouTiaoSplash onTimeout");
                reportLoadFail("toutiao", slotId, "超时", false);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LYLog.d(logTag, "loadTouTiaoSplash onSplashAdLoad");
                // onAdLoaded fires before the view is placed in the container; onAdShow follows
                // from the interaction listener.
                if (listener != null) {
                    listener.onAdLoaded();
                }

                // The download listener is attached only when the manager exposes one; only the
                // finished and installed events are passed on, the rest are logged.
                if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().downloadListener != null) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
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
                            LYAdManagerFactory.getLYAdManager().downloadListener.onDownloadFinished(fileName, appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LYLog.d(logTag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                            LYAdManagerFactory.getLYAdManager().downloadListener.onInstalled(fileName, appName);
                        }
                    });
                }

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LYLog.d(logTag, "loadTouTiaoSplash onAdClicked");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                            if(!clicked){
                                clicked = true;
                                LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "splash", AdSlotConstants.report_click);
                            }
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LYLog.d(logTag, "loadTouTiaoSplash onAdShow");
                        if (listener != null) {
                            listener.onAdShow();
                        }

                        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "splash", AdSlotConstants.report_show);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        LYLog.d(logTag, "loadTouTiaoSplash onAdSkip");
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        LYLog.d(logTag, "loadTouTiaoSplash onAdTimeOver");
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }
                });
                View view = ttSplashAd.getSplashView();

                // Click-eye data is set up only when the caller enabled it and more than 3600
                // elapsed seconds are reported by the manager.
                if (clickEyeSupport && LYAdManagerFactory.getLYAdManager().getElapsedSeconds() > 3600) {
                    //点睛处理
                    initSplashClickEyeData(ttSplashAd, view, false);
                }
                // Clears whatever the container held, such as a view left by an earlier failed
                // source, before adding this ad's view.
                container.removeAllViews();
                //把SplashView 添加到ViewGroup中
                container.addView(view);
            }
        }, 5000);
    }

    /**
     * Stores the ad, its view, its on-screen position and the window size in the shared
     * SplashClickEyeManager, so showSplashClickEyeView can animate them later. The listener gets
     * the container as its view and the clickEyeEnabled passed here; the only caller passes false.
     */
    private void initSplashClickEyeData(TTSplashAd splashAd, View view, boolean clickEyeEnabled) {
        if (view == null) {
            return;
        }
        LYLog.d(logTag, "initSplashClickEyeData");
        splashAd.setSplashClickEyeListener(new SplashClickEyeListener(activity, splashAd, container, clickEyeEnabled));
        SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
        View decorView = activity.getWindow().getDecorView();
        splashClickEyeManager.splashAd = splashAd;
        splashClickEyeManager.clickEyeView = view;
        // getLocationOnScreen fills the manager's location array in place with the view's x and y.
        view.getLocationOnScreen(splashClickEyeManager.location);
        splashClickEyeManager.fallbackWidth = decorView.getWidth();
        splashClickEyeManager.fallbackHeight = decorView.getHeight();
        splashClickEyeManager.updateSize(LYAdManagerFactory.getLYAdManager().getContext());
    }

    /**
     * Click-eye listener bound to the splash activity: it can animate the view, and it finishes
     * the activity when the SDK reports the animation done.
     */
    public class SplashClickEyeListener implements ISplashClickEyeListener {
        /**
         * A soft reference lets the activity be collected while the SDK still holds this listener;
         * each use checks it for null.
         */
        public SoftReference<Activity> activityRef;
        public TTSplashAd splashAd;
        public View splashView;
        public boolean clickEyeEnabled = false;

        public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, View view, boolean clickEyeEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.splashView = view;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        /**
         * Only animates when clickEyeEnabled is true and the activity, ad and view are all still
         * present; otherwise it just logs.
         */
        @Override
        public void onSplashClickEyeAnimationStart() {
            LYLog.d(logTag, "SplashClickEyeListener onSplashClickEyeAnimationStart");
            if (clickEyeEnabled) {
                LYLog.d(logTag, "SplashClickEyeListener startSplashAnimationStart");
                if (activityRef.get() != null && splashAd != null && splashView != null) {
                    SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
                    ViewGroup contentView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);
                    //开始动画
                    splashClickEyeManager.startClickEye(splashView, contentView, contentView, new SplashClickEyeManager.AnimationCallback() {
                        @Override
                        public void animationStart(int animationTime) {
                        }

                        // The ad must be told the animation finished, which leads the SDK to call
                        // onSplashClickEyeAnimationFinish.
                        @Override
                        public void animationEnd() {
                            LYLog.d(logTag, "SplashClickEyeListener animationEnd");
                            //动画结束后告诉广告平台
                            if (splashAd != null)
                                splashAd.splashClickEyeAnimationFinish();
                        }
                    });
                }
            }
        }

        /**
         * Finishes the splash activity and clears the manager's ad and view, so a later
         * showSplashClickEyeView finds nothing to animate.
         */
        @Override
        public void onSplashClickEyeAnimationFinish() {
            LYLog.d(logTag, "SplashClickEyeListener onSplashClickEyeAnimationFinish");
            //清除splashView
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
            splashClickEyeManager.splashAd = null;
            splashClickEyeManager.clickEyeView = null;
        }

        /**
         * Stores the SDK's answer in supportClickEye, which showSplashClickEyeView checks;
         * returning false is passed back to the SDK.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            LYLog.d(logTag, "SplashClickEyeListener isSupportSplashClickEye: " + isSupport);
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            splashClickEyeManager.supportClickEye = isSupport;
            return false;
        }
    }


    /**
     * fetchAndShowIn loads and shows in one call, so onADPresent stands for the loaded event and
     * onADLoaded only logs.
     */
    private void loadGdtAd(final String slotId) {
        SplashAD splashAD = new SplashAD(activity, slotId, new SplashADListener() {
            @Override
            public void onADPresent() {
                LYLog.d(logTag, "GdtAd onADPresent");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LYLog.d(logTag, "GdtAd onADLoaded: " + expireTimestamp);
            }

            @Override
            public void onADDismissed() {
                LYLog.d(logTag, "GdtAd onADDismissed");
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            // No ad for this slot hands the slot id to the fallback chain.
            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                LYLog.d(logTag, "GdtAd onNoAD: " + adError.getErrorMsg());
                reportLoadFail("gdt", slotId, adError.getErrorMsg(), false);
            }

            @Override
            public void onADExposure() {
                LYLog.d(logTag, "GdtAd onADExposure");
                if (listener != null) {
                    listener.onAdShow();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "splash", AdSlotConstants.report_show);
                }
            }

            @Override
            public void onADClicked() {
                LYLog.d(logTag, "GdtAd onADClicked");
                if (listener != null) {
                    listener.onAdClick();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    if(!clicked){
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "splash", AdSlotConstants.report_click);
                    }
                }
            }

            // Forwards the remaining countdown in milliseconds to the caller.
            @Override
            public void onADTick(long millisUntilFinished) {
                LYLog.d(logTag, "GdtAd onADTick: " + millisUntilFinished);
                if (listener != null) {
                    listener.onAdTick(millisUntilFinished);
                }
            }
        });
        splashAD.fetchAndShowIn(container);
    }

    /**
     * The slot id must be decimal digits, because Long.parseLong throws NumberFormatException
     * otherwise and nothing here catches it.
     */
    private void loadKuaiShouAd(final String slotId) {
        mKsSplashScreenAd = null;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId)).needShowMiniWindow(needShowMiniWindow).build();
        // A null load manager counts as a load failure, so the chain moves to another slot.
        if (loadManager != null) {
            loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onRequestResult(int adNumber) {
                    LYLog.d(logTag, "loadKuaiShouAd onRequestResult: " + adNumber);
                }

                @Override
                public void onError(int code, String msg) {
                    LYLog.d(logTag, "loadKuaiShouAd onError: " + msg);
                    reportLoadFail("kuaishou", slotId, code + "_" + msg, false);
                    mKsSplashScreenAd = null;
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    // The ad is kept for the mini window only when needShowMiniWindow is set;
                    // otherwise the static field stays null.
                    if (ksSplashScreenAd != null) {
                        if(needShowMiniWindow){
                            //保存，等待显示快手小窗
                            mKsSplashScreenAd = ksSplashScreenAd;
                        }
                        // 成功加载，获取广告的渲染View并展现
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        View splashView = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }

                            @Override
                            public void onDownloadTipsDialogCancel() {

                            }

                            @Override
                            public void onAdShowStart() {
                                LYLog.d(logTag, "loadKuaiShouAd onAdShowStart");
                                // 开屏渲染view展示给用户
                                if (listener != null) {
                                    listener.onAdShow();
                                }

                                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "splash", AdSlotConstants.report_show);
                                }
                            }

                            @Override
                            public void onAdShowEnd() {
                                LYLog.d(logTag, "loadKuaiShouAd onAdShowEnd");
                                if (listener != null) {
                                    listener.onAdDismissed();
                                }
                            }

                            // A click drops the stored ad, so no mini window is shown after the
                            // user has clicked.
                            @Override
                            public void onAdClicked() {
                                mKsSplashScreenAd = null;
                                LYLog.d(logTag, "loadKuaiShouAd onAdClicked");
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                                    if(!clicked){
                                        clicked = true;
                                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "splash", AdSlotConstants.report_click);
                                    }
                                }
                            }

                            // A show error is treated like a load failure and starts the next
                            // slot, even after onAdLoaded was sent.
                            @Override
                            public void onAdShowError(int code, String extra) {
                                LYLog.d(logTag, "loadKuaiShouAd onAdShowError");
                                reportLoadFail("kuaishou", slotId, code + "_" + extra, false);
                            }

                            @Override
                            public void onSkippedAd() {
                                LYLog.d(logTag, "loadKuaiShouAd onSkippedAd");
                                if (listener != null) {
                                    listener.onAdDismissed();
                                }
                            }
                        });
                        // Replaces any earlier content with this ad's view.
                        container.removeAllViews();
                        container.addView(splashView);
                    } else {
                        reportLoadFail("kuaishou", slotId, "对象为空", false);
                        mKsSplashScreenAd = null;
                    }
                }
            });
        } else {
            reportLoadFail("kuaishou", slotId, "SDK初始化失败", false);
        }
    }


    /**
     * Creates the ad with its listener, then loads it straight into the container; failures use
     * the same fallback as the other sources.
     */
    private void loadShanHuAd(final String slotId) {
        ShanHuSplash splash = new ShanHuSplash(activity, slotId, new ShanHuSplash.SplashADListener() {
            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADDismissed() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onNoAD(int code, String message) {
                reportLoadFail("shanhu", slotId, code + "_" + message, false);
            }

            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onAdShow();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("shanhu", "splash", AdSlotConstants.report_show);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                    if(!clicked){
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("shanhu", "splash", AdSlotConstants.report_click);
                    }
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onAdTick(millisUntilFinished);
                }
            }
        });
        // Loading starts only here, after the listener is in place.
        splash.loadAd(container);
    }

    /**
     * Animates the click-eye view stored by initSplashClickEyeData into the given activity. It
     * does nothing unless more than 3600 elapsed seconds are reported and the SDK marked click-eye
     * as supported.
     */
    public static void showSplashClickEyeView(Activity activity) {
        if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getElapsedSeconds() > 3600) {
            LYLog.d(LYSplashView.class.getSimpleName(), "showSplashClickEyeView");
            if (SplashClickEyeManager.getInstance().supportClickEye) {
                LYLog.d(LYSplashView.class.getSimpleName(), "addSplashClickEyeView");
                SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
                ViewGroup animationView = null;
                final TTSplashAd splashAd = splashClickEyeManager.splashAd;
                ViewGroup mDecorView = (ViewGroup) activity.getWindow().getDecorView();
                final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                // All four must be present; otherwise animationView stays null and only the
                // listener swap below runs.
                if (mDecorView != null && contentView != null && splashClickEyeManager.splashAd != null && splashClickEyeManager.clickEyeView != null) {
                    animationView = splashClickEyeManager.startClickEye(splashClickEyeManager.clickEyeView, mDecorView, contentView, new SplashClickEyeManager.AnimationCallback() {
                        @Override
                        public void animationStart(int animationTime) {
                        }

                        @Override
                        public void animationEnd() {
                            //动画结束后告诉广告平台
                            splashAd.splashClickEyeAnimationFinish();
                        }
                    });
                }
                // overridePendingTransition(0, 0) turns off the window transition so it does not
                // play over the animation.
                if (animationView != null) {
                    activity.overridePendingTransition(0, 0);
                }
                // Replaces the splash activity's listener, so the finish event now removes the
                // animated view instead of finishing the splash activity.
                TTSplashAd splashAd1 = splashClickEyeManager.splashAd;
                AddSplashClickEyeListener addSplashClickEyeListener = new AddSplashClickEyeListener(animationView, splashAd1);
                if (splashAd1 != null) {
                    splashAd1.setSplashClickEyeListener(addSplashClickEyeListener);
                }
            }
        }
    }

    /**
     * Listener used after the switch to the next activity; it holds the animated view and the ad
     * only through soft references.
     */
    public static class AddSplashClickEyeListener implements ISplashClickEyeListener {
        public SoftReference<View> viewRef;
        public SoftReference<TTSplashAd> splashAdRef;

        public AddSplashClickEyeListener(View animationView, TTSplashAd splashAd) {
            this.viewRef = new SoftReference<>(animationView);
            this.splashAdRef = new SoftReference<TTSplashAd>(splashAd);
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            LYLog.d(LYSplashView.class.getSimpleName(), "onSplashClickEyeAnimationStart");
        }

        /**
         * Hides and detaches the animated view, then clears the manager, so a later call to
         * showSplashClickEyeView finds no ad.
         */
        @Override
        public void onSplashClickEyeAnimationFinish() {
            LYLog.d(LYSplashView.class.getSimpleName(), "onSplashClickEyeAnimationFinish");
            //清除splashView
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().setVisibility(View.GONE);
                SplashClickEyeManager.removeFromParent(viewRef.get());
                viewRef = null;
            }
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            splashClickEyeManager.splashAd = null;
            splashClickEyeManager.clickEyeView = null;
        }

        /**
         * Always returns false to the SDK.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            return false;
        }
    }

    /**
     * Shows the stored "kuaishou" ad as a small floating window once, then drops it; with nothing
     * stored it does nothing.
     */
    public static void showSplashMiniWindow(Activity activity) {
        if (mKsSplashScreenAd != null) {
            LYLog.d(LYSplashView.class.getSimpleName(), "showSplashMiniWindow");
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // 展示小窗的矩形区域
            final Rect floatingRect = new Rect();

            // The window takes a quarter of the screen width at the right edge, with a 16:9
            // portrait height. For 1080x2340: width 270, left 810, right 1080, height 270*16/9 =
            // 480.
            int miniWindowWidth = metrics.widthPixels/4;
            floatingRect.right = metrics.widthPixels;
            floatingRect.left = metrics.widthPixels - miniWindowWidth;

            int miniWindowHeight = miniWindowWidth*16/9;
            // The bottom edge sits at 83 percent of the height: (int)(2340*0.83) = 1942, so top =
            // 1942 - 480 = 1462.
            floatingRect.bottom = (int) (metrics.heightPixels * 0.83f);
            floatingRect.top = floatingRect.bottom - miniWindowHeight;

            // 进行快手小窗展示
            mKsSplashScreenAd.showSplashMiniWindowIfNeeded(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdShowStart() {
                    LYLog.d(LYSplashView.class.getSimpleName(), "showSplashMiniWindow onAdShowStart");
                }

                @Override
                public void onAdShowEnd() {
                    LYLog.d(LYSplashView.class.getSimpleName(), "showSplashMiniWindow onAdShowEnd");
                }

                @Override
                public void onAdClicked() {
                    LYLog.d(LYSplashView.class.getSimpleName(), "showSplashMiniWindow onAdClicked");
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    LYLog.d(LYSplashView.class.getSimpleName(), "showSplashMiniWindow onAdShowError: " + code + "_" + extra);
                }

                @Override
                public void onSkippedAd() {
                    LYLog.d(LYSplashView.class.getSimpleName(), "showSplashMiniWindow onSkippedAd");
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }
            }, floatingRect);

            // Cleared after one use so a later call cannot show the same ad again.
            mKsSplashScreenAd = null;
        }
    }
}
