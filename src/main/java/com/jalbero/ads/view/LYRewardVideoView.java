/*
 * Loads one rewarded video ad for a caller-supplied ad id and plays it, trying the GM mediation
 * SDK first and, when that fails or has no slot, one of several directly integrated SDKs chosen
 * from the slot list held by AdConfigHelper. loadRewardVideoAd first runs two throttles: a
 * next-request time read from a Base64 JSON file, and the lastRewardLoadTime shared on the manager
 * from LYAdManagerFactory. It then shows an optional progress dialog and requests slots. Each
 * SDK's load callback stores its ad in a per-platform field and either calls showVideo at once
 * (autoShow) or waits for the caller. Failures go through reportLoadFailure to
 * loadFromNextPlatform, which picks another slot. showVideo plays the first non-null ad field, and
 * each SDK's events are mapped onto one OnRewardVideoListener, with clicks and, except on the GM
 * path, shows also sent to the manager's reportListener.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.model.AdSlotConstants;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYBase64;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.shanhu.ads.ShanHuRewardVideo;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import melralio.slot.AdConfigHelper;
import melralio.ad.AdPlatformSlot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of a load-and-show attempt: slot ids already tried, the loaded ad
 * objects and the show flags. No method here resets these fields, so a second load on the same
 * instance keeps the earlier triedSlotIds, ad objects and flags; the static
 * loadAndShowRewardVideoAd helpers build a new instance on each call.
 */
public final class LYRewardVideoView {

    public String tag = LYRewardVideoView.class.getSimpleName();
    /**
     * Grows only on the direct-SDK fallback path in loadFromNextPlatform, and is passed to
     * getSlotsExcluding so a slot id that already failed is not picked again by this instance.
     */
    public List<String> triedSlotIds = new ArrayList<>();// 已尝试的广告位id
    /**
     * Default user id passed to the GM slot builder. The five-argument constructor replaces it
     * only with a non-empty value, so the static helper that passes "" keeps this default. Direct
     * SDKs do not read it: the toutiao slot sends an empty user id and shanhu uses the manager's
     * userId.
     */
    public String userId = "user123";

    /**
     * May be null; each call site in this class checks it before calling.
     */
    public OnRewardVideoListener listener;

    public String adId; // 广告位id
    public String platform;
    public Activity activity;

    /**
     * Callbacks for the caller. onAdLoadFail also carries throttle rejections with code 10086, and
     * code 500 for a null activity, no slot left or a playback failure. onVideoComplete is raised
     * from each SDK's own reward or completion event, which differs between platforms.
     */
    public interface OnRewardVideoListener {
        void onAdLoadSucceed();

        void onAdLoadFail(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();
    }

    /**
     * Raised only from the GM path's onSkippedVideo, after skipped has been set.
     */
    public interface OnVideoSkipListener {
        void onVideoSkip();
    }

    /**
     * Minimum gap in milliseconds between reward loads, measured from the manager's
     * lastRewardLoadTime. loadRewardVideoAd doubles it locally after error code 40043, and the GM
     * close handler reads it to move that time back.
     */
    public long waitTime = 15 * 1000; //广告请求的间隔时间，默认15秒
    /**
     * Overwritten on every loadRewardVideoAd call; each load callback reads it to decide whether
     * to call showVideo before onAdLoadSucceed.
     */
    public boolean autoShow = false;
    /**
     * One field per SDK. The gdt and shanhu fields are assigned before their load starts and set
     * back to null on error; the others are assigned only in a success callback. showVideo checks
     * them in a fixed order and plays only the first non-null one.
     */
    public TTRewardVideoAd ttRewardVideoAd;
    public WNRewardVideoAd ylbRewardVideoAd;
    public ShanHuRewardVideo shanHuRewardVideoAd;
    public RewardVideoAD gdtRewardVideoAd;
    public KsRewardVideoAd ksRewardVideoAd;
    public GMRewardAd gmRewardAd;
    public OnVideoSkipListener skipListener;
    /**
     * Read only in the GM reward callback: when true, a skipped video produces no onVideoComplete.
     */
    public boolean mustPlayEnd; // 是否需要播放完
    /**
     * Set by the GM onSkippedVideo callback; no code in this class clears it.
     */
    public boolean skipped;// 是否点击跳过
    /**
     * Set only by the GM load callbacks; the GM reward callback needs it, together with adShown,
     * before it reports revenue or completion.
     */
    public boolean adLoaded;// 是否加载成功
    /**
     * True once the GM ad starts showing, false again after a GM show failure or video error.
     */
    public boolean adShown;// 是否已展示
    /**
     * Created only when showProgressBar is true; dismissed on a load success, when no slot
     * remains, and in any case by the 5-second timer.
     */
    public ProgressDialog progressDialog;
    /**
     * Limits each instance to one click report to reportListener, whichever platform is clicked;
     * listener.onAdClick still fires on every click.
     */
    public boolean clicked = false;

    /**
     * Passes an empty user id, so the instance keeps its default user id.
     */
    public static void loadAndShowRewardVideoAd(Activity activity, String adId, OnRewardVideoListener listener) {
        loadAndShowRewardVideoAd(activity, adId, "", listener);
    }

    /**
     * Builds a new instance with no fixed platform, so slots are chosen by weight or at random,
     * and starts a load with the progress dialog shown and automatic playback on.
     */
    public static void loadAndShowRewardVideoAd(Activity activity, String adId, String userId, OnRewardVideoListener listener) {
        LYRewardVideoView rewardVideoView = new LYRewardVideoView(activity, null, adId, userId, listener);
        rewardVideoView.loadRewardVideoAd(true, true);
    }


    /**
     * Leaves platform null and userId at its default.
     */
    public LYRewardVideoView(Activity activity, String adId, OnRewardVideoListener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * A non-empty platform makes the GM-stage choice take only a slot whose platform string is
     * equal. After a direct SDK fails, the fallback picks nothing for a fixed platform, so the
     * load ends with the no-slot failure.
     */
    public LYRewardVideoView(Activity activity, String platform, String adId, OnRewardVideoListener listener) {
        this.platform = platform;
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    public LYRewardVideoView(Activity activity, String platform, String adId, String userId, OnRewardVideoListener listener) {
        this.platform = platform;
        this.adId = adId;
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }
        this.activity = activity;
        this.listener = listener;
    }


    /**
     * Runs three gates before any request: a null activity fails with 500, a stored
     * next_request_time still in the future fails with 10086, and a call inside the waitTime
     * window since lastRewardLoadTime fails with 10086. Only after these does it show the dialog
     * and ask AdConfigHelper for slots. The slot callback tries the GM slot first and otherwise
     * falls back to loadFromNextPlatform with useGMAd true.
     */
    public void loadRewardVideoAd(boolean showProgressBar, boolean autoShow) {
        this.autoShow = autoShow;
        if (activity == null) {
            if (listener != null) {
                listener.onAdLoadFail(500, "activity is null");
            }
            return;
        }
        long nextRequestInterval = 0;
        try {
            // Builds a per-package directory on external storage and creates it if missing. The
            // fill-rate file is read from that directory when it exists, and from the app's
            // private files directory (getFileStreamPath) otherwise, for example when mkdirs
            // fails.
            String configPath = new File(Environment.getExternalStorageDirectory(), ".liyanmobi/db/" + activity.getPackageName() + "/").getAbsolutePath();
            File configFile = new File(configPath);
            if (!configFile.exists()) {
                configFile.mkdirs();
            }
            String fileName = new File(configPath, "ad_fill_rate").getAbsolutePath();

            // 加载并解析数据
            String configFromFile = AdReportUtils.readFileText(configFile.exists() ? fileName : activity.getFileStreamPath("ad_fill_rate").getAbsolutePath());
            // An empty read skips the check and leaves nextRequestInterval at 0. Otherwise the
            // text is Base64 decoded with flags 0 and parsed as JSON; only JSONException is caught
            // here.
            if (!TextUtils.isEmpty(configFromFile)) {
                byte[] buffer = LYBase64.decode(configFromFile, 0);
                String configDecoded = new String(buffer);
                JSONObject jsonObject = new JSONObject(configDecoded);
                // optLong gives 0 when the key is missing, which is always in the past, so no wait
                // applies.
                long nextRequestTime = jsonObject.optLong("next_request_time");
                LYLog.d("AdFillRateUtils", "下次广告请求时间: " + LYDateUtils.parseLongTime(nextRequestTime));
                // The wait applies only when the manager exists. Example: a next_request_time
                // 90000 ms after now gives nextRequestInterval 90000, which is under five minutes,
                // so the message is built from LYDateUtils.parseFenMiao(90000).
                if (LYAdManagerFactory.getLYAdManager() != null) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime <= nextRequestTime) {
                        nextRequestInterval = nextRequestTime - nowTime;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A remaining wait over 300000 ms gets the generic too-frequent message, and a shorter one
        // gets the remaining time. Both use code 10086 and stop the load.
        if (nextRequestInterval > 0) {
            if (listener != null) {
                if (nextRequestInterval > 5 * 60 * 1000) {
                    listener.onAdLoadFail(10086, "广告请求太频繁，请稍候重试");
                } else {
                    listener.onAdLoadFail(10086, "广告正在准备中，请" + LYDateUtils.parseFenMiao(nextRequestInterval) + "后重试");
                }
            }
            return;
        }

        // lastRewardLoadTime lives on the shared manager, so the window covers all instances. Only
        // the GM load callbacks and the GM close handler update it, so loads that go straight to a
        // direct SDK never restart it.
        long timeInterval = System.currentTimeMillis() - LYAdManagerFactory.getLYAdManager().lastRewardLoadTime;
        LYLog.d(tag, "距离上一次请求的时间已过去" + timeInterval / 1000 + "秒");
        long waitTime = this.waitTime;
        // After the last GM load failed with code 40043 the window doubles, for example 15000
        // becomes 30000; a successful GM load resets the stored code to 0.
        if (LYAdManagerFactory.getLYAdManager().lastRewardLoadError == 40043) {
            waitTime = this.waitTime * 2;
        }
        if (timeInterval < waitTime) {
            if (listener != null) {
                long halfWaitTime = waitTime / 2;
                // The seconds message appears only in the last half of the window. Example with
                // waitTime 30000: 20000 ms elapsed leaves 10000, under the 15000 half, so the
                // caller is asked to retry in 10 seconds. With 5000 ms elapsed, 25000 remain and
                // the generic message is sent. A remainder under 1000 ms truncates to 0 and is
                // shown as 1 second.
                if (waitTime - timeInterval < halfWaitTime) {
                    int second = (int) ((waitTime - timeInterval) / 1000);
                    if (second < 1) {
                        second = 1;
                    }
                    listener.onAdLoadFail(10086, "广告正在准备中，请" + second + "秒后重试");
                } else {
                    listener.onAdLoadFail(10086, "广告请求太频繁，请稍候重试");
                }
            }
            return;
        }
        // The dialog cannot be cancelled by the user, so this timer closes it after 5 seconds even
        // if no load callback has arrived; the load itself keeps running.
        if (showProgressBar) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread with a Looper, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LYRewardVideoView.dismissProgressDialog(LYRewardVideoView.this);
                }
            }, 5000);
        }

        // The list passed to the callback is not read; the GM slot and all later fallbacks are
        // fetched from the helper by adId instead.
        AdConfigHelper.getInstance(activity).requestSlots(adId, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> list) {
                AdPlatformSlot platformSlot = AdConfigHelper.getInstance(activity).getGromoreSlot(adId);
                if (platformSlot != null) {
                    String slotId = platformSlot.slotId;
                    // A GM config that has not loaded counts as a GM failure and falls back with
                    // useGMAd true, so the fallback still chooses by weight or fixed platform.
                    if (!GMMediationAdSdk.configLoadSuccess()) {
                        LYLog.d(tag, "loadGromore onError:广告插件加载失败");
                        reportLoadFailure("gromore", slotId, "广告插件加载失败", true);
                        return;
                    }
                    // The ad stays in a local until the load succeeds, so gmRewardAd remains null
                    // after a failure and showVideo never tries it.
                    GMRewardAd rewardAd = new GMRewardAd(activity, slotId);
                    // The video starts muted, and the reward name, an amount of 3 and this
                    // instance's userId go into the slot.
                    GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                            .setMuted(true)
                            .setVolume(0f)
                            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                            .setRewardName("金币") /* 奖励的名称 */
                            .setRewardAmount(3)  /* 奖励的数量 */
                            .setUserID(userId)/* 用户id */
                            .setOrientation(1)/* 期望视频的播放方向 */
                            .build();
                    rewardAd.loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {

                        @Override
                        public void onRewardVideoCached() {
                            LYLog.d(tag, "loadGromore onRewardVideoCached");
                        }

                        @Override
                        public void onRewardVideoLoadFail(@NonNull AdError adError) {
                            adLoaded = false;
                            LYAdManagerFactory.getLYAdManager().lastRewardLoadTime = System.currentTimeMillis();
                            // Stores the failure code so the next loadRewardVideoAd can lengthen
                            // the wait. Both load outcomes also stamp lastRewardLoadTime, which
                            // starts the throttle window.
                            LYAdManagerFactory.getLYAdManager().lastRewardLoadError = adError.code;
                            LYLog.d(tag, "loadGromore onRewardVideoLoadFail: " + adError.code + "_" + adError.message);
                            // The fallback after a GM failure keeps useGMAd true, so this slot id
                            // is not added to triedSlotIds.
                            reportLoadFailure("gromore", slotId, adError.code + "_" + adError.message, true);
                            // The second argument is 0 on each load failure in this class and 1 on
                            // direct-SDK load successes and on GM reward verification.
                            AdReportUtils.reportAdEvent(activity, 0, "gromore", "reward_video", "");
                        }

                        @Override
                        public void onRewardVideoAdLoad() {
                            LYLog.d(tag, "loadGromore onRewardVideoAdLoad");
                            // Clearing lastRewardLoadError to 0 ends the doubled window for the
                            // next load.
                            adLoaded = true;
                            LYAdManagerFactory.getLYAdManager().lastRewardLoadTime = System.currentTimeMillis();
                            LYAdManagerFactory.getLYAdManager().lastRewardLoadError = 0;
                            // The ad is stored before showVideo runs because showVideo picks its
                            // ad from the fields; with autoShow the show starts before the
                            // listener gets onAdLoadSucceed.
                            LYRewardVideoView.dismissProgressDialog(LYRewardVideoView.this);
                            gmRewardAd = rewardAd;
                            if (LYRewardVideoView.this.autoShow) {
                                LYRewardVideoView.this.showVideo();
                            }
                            if (listener != null) {
                                listener.onAdLoadSucceed();
                            }
                        }
                    });
                } else {
                    // No GM slot for this adId: choose a direct SDK slot by weight or fixed
                    // platform, with an empty slot id because nothing has been tried yet.
                    loadFromNextPlatform("", true);
                }
            }
        });
    }

    /**
     * Only the GM reward callback reads this flag, so it has no effect on the other platforms.
     */
    @Keep
    public void setMustPlayEnd(boolean mustPlayEnd) {
        LYLog.d(tag, "setMustPlayEnd: " + mustPlayEnd);
        this.mustPlayEnd = mustPlayEnd;
    }

    /**
     * The listener is called only from the GM skip callback.
     */
    @Keep
    public void setOnVideoSkipListener(OnVideoSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Takes milliseconds; it sets the window for this instance's next loadRewardVideoAd and the
     * value the GM close handler subtracts from.
     */
    @Keep
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Logs the failure and moves to the next slot unless the activity is finished. When it is
     * finished the chain stops, the listener gets no callback, and the progress dialog is left to
     * its 5-second timer.
     */
    public final void reportLoadFailure(String platform, String slotId, String message, boolean useGMAd) {
        LYLog.d(tag, "loadFail: adId=" + this.adId + "|platform=" + platform + "|id=" + slotId + "|error=" + message);
        if (!LYDeviceUtils.isActivityFinished(activity)) {
            loadFromNextPlatform(slotId, useGMAd);
        } else {
            LYLog.v(tag, "activity distroy");
        }
    }

    /**
     * Chooses one slot and starts its SDK load. With useGMAd true (the GM stage) it picks from all
     * slots by weight or fixed platform and does not record slotId. With useGMAd false (a direct
     * SDK failed) it records slotId and, when no platform is fixed, picks an untried slot at
     * random. Each direct failure calls back here through reportLoadFailure, so the chain runs
     * until a load succeeds, the activity finishes or no slot remains.
     */
    public final void loadFromNextPlatform(String slotId, boolean useGMAd) {
        AdPlatformSlot platformSlot = null;
        if (!useGMAd) {
            triedSlotIds.add(slotId);
        }
        if (useGMAd) {
            List<AdPlatformSlot> slots = AdConfigHelper.getInstance(activity).getSlots(this.adId);
            if (slots != null && slots.size() > 0) {
                Random random = new Random();
                // randomIndex runs from 0 to 99 and is compared with each slot's weight on its
                // own, not with a running sum.
                int randomIndex = random.nextInt(100);
                LYLog.d(tag, "random: " + randomIndex);
                // 指定了平台时按平台匹配，否则按权重选取
                for (AdPlatformSlot slot : slots) {
                    // Example with weights 30 and 70 in list order: randomIndex 42 fails 42 < 30
                    // and matches 42 < 70, so the second slot is taken; randomIndex 85 matches
                    // neither and the load ends with the no-slot failure. The first match wins, so
                    // list order matters.
                    boolean matches = TextUtils.isEmpty(this.platform) ? randomIndex < slot.weight : this.platform.equals(slot.platform);
                    if (matches) {
                        platformSlot = slot;
                        break;
                    }
                }
            }
        } else {
            // With a fixed platform this branch leaves platformSlot null, so a direct SDK failure
            // ends the chain instead of trying another slot.
            if (TextUtils.isEmpty(this.platform)) {
                List<AdPlatformSlot> slots = AdConfigHelper.getInstance(activity).getSlotsExcluding(this.adId, triedSlotIds);
                if (slots != null && slots.size() > 0) {
                    Random random = new Random();
                    // Weights are ignored here: three untried slots give index 0, 1 or 2 with
                    // equal chance.
                    int randomIndex = random.nextInt(slots.size());
                    platformSlot = slots.get(randomIndex);
                }
            }
        }
        // Reached when no slot fits; the dialog is dismissed here because no load callback will
        // follow.
        if (platformSlot == null) {
            LYLog.v(tag, "onAdFailed");
            if (listener != null) {
                listener.onAdLoadFail(500, "没有合适的广告位了");
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        LYLog.d(tag, "platform=" + platformSlot.platform + "|id=" + platformSlot.slotId);
        // Dispatches on the slot's platform string; an unknown string is reported as a failure and
        // the next slot is tried.
        if ("toutiao".equals(platformSlot.platform)) {
            String id = platformSlot.slotId;
            LYLog.d(tag, "loadTTRewardVideoAd id: " + id);
            TTAdManager adManager = null;
            // The TT ad manager is fetched only when the LY manager exists; otherwise this is
            // handled like a plugin load failure and the next slot is tried.
            if (LYAdManagerFactory.getLYAdManager() != null) {
                adManager = TTAdSdk.getAdManager();
            }
            if (adManager == null) {
                LYLog.d(tag, "loadTTRewardVideoAd onError:广告插件加载失败");
                reportLoadFailure("toutiao", id, "广告插件加载失败", false);
                return;
            }
            TTAdNative adNativeLoader = adManager.createAdNative(activity);
            // Portrait orientation with a 360 by 640 accepted size; the user id sent here is
            // empty, not this instance's userId.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(id) //广告位id
                    .setUserID("") // 穿山甲服务端的用户唯一id
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(360F, 640F) // 接收的加载期望广告宽高
                    .setImageAcceptedSize(360, 640) /* 设置原生广告图片view的尺寸 */
                    .build();
            adNativeLoader.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LYLog.d(tag, "loadTTRewardVideoAd onError: " + message);
                    reportLoadFailure("toutiao", id, code + "_" + message, false);
                    AdReportUtils.reportAdEvent(activity, 0, "toutiao", "reward_video", "");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    LYLog.d(tag, "loadTTRewardVideoAd onRewardVideoAdLoad");
                    if (ad != null) {
                        LYRewardVideoView.dismissProgressDialog(LYRewardVideoView.this);
                        ttRewardVideoAd = ad;
                        ttRewardVideoAd.setShowDownLoadBar(true);
                        // The interaction listener is attached before the optional showVideo call,
                        // so events from an automatic show reach it.
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                LYLog.d(tag, "showTTRewardVideoAd onAdShow");
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "reward_video", AdSlotConstants.report_show);
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                LYLog.d(tag, "showTTRewardVideoAd onAdVideoBarClick");
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                                // clicked is never reset, so only the first click of this instance
                                // on any platform is reported to reportListener.
                                if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked) {
                                    clicked = true;
                                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("toutiao", "reward_video", AdSlotConstants.report_click);
                                }
                            }

                            @Override
                            public void onAdClose() {
                                LYLog.d(tag, "showTTRewardVideoAd onAdClose");
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                LYLog.d(tag, "showTTRewardVideoAd onVideoComplete");

                            }

                            // Playback errors go out through onAdLoadFail with code 500, so the
                            // listener can receive it after onAdLoadSucceed.
                            @Override
                            public void onVideoError() {
                                LYLog.d(tag, "showTTRewardVideoAd onVideoError");
                                if (listener != null) {
                                    listener.onAdLoadFail(500, "播放失败");
                                }
                            }

                            // 奖励验证回调，视为视频播放完成
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                                       int errorCode, String errorMsg) {
                                LYLog.d(tag, "showTTRewardVideoAd onRewardVerify: " + rewardVerify + "_" + rewardAmount + "_" + rewardName);
                                // Only a verified reward counts as completion on this path; the
                                // plain onVideoComplete above only logs.
                                if (rewardVerify && listener != null) {
                                    listener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                LYLog.d(tag, "showTTRewardVideoAd onSkippedVideo");
                            }

                        });

                        if (LYRewardVideoView.this.autoShow) {
                            LYRewardVideoView.this.showVideo();
                        }

                        if (listener != null) {
                            listener.onAdLoadSucceed();
                        }
                        // A null ad is handled in the else branch as a failure and tries the next
                        // slot.
                        AdReportUtils.reportAdEvent(activity, 1, "toutiao", "reward_video", "");
                    } else {
                        AdReportUtils.reportAdEvent(activity, 0, "toutiao", "reward_video", "");
                        reportLoadFailure("toutiao", id, "没有获取到广告", false);
                    }

                }

                @Override
                public void onRewardVideoCached() {
                    LYLog.d(tag, "loadTTRewardVideoAd onRewardVideoCached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {

                }
            });
        } else if ("gdt".equals(platformSlot.platform)) {
            String id = platformSlot.slotId;
            // Assigned before loadAD so showVideo can find it after onADLoad; onError sets it back
            // to null so a failed gdt ad is not shown.
            gdtRewardVideoAd = new RewardVideoAD(activity, id, new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    LYLog.d(tag, "loadGdt onADLoad");
                    // The ad object is already in gdtRewardVideoAd, so this callback only
                    // dismisses, optionally shows and reports.
                    LYRewardVideoView.dismissProgressDialog(LYRewardVideoView.this);
                    if (LYRewardVideoView.this.autoShow) {
                        LYRewardVideoView.this.showVideo();
                    }

                    if (listener != null) {
                        listener.onAdLoadSucceed();
                    }
                    AdReportUtils.reportAdEvent(activity, 1, "gdt", "reward_video", "");
                }

                /**
                 * 视频素材缓存完成
                 */
                @Override
                public void onVideoCached() {
                    LYLog.d(tag, "loadGdt onVideoCached");
                }

                /**
                 * 广告展开时调用
                 */
                @Override
                public void onADShow() {
                    LYLog.d(tag, "loadGdt onADShow");
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "reward_video", AdSlotConstants.report_show);
                    }
                }

                /**
                 * 广告曝光回调
                 */
                @Override
                public void onADExpose() {
                    LYLog.d(tag, "loadGdt onADExpose");
                }

                /**
                 * 奖励回调
                 */
                @Override
                public void onReward(Map<String, Object> map) {
                    // On this path the reward callback, not onVideoComplete, is what reaches the
                    // caller as completion.
                    LYLog.d(tag, "loadGdt onReward");
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                /**
                 * 视频播放完成的时候调用
                 */
                @Override
                public void onVideoComplete() {
                    LYLog.d(tag, "loadGdt onVideoComplete");
                }

                /**
                 * 广告被关闭时调用
                 */
                @Override
                public void onADClose() {
                    LYLog.d(tag, "loadGdt onADClose");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                /**
                 * 广告被点击时调用
                 */
                @Override
                public void onADClick() {
                    LYLog.d(tag, "loadGdt onADClick");
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked) {
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "reward_video", AdSlotConstants.report_click);
                    }
                }

                @Override
                public void onError(com.qq.e.comm.util.AdError adError) {
                    LYLog.d(tag, "loadGdt onError: " + adError.getErrorCode() + "_" + adError.getErrorMsg());
                    gdtRewardVideoAd = null;
                    reportLoadFailure("gdt", id, adError.getErrorCode() + "_" + adError.getErrorMsg(), false);
                    AdReportUtils.reportAdEvent(activity, 0, "gdt", "reward_video", "");
                }

            });
            gdtRewardVideoAd.loadAD();
        } else if ("ylb".equals(platformSlot.platform)) {
            String id = platformSlot.slotId;
            WNAdSlot adSlot = new WNAdSlot.Builder()
                    .setSlotId(id)
                    .setOrientation(1)
                    .build();
            WNAdSdk.getAdManager().loadRewardVideoAd(adSlot, new WNRewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onLoad(WNRewardVideoAd rewardVideoAd) {
                    LYLog.d(tag, "loadYlb onADLoad");
                    if (rewardVideoAd != null) {
                        LYRewardVideoView.dismissProgressDialog(LYRewardVideoView.this);
                        ylbRewardVideoAd = rewardVideoAd;
                        rewardVideoAd.setInteractionListener(new WNRewardVideoAd.InteractionListener() {

                            @Override
                            public void onVideoComplete() {
                                // Completion on this path comes from the SDK's onVideoComplete;
                                // onRewardVerify below only logs.
                                LYLog.d(tag, "loadYlb onVideoComplete");
                                if (listener != null) {
                                    listener.onVideoComplete();
                                }
                            }


                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                LYLog.d(tag, "loadYlb onRewardVerify: " + rewardVerify + "_" + rewardName + "_" + rewardAmount);
                            }

                            @Override
                            public void onAdShow() {
                                LYLog.d(tag, "loadYlb onADShow");
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                                if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("ylb", "reward_video", AdSlotConstants.report_show);
                                }
                            }

                            @Override
                            public void onAdClose() {
                                LYLog.d(tag, "loadYlb onADClose");
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                LYLog.d(tag, "loadYlb onADClick");
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                                if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked) {
                                    clicked = true;
                                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("ylb", "reward_video", AdSlotConstants.report_click);
                                }
                            }
                        });

                        if (LYRewardVideoView.this.autoShow) {
                            LYRewardVideoView.this.showVideo();
                        }

                        if (listener != null) {
                            listener.onAdLoadSucceed();
                        }
                        AdReportUtils.reportAdEvent(activity, 1, "ylb", "reward_video", "");
                    } else {
                        AdReportUtils.reportAdEvent(activity, 0, "ylb", "reward_video", "");
                        // A null ad object counts as a failure and moves on to the next slot.
                        reportLoadFailure("ylb", id, "广告为空", false);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    LYLog.d(tag, "loadYlb onError: " + code + "_" + message);
                    reportLoadFailure("ylb", id, code + "_" + message, false);
                    AdReportUtils.reportAdEvent(activity, 0, "ylb", "reward_video", "");
                }
            });

        } else if ("shanhu".equals(platformSlot.platform)) {
            String id = platformSlot.slotId;
            // Uses the manager's userId and userName rather than this instance's userId; the
            // object is stored before loadAd so showVideo can call it later.
            shanHuRewardVideoAd = new ShanHuRewardVideo(this.activity, LYAdManagerFactory.getLYAdManager().userId, LYAdManagerFactory.getLYAdManager().userName, id, new ShanHuRewardVideo.RewardVideoADListener() {
                @Override
                public void onAdLoad() {
                    LYLog.d(tag, "loadShanHuAD onAdLoad： " + id);
                    LYRewardVideoView.dismissProgressDialog(LYRewardVideoView.this);
                    if (LYRewardVideoView.this.autoShow) {
                        LYRewardVideoView.this.showVideo();
                    }

                    if (listener != null) {
                        listener.onAdLoadSucceed();
                    }
                    AdReportUtils.reportAdEvent(activity, 1, "shanhu", "reward_video", "");
                }

                @Override
                public void onAdShow() {
                    LYLog.d(tag, "loadShanHuAD onAdShow");
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("shanhu", "reward_video", AdSlotConstants.report_show);
                    }
                }

                @Override
                public void onADClicked() {
                    LYLog.d(tag, "loadShanHuAD onADClicked");
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked) {
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("shanhu", "reward_video", AdSlotConstants.report_click);
                    }
                }

                @Override
                public void onADClosed() {
                    LYLog.d(tag, "loadShanHuAD onADClosed");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    LYLog.d(tag, "loadShanHuAD onVideoComplete");
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onNoAD(int code, String message) {
                    LYLog.d(tag, "showRewardVideoAd onError: " + code + "_" + message);
                    // Cleared on failure so showVideo skips it.
                    shanHuRewardVideoAd = null;
                    reportLoadFailure("shanhu", id, code + "_" + message, false);
                    AdReportUtils.reportAdEvent(activity, 0, "shanhu", "reward_video", "");
                }
            });
            shanHuRewardVideoAd.loadAd();

        } else if ("kuaishou".equals(platformSlot.platform)) {
            String id = platformSlot.slotId;
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            if (loadManager != null) {
                // The scene takes a numeric id, so the slot id must be a decimal string that fits
                // a long; Long.parseLong throws NumberFormatException otherwise.
                KsScene scene = new KsScene.Builder(Long.parseLong(id))
                        .build();
                loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LYLog.d(tag, "loadKuaiShouAd onError: " + message);
                        reportLoadFailure("kuaishou", id, code + "_" + message, false);
                        AdReportUtils.reportAdEvent(activity, 0, "kuaishou", "reward_video", "");
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                        LYLog.d(tag, "loadKuaiShouAd onRequestResult: " + adNumber);
                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                        if (adList != null && adList.size() > 0) {
                            LYLog.d(tag, "loadKuaiShouAd onRewardVideoAdLoad adList size: " + adList.size());
                            LYRewardVideoView.dismissProgressDialog(LYRewardVideoView.this);
                            // When several ads come back one is chosen at random, for example 3
                            // ads give index 0, 1 or 2; the others are not kept.
                            Random random = new Random();
                            int randomIndex = random.nextInt(adList.size());
                            ksRewardVideoAd = adList.get(randomIndex);
                            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onPageDismiss() {
                                    LYLog.d(tag, "loadKuaiShouAd onPageDismiss");
                                    if (listener != null) {
                                        listener.onAdClose();
                                    }
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                    // Play errors here only log; the listener is not told.
                                    LYLog.d(tag, "loadKuaiShouAd onVideoPlayError: " + code + "_" + extra);
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    LYLog.d(tag, "loadKuaiShouAd onVideoPlayEnd");
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    LYLog.d(tag, "loadKuaiShouAd onVideoPlayStart");
                                    // The start of playback serves as the show event on this path.
                                    if (listener != null) {
                                        listener.onAdShow();
                                    }

                                    if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "reward_video", AdSlotConstants.report_show);
                                    }
                                }

                                @Override
                                public void onVideoSkipToEnd(long playDuration) {

                                }

                                @Override
                                public void onAdClicked() {
                                    LYLog.d(tag, "loadKuaiShouAd onAdClicked");
                                    if (listener != null) {
                                        listener.onAdClick();
                                    }
                                    if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked) {
                                        clicked = true;
                                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("kuaishou", "reward_video", AdSlotConstants.report_click);
                                    }
                                }

                                @Override
                                public void onRewardVerify() {
                                    LYLog.d(tag, "loadKuaiShouAd onRewardVerify");
                                    // The reward verification is what reaches the caller as
                                    // completion here; onVideoPlayEnd only logs.
                                    if (listener != null) {
                                        listener.onVideoComplete();
                                    }
                                }

                                @Override
                                public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                                }

                            });
                            if (LYRewardVideoView.this.autoShow) {
                                LYRewardVideoView.this.showVideo();
                            }

                            if (listener != null) {
                                listener.onAdLoadSucceed();
                            }
                            AdReportUtils.reportAdEvent(activity, 1, "kuaishou", "reward_video", "");
                        } else {
                            reportLoadFailure("kuaishou", id, "未请求到广告", false);
                            AdReportUtils.reportAdEvent(activity, 0, "kuaishou", "reward_video", "");
                        }
                    }
                });
            } else {
                // A null load manager is reported as a failed SDK start and moves to the next
                // slot.
                reportLoadFailure("kuaishou", id, "SDK初始化失败", false);
            }

        } else {
            // The slot id is recorded as tried through reportLoadFailure, so this unsupported slot
            // is not picked again.
            reportLoadFailure(platformSlot.platform, platformSlot.slotId, "未支持的广告位", false);
        }
    }

    /**
     * Plays the first non-null ad field in the order toutiao, GM, gdt, ylb, shanhu, kuaishou; with
     * none set the listener gets onAdLoadFail(500). The GM show listener is attached here rather
     * than at load time, so GM show, skip and reward events exist only for ads played through this
     * method.
     */
    public void showVideo() {
        if (ttRewardVideoAd != null) {
            // The download listener is attached only when the manager has a downloadListener;
            // finished and installed events are passed on, the others only log.
            if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().downloadListener != null) {
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LYLog.d(tag, "onIdle");
                    }

                    /**
                     * 下载中
                     * @param totalBytes 下载文件总字节
                     * @param currBytes 当前下载的字节
                     * @param fileName 文件名
                     * @param appName 应用名称
                     */
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    /**
                     * 下载暂停
                     * @param totalBytes 下载文件总字节
                     * @param currBytes 当前下载的字节
                     * @param fileName 文件名
                     * @param appName 应用名称
                     */
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    /**
                     * 下载失败
                     * @param totalBytes 下载文件总字节
                     * @param currBytes 当前下载的字节
                     * @param fileName 文件名
                     * @param appName 应用名称
                     */
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    /**
                     * 下载完成
                     * @param totalBytes 下载文件总字节
                     * @param fileName 文件名
                     * @param appName 应用名称
                     */
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LYLog.d(tag, "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
                        LYAdManagerFactory.getLYAdManager().downloadListener.onDownloadFinished(fileName, appName);
                    }

                    /**
                     * 安装完成
                     * @param fileName 文件名
                     * @param appName 应用名称
                     */
                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LYLog.d(tag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
                        LYAdManagerFactory.getLYAdManager().downloadListener.onInstalled(fileName, appName);
                    }
                });
            }
            ttRewardVideoAd.showRewardVideoAd(this.activity);
        } else if (gmRewardAd != null) {
            // Attaching the listener right before showRewardAd means adShown and skipped reflect
            // this show.
            gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {

                @Override
                public void onVideoComplete() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onVideoError");
                    // Clearing adShown blocks both the revenue report and completion in
                    // onRewardVerify.
                    adShown = false;
                    if (listener != null) {
                        listener.onAdLoadFail(500, "播放失败");
                    }
                }

                /**
                 * 奖励验证回调，上报展示收益并通知播放完成
                 */
                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    LYLog.d(tag, "showGromoreRewardVideoAd onRewardVerify: " + rewardItem.getRewardName() + rewardItem.getAmount());
                    // Revenue is reported only for an ad that loaded and started showing. When
                    // getShowEcpm returns null the report carries platform id 0 and ecpm "-1".
                    if (adLoaded && adShown) {
                        String networkPlatformName = "";
                        String networkRitId = "";
                        String preEcpm = "-1";
                        int networkPlatformId = 0;
                        GMAdEcpmInfo showEcpm = gmRewardAd.getShowEcpm();
                        if (showEcpm != null) {
                            networkPlatformId = showEcpm.getAdNetworkPlatformId();
                            networkRitId = showEcpm.getAdNetworkRitId();
                            networkPlatformName = showEcpm.getAdNetworkPlatformName();
                            preEcpm = showEcpm.getPreEcpm();
                        }
                        LYLog.e(tag, "loadGromore adNetworkPlatformName: " + networkPlatformName);
                        LYLog.e(tag, "loadGromore adNetworkPlatformId: " + networkPlatformId);
                        LYLog.e(tag, "loadGromore adNetworkRitId：" + networkRitId);
                        LYLog.e(tag, "loadGromore preEcpm: " + preEcpm);
                        AdReportUtils.reportAdEvent(activity, 1, "gromore", "reward_video", preEcpm);
                        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "reward_video", networkPlatformId, preEcpm, 1);
                        }
                    }
                    // With mustPlayEnd false, any verified reward on a loaded, shown ad completes.
                    // With mustPlayEnd true a skip suppresses it: the user skips, onSkippedVideo
                    // sets skipped, and the later reward produces no onVideoComplete.
                    if (!mustPlayEnd) {
                        if (adLoaded && adShown) {
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }
                    } else {
                        if (adLoaded && adShown) {
                            if (!skipped) {
                                if (listener != null) {
                                    listener.onVideoComplete();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRewardClick() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onAdVideoBarClick");
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked) {
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gromore", "reward_video", AdSlotConstants.report_click);
                    }
                }

                @Override
                public void onRewardedAdShow() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onAdShow");
                    // onRewardVerify depends on this flag; the GM show report to reportListener is
                    // sent from onRewardVerify with the ecpm, not here.
                    adShown = true;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onRewardedAdShowFail(@NonNull AdError adError) {
                    // A show failure only clears adShown; the listener is not told.
                    adShown = false;
                }

                @Override
                public void onRewardedAdClosed() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onAdClose");
                    // Moves the last-request time back so the next request is allowed 5 seconds
                    // after closing, instead of a full waitTime later. With waitTime 15000,
                    // lastRewardLoadTime becomes close time minus 10000, so the check in
                    // loadRewardVideoAd passes 5 seconds after the close. This reads the waitTime
                    // field, never the doubled local from loadRewardVideoAd.
                    LYAdManagerFactory.getLYAdManager().lastRewardLoadTime = System.currentTimeMillis() - (waitTime - 5 * 1000);
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LYLog.d(tag, "showGromoreRewardVideoAd onSkippedVideo");
                    // Set before skipListener runs so the later reward callback already sees it.
                    skipped = true;
                    if (skipListener != null) {
                        skipListener.onVideoSkip();
                    }
                }
            });
            gmRewardAd.showRewardAd(activity);
        } else if (gdtRewardVideoAd != null) {
            // The gdt field can be non-null before its load finishes, since it is assigned before
            // loadAD.
            gdtRewardVideoAd.showAD(this.activity);
        } else if (ylbRewardVideoAd != null) {
            ylbRewardVideoAd.showRewardVideoAd(this.activity);
        } else if (shanHuRewardVideoAd != null) {
            shanHuRewardVideoAd.showVideo();
        } else if (ksRewardVideoAd != null) {
            ksRewardVideoAd.showRewardVideoAd(this.activity, null);
        } else {
            if (listener != null) {
                listener.onAdLoadFail(500, "播放失败");
            }
        }
    }

    /**
     * Does nothing when no dialog was created; the reference is kept after dismiss, so later calls
     * dismiss the same dialog again.
     */
    public static void dismissProgressDialog(LYRewardVideoView rewardVideoView) {
        if (rewardVideoView.progressDialog != null) {
            rewardVideoView.progressDialog.dismiss();
        }
    }


}
