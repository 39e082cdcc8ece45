/*
 * Loads one interstitial ad for an ad position and shows it on request, trying the position's
 * gromore mediation slot first and then the direct "toutiao", "gdt" and "kuaishou" slots. loadAd
 * fetches the slot config, then calls loadGromore or a weighted loadPlatformAd. A successful
 * loader stores its ad in currentAd and calls onADLoad. A failed one goes to onLoadFailed, which
 * picks another slot while the activity is alive, until no slot is left and onAdFailed fires.
 * show() needs an earlier onADLoad: it displays currentAd once, and when loadCache is on it
 * preloads a gromore ad into the manager's shared interactionAdCache, which a later non-preload
 * loadGromore takes if it is still fresh.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.model.AdSlotConstants;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.ad.AdPlatformSlot;
import melralio.ad.ChapingAdInfo;
import melralio.ad.ChapingDownloadListener;
import melralio.ad.ChapingDownloadTrackerListener;
import melralio.ad.GromoreChapingListener;
import melralio.ad.KuaishouChapingListener;
import melralio.ad.ToutiaoChapingInteractionListener;
import melralio.ad.ToutiaoFullScreenListener;
import melralio.slot.AdConfigHelper;

public final class LYInteractionView {
    private static final String TAG = "LYInteractionView";
    /**
     * Replaced on every loadGromore call, including preloads, so it holds the latest mediation
     * request rather than the ad that is ready to show.
     */
    public GMInterstitialAd gromoreAd;
    /**
     * Assigned in loadGdt before the request starts; its onADReceive callback reads this field to
     * build currentAd.
     */
    public UnifiedInterstitialAD gdtAd;
    /**
     * The ad ready to show, holding exactly one platform ad. Load callbacks set it, a fresh cache
     * hit in loadGromore sets it, and show() clears it.
     */
    public ChapingAdInfo currentAd;
    /**
     * Slot ids that already failed in this load chain, passed to getSlotsExcluding so a
     * non-weighted retry does not pick them again.
     */
    @NonNull
    public final List<String> triedIds = new ArrayList<>();//尝试过的广告位
    /**
     * Set once by the first gdt click and never cleared in this class, so the gdt click report is
     * sent at most once per instance.
     */
    public boolean clicked = false;//是否点击了
    /**
     * Every use is guarded by a null check despite the annotations, so a null listener only
     * silences callbacks.
     */
    public final OnInteractionListener listener;
    @NonNull
    public final String adId;//广告位置
    public final Activity activity;
    /**
     * When true, show() starts a gromore preload and the next non-preload loadGromore first tries
     * the shared cache.
     */
    public boolean loadCache = false;//首次请求加载成功后，下地来是否缓存
    /**
     * In milliseconds; 180 s by default. Compared against ChapingAdInfo.loadTime in loadGromore.
     */
    public long cacheTime = 180 * 1000L;//缓存时长
    /**
     * When non-empty, the weighted pick takes the first slot of this platform and ignores weights,
     * and a non-weighted retry finds no slot at all.
     */
    public String preferredPlatform;
    @SuppressWarnings("unused")
    public LYInteractionView(@NonNull Activity activity,  @NonNull String adId, @NonNull OnInteractionListener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }
    public LYInteractionView(@NonNull Activity activity, String preferredPlatform, @NonNull String adId, @NonNull OnInteractionListener listener) {
        this.adId = adId;
        this.preferredPlatform = preferredPlatform;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 是否开启缓存，缓存开启下次直接展示
     */
    @SuppressWarnings("unused")
    public void setLoadCache(boolean loadCache) {
        this.loadCache = loadCache;
    }

    @SuppressWarnings("unused")
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * 按权重或指定平台选择广告位；失败重试时从未尝试过的广告位中随机选择
     */
    public final void loadPlatformAd(String preId, final boolean weighted){
        AdPlatformSlot currentSlot = null;
        if (weighted){
            List<AdPlatformSlot> slots = AdConfigHelper.getInstance(activity).getSlots(adId);
            if (slots != null && slots.size() > 0){
                // A value from 0 to 99, compared against each slot's weight on its own rather than
                // cumulatively.
                int random = new Random().nextInt(100);
                LYLog.d(TAG,"random: "+random);
                boolean isMatch = false;
                for (AdPlatformSlot slot : slots) {
                    // A preferred platform matches by name alone. Otherwise the first slot whose
                    // weight exceeds random wins. For example, with weights 30 and 70 and random
                    // 50, the first slot fails (50 < 30 is false) and the second is chosen. If
                    // random is at or above every weight, nothing matches and the load fails.
                    if (!TextUtils.isEmpty(preferredPlatform)) {
                        if (preferredPlatform.equals(slot.platform)) {
                            isMatch = true;
                        }
                    } else if (random < slot.weight) {
                        isMatch = true;
                    }
                    if (isMatch) {
                        currentSlot = slot;
                        break;
                    }
                }
            }
        }else {
            // Only this branch grows triedIds, so the first pick and the gromore fallback never
            // mark a slot as tried. loadAd and a preload from show() clear it.
            triedIds.add(preId);
            // With a preferred platform set, this branch leaves currentSlot null, so a failed
            // direct load ends the chain with onAdFailed instead of trying other platforms.
            if (TextUtils.isEmpty(preferredPlatform)) {
                List<AdPlatformSlot> slots = AdConfigHelper.getInstance(activity).getSlotsExcluding(adId, triedIds);
                if (slots != null && slots.size() > 0) {
                    // Uniform random pick among the remaining slots; weights play no part in
                    // retries.
                    currentSlot = slots.get(new Random().nextInt(slots.size()));
                }
            }
        }
        // Reached when the config has no slots, no weight beats the random value, or every slot
        // has been tried.
        if (currentSlot == null) {
            LYLog.v(TAG, "onAdFailed");
            if (listener != null) {
                listener.onAdFailed("没有合适的广告位了");
            }
            return;
        }
        LYLog.d(TAG, "platform=" + currentSlot.platform + "|id=" + currentSlot.slotId);
        final String platform = currentSlot.platform;
        final String slotId = currentSlot.slotId;
        if ("toutiao".equals(platform)) {
            loadTouTiaoExpress(slotId);
        } else if ("gdt".equals(platform)) {
            loadGdt(slotId);
        } else if ("kuaishou".equals(platform)) {
            loadKuaiShou(slotId);
        } else {
            // An unrecognised platform is treated as a failed load, so its slot id joins triedIds
            // and another slot is picked.
            onLoadFailed(platform, slotId, "未支持的广告位", false);
        }
    }

    /**
     * 先找到聚合广告位，找不到再找其他平台
     */
    public void loadAd() {
        // The slot config lookup and all platform loaders need the activity, so nothing is
        // attempted without it.
        if (activity == null) {
            if (listener != null) {
                listener.onAdFailed("activity is null");
            }
            return;
        }
        // A new load may try every slot again.
        triedIds.clear();
        // Slot config is fetched asynchronously. The callback does not read the list it receives
        // and instead asks the helper again for a gromore slot.
        AdConfigHelper.getInstance(activity).requestSlots(adId, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> slots) {
                AdPlatformSlot currentSlot = AdConfigHelper.getInstance(activity).getGromoreSlot(adId);
                if (currentSlot != null) {
                    // cache=false means this load can use a fresh cached ad and reports its
                    // outcome through the listener.
                    loadGromore(currentSlot.slotId, false);
                } else {
                    loadPlatformAd("", true);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void show() {
        // Only the first non-null ad type is shown, in this order; the load callbacks each create
        // a fresh ChapingAdInfo holding one type. The shown ad is let go, so it is shown only once.
        if (currentAd != null) {
            if (currentAd.ttExpressAd != null) {
                // A download listener is attached only when the manager has one registered;
                // rendering and the interaction listener do not depend on it.
                if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().downloadListener != null){
                    currentAd.ttExpressAd.setDownloadListener(new ChapingDownloadListener(currentAd));
                }
                currentAd.ttExpressAd.setExpressInteractionListener(new ToutiaoChapingInteractionListener(currentAd, listener, activity));
                currentAd.ttExpressAd.render();
            } else if (currentAd.ttFullScreenAd != null) {
                currentAd.ttFullScreenAd.setDownloadListener(new ChapingDownloadTrackerListener(currentAd));
                currentAd.ttFullScreenAd.setFullScreenVideoAdInteractionListener(new ToutiaoFullScreenListener(currentAd, listener));
                currentAd.ttFullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            } else if (currentAd.gdtAd != null) {
                currentAd.gdtAd.show(activity);
            } else if (currentAd.ksAd != null) {
                KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
                currentAd.ksAd.setAdInteractionListener(new KuaishouChapingListener(currentAd, listener));
                currentAd.ksAd.showInterstitialAd(activity, videoPlayConfig);
            } else if (currentAd.gromoreAd != null) {
                currentAd.gromoreAd.setAdInterstitialListener(new GromoreChapingListener(currentAd, listener));
                currentAd.gromoreAd.showAd(activity);
            } else {
                if (listener != null) {
                    listener.onAdFailed("播放失败");
                }
            }
            currentAd = null;
        }
        LYLog.d(TAG, "显示广告");
        // This runs whether or not an ad was shown, so calling show() with nothing loaded still
        // starts a preload.
        if (loadCache) {
            LYLog.d(TAG, "开始缓存预加载");
            triedIds.clear();
            // Preloading uses only the gromore slot; without one, no cache is built.
            AdPlatformSlot currentSlot = AdConfigHelper.getInstance(activity).getGromoreSlot(adId);
            if (currentSlot != null) {
                loadGromore(currentSlot.slotId, true);
            }
        }
    }


    /**
     * 加载失败后，若页面仍在则换一个广告位重试
     */
    public final void onLoadFailed(String platform, String slotId, String errorInfo, boolean weighted) {
        LYLog.d(TAG, "loadFail: adId=" + adId + "|platform=" + platform + "|id=" + slotId + "|error=" + errorInfo);
        // If the activity has finished, the chain stops here without calling onAdFailed, so the
        // listener hears nothing further.
        if (!LYDeviceUtils.isActivityFinished(activity)) {
            // The failed slot id becomes preId. That id is only marked as tried when weighted is
            // false.
            loadPlatformAd(slotId, weighted);
        } else {
            LYLog.v(TAG, "activity distroy");
        }
    }

    /**
     * 加载穿山甲插屏
     */
    private void loadTouTiaoExpress(@NonNull final String id) {
        LYLog.d(TAG, "loadTouTiaoExpress id: " + id);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            // Passing false makes the retry mark this slot as tried before picking another.
            onLoadFailed("toutiao", id, "广告插件加载失败", false);
            return;
        }
        // The getElapsedSeconds value picks the ad format: above 3600 (for example 3601) requests
        // a full-screen video, and 3600 or less requests an express interstitial. Both use the
        // same slot id.
        if (LYAdManagerFactory.getLYAdManager().getElapsedSeconds() > 3600){//使用全屏视频
            ttAdManager.createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(320, 600) //期望模板广告view的size,单位dp
                    .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .setImageAcceptedSize(320, 600) //这两个参数设置即可，不影响模板广告的size
                    .build(), new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int errorCode, String message) {
                            // Error text is built as code_message, for example "40001_no ad", and
                            // is only logged by onLoadFailed.
                            onLoadFailed("toutiao", id, errorCode + "_" + message, false);
                        }

                        @Override
                        public void onFullScreenVideoCached() {
                            LYLog.d(TAG, "loadTouTiaoExpress onFullScreenVideoCached");
                        }

                        @Override
                        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                            // A null ad counts as a failure and moves on to the next slot, the
                            // same as onError.
                            if (ttFullScreenVideoAd != null) {
                                LYLog.d(TAG, "loadTouTiaoExpress onFullScreenVideoAdLoad");
                                // A new ChapingAdInfo is created so that show() sees only the
                                // full-screen ad, with no leftover field from an earlier load.
                                currentAd = new ChapingAdInfo();
                                currentAd.ttFullScreenAd = ttFullScreenVideoAd;
                                if (listener != null) {
                                    listener.onADLoad();
                                }
                            } else {
                                onLoadFailed("toutiao", id, "广告数量为0", false);
                            }
                        }
                    });
        }else {//使用插屏
            ttAdManager.createAdNative(activity).loadInteractionExpressAd(
                    new AdSlot.Builder()
                            .setCodeId(id)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(320, 600) //期望模板广告view的size,单位dp
                            .setImageAcceptedSize(320, 600) //这两个参数设置即可，不影响模板广告的size
                            .build()
                    , new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int errorCode, String message) {
                            onLoadFailed("toutiao", id, errorCode + "_" + message, false);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                            if (ttNativeExpressAds != null && ttNativeExpressAds.size() > 0) {
                                LYLog.d(TAG, "loadTouTiaoExpress onNativeExpressAdLoad: " + ttNativeExpressAds.size());
                                currentAd = new ChapingAdInfo();
                                // setAdCount(1) asks for a single ad, and only the first entry is
                                // kept if more arrive.
                                currentAd.ttExpressAd = ttNativeExpressAds.get(0);
                                if (listener != null) {
                                    listener.onADLoad();
                                }
                            } else {
                                onLoadFailed("toutiao", id, "广告数量为0", false);
                            }
                        }
                    });
        }

    }


    /**
     * 加载优量汇插屏
     */
    private void loadGdt(@NonNull final String id) {
        LYLog.d(TAG, "loadGdt id: " + id);
        // The listener is created before loadAD is called, and the ad reference comes from the
        // field. A later loadGdt on this instance would therefore change which ad onADReceive
        // stores.
        gdtAd = new UnifiedInterstitialAD(activity, id, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                currentAd = new ChapingAdInfo();
                currentAd.gdtAd = gdtAd;
                if (listener != null) {
                    listener.onADLoad();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            // Exposure is reported on every exposure, unlike clicks, which the clicked flag limits
            // to one report.
            @Override
            public void onADExposure() {
                if (listener != null) {
                    listener.onAdShow();
                }
                if (LYAdManagerFactory.getLYAdManager().reportListener != null){
                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "chaping",AdSlotConstants.report_show);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
                // The listener hears every click, but the report is sent only while clicked is
                // still false.
                if (LYAdManagerFactory.getLYAdManager().reportListener != null && !clicked){
                    clicked = true;
                    LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("gdt", "chaping",AdSlotConstants.report_click);
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // Dismissal is forwarded here for gdt. Other platforms forward it through the
                // listener objects attached in show().
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                // A no-fill or error from gdt retries a different slot with this id marked as
                // tried.
                onLoadFailed("gdt", id, adError.getErrorCode() + "_" + adError.getErrorMsg(), false);
            }

        });
        // Videos autoplay muted. The options are set on the ad before loadAD starts the request.
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build();
        gdtAd.setVideoOption(videoOption);
        gdtAd.loadAD();
    }

    /**
     * 加载快手插屏
     */
    private void loadKuaiShou(@NonNull final String id) {
        LYLog.d(TAG, "loadKuaiShou slotId: " + id);
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            // The kuaishou slot id must parse as a long. Long.parseLong throws
            // NumberFormatException otherwise, and that exception is not routed to onLoadFailed.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(id));
            loadManager.loadInterstitialAd(builder.build(), new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The kuaishou error text reverses the usual order, as message_code.
                    onLoadFailed("kuaishou", id, msg + "_" + code, false);
                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                    // An empty or null list is a failure, and only the first ad is kept.
                    if (list != null && list.size() > 0) {
                        currentAd = new ChapingAdInfo();
                        currentAd.ksAd = list.get(0);
                        if (listener != null) {
                            listener.onADLoad();
                        }
                    } else {
                        onLoadFailed("kuaishou", id, "未拉取到广告", false);
                    }
                }

                @Override
                public void onRequestResult(int i) {
                }
            });
        } else {
            // A null load manager is treated as a load failure of this slot, so the next slot is
            // tried.
            onLoadFailed("kuaishou", id, "SDK初始化失败", false);
        }
    }


    /**
     * 加载聚合插屏；cache 为 true 时只做预缓存
     */
    public final void loadGromore(@NonNull String gmSlotId, final boolean cache) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d(TAG, "loadGromore onError:广告插件加载失败");
            // A preload stays silent; a regular load goes on to the retry path.
            if (!cache) {
                onLoadFailed("gromore", gmSlotId, "广告插件加载失败", true);
            }
            return;
        }
        // The shared cache is consulted only for a real load with caching enabled; preloads always
        // go to the network.
        if (!cache && loadCache) {//加载缓存
            List<ChapingAdInfo> list = LYAdManagerFactory.getLYAdManager().interactionAdCache;
            if (list != null && list.size() > 0) {
                // Only the head entry is checked. Preloads insert at index 0, so the head is the
                // newest entry this class added.
                ChapingAdInfo ad = list.get(0);
                // With the default cacheTime of 180000 ms, an ad loaded 100 s ago gives 100000 <
                // 180000 and is used, while one loaded 200 s ago gives 200000 and is dropped.
                boolean fresh = System.currentTimeMillis() - ad.loadTime < cacheTime;
                if (fresh) {//没有超时的，使用缓存
                    // The cached entry is removed before onADLoad, so each cached ad is handed out
                    // only once.
                    currentAd = ad;
                    list.remove(ad);
                    LYAdManagerFactory.getLYAdManager().interactionAdCache = list;
                    LYLog.d(TAG, "从缓存中拿到可用广告");
                    if (listener != null) {
                        listener.onADLoad();
                    }
                    return;
                }else{
                    LYLog.d(TAG, "缓存广告超时，重新拉取广告");
                    // A stale head is discarded, and control falls through to a fresh network load
                    // below.
                    list.remove(ad);
                    LYAdManagerFactory.getLYAdManager().interactionAdCache = list;
                }
            }
        }
        // The field is replaced on every load, so the callback below reads this load's own ad.
        final GMInterstitialAd loadingAd = new GMInterstitialAd(activity, gmSlotId);
        gromoreAd = loadingAd;
        GMAdSlotInterstitial slotInterstitial = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(320, 600)
                .build();
        //加载广告
        loadingAd.loadAd(slotInterstitial, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                LYLog.d(TAG, "loadGromore onInterstitialLoad");
                // Preloaded ads are timestamped and put at the front of the shared cache. loadTime
                // is set only here, and it is what the freshness check compares against.
                if (cache){
                    ChapingAdInfo slotInfo = new ChapingAdInfo();
                    slotInfo.gromoreAd = loadingAd;
                    slotInfo.loadTime = System.currentTimeMillis();
                    LYAdManagerFactory.getLYAdManager().interactionAdCache.add(0,slotInfo);
                    LYLog.d(TAG, "预缓存广告成功");
                }else{
                    // For a real load the ad becomes currentAd directly with no loadTime, since it
                    // is shown rather than cached.
                    currentAd = new ChapingAdInfo();
                    currentAd.gromoreAd = loadingAd;
                    if (listener != null) {
                        listener.onADLoad();
                    }
                }
            }

            @Override
            public void onInterstitialLoadFail(@NonNull AdError adError) {
                LYLog.d(TAG, "loadGromore onInterstitialLoadFail: " + adError.code + "_" + adError.message);
                // A failed preload is silent. A failed real load retries with weighted=true, so
                // the next slot is picked by weight and the gromore slot is not marked as tried.
                if (!cache){
                    onLoadFailed("gromore", gmSlotId, adError.code + "_" + adError.message, true);
                }
            }
        });
    }


    /**
     * Callbacks for one load-and-show cycle. onADLoad means show() has an ad to display, and
     * onAdFailed means no slot could supply one.
     */
    public interface OnInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onADLoad();

        void onAdFailed(String error);
    }
}
