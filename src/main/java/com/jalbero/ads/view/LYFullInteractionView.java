/*
 * Loads and shows one interstitial ad for an ad position, through the GroMore mediation SDK when a
 * GroMore slot is configured and through a retry chain over the configured platform slots
 * otherwise. loadAd asks AdConfigHelper for slots, then loadGromoreAd either takes a still-fresh
 * ad from the shared fullAdCache or requests a new one, and a success stores it in cachedAd and
 * calls onADLoad. Failures go to loadFail and loadFromPlatformList, which pick further slots by
 * weight or at random, excluding ids already in triedIds. show() uses cachedAd once and, when
 * caching is on, preloads the next ad into fullAdCache.
 */
package com.jalbero.ads.view;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.ad.FullChapingAdInfo;
import melralio.ad.AdPlatformSlot;
import melralio.ad.FullAdListenerAdapter;
import melralio.slot.AdConfigHelper;

/**
 * 插屏广告
 */
public final class LYFullInteractionView {

    /**
     * Key under which AdConfigHelper looks up this position's GroMore slot and platform slot list.
     */
    public final String adId;
    public final Activity activity;
    /**
     * Slot ids skipped by the unweighted random pick; it grows by one per unweighted retry and is
     * cleared only before a preload in show().
     */
    public final List<String> triedIds = new ArrayList<>();

    public GMInterstitialFullAd fullAd;
    /**
     * When true, foreground loads first try the shared fullAdCache, and show() starts a background
     * preload.
     */
    public boolean loadFromCache = false;  // 是否缓存广告
    /**
     * Maximum age, in milliseconds, compared against a cached ad's loadTime.
     */
    public long cacheTimeMillis = 3 * 60 * 1000; // 缓存广告 3分钟

    public final OnFullInteractionListener listener;
    /**
     * Ad ready for the next show(), set by a foreground load or taken from the shared cache.
     */
    public FullChapingAdInfo cachedAd;

    /**
     * A null activity is allowed here; loadAd reports it through onAdFailed instead.
     */
    public LYFullInteractionView(Activity activity, String adId, OnFullInteractionListener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        if (this.activity == null) {
            if (this.listener != null) {
                this.listener.onAdFailed("activity is null");
            }
            return;
        }

        AdConfigHelper.getInstance(activity).requestSlots(this.adId, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> slotList) {
                // The list passed in is not read; the GroMore slot is fetched from the helper
                // again, and without one the weighted pick runs with an empty id.
                AdPlatformSlot s = AdConfigHelper.getInstance(activity).getGromoreSlot(adId);
                if (s != null) {
                    loadGromoreAd(s.slotId, false);
                } else {
                    // 从配置列表拉取广告
                    loadFromPlatformList("", true);
                }

            }
        });
    }

    /**
     * 设置缓存时间
     *
     * @param cacheTimeMillis 【缓存时间】
     */
    public void setCacheTime(long cacheTimeMillis) {
        // No range check; with zero or a negative value every cached ad counts as expired.
        this.cacheTimeMillis = cacheTimeMillis;
    }

    /**
     * 是否缓存广告
     *
     * @param cache 【是否缓存】
     */
    public void setLoadCache(boolean cache) {
        // When false, loadGromoreAd skips fullAdCache and show() starts no preload.
        this.loadFromCache = cache;
    }

    public void show() {
        // cachedAd is let go here, so each loaded ad is shown only once.
        FullChapingAdInfo ad = this.cachedAd;
        this.cachedAd = null;
        // With nothing loaded, nothing is shown and no listener callback runs.
        if (ad != null) {
            if (ad.gromoreAd != null) {
                ad.gromoreAd.setAdInterstitialFullListener(new FullAdListenerAdapter(ad, listener));
                ad.gromoreAd.showAd(activity);
            } else if (listener != null) {
                listener.onAdFailed("播放失败");
            }
        }

        LYLog.d("LYFullInteractionView","显示广告");
        // 开启预加载缓存
        if (loadFromCache) {
            LYLog.d("LYFullInteractionView","开始缓存预加载");
            triedIds.clear();

            AdPlatformSlot s = AdConfigHelper.getInstance(activity).getGromoreSlot(adId);
            if (s != null) {
                loadGromoreAd(s.slotId, true);
            }
        }
    }


    /**
     * 加载失败
     *
     * @param platform platform
     * @param id       id
     * @param error    error
     * @param weighted 是否按权重从全部广告位中重新选择
     */
    public final void loadFail(String platform, String id, String error, boolean weighted) {
        LYLog.d("LYFullInteractionView", "loadFail: adId=" + adId + "|platform=" + platform + "|id=" + id + "|error=" + error);

        // activity销毁
        if (LYDeviceUtils.isActivityFinished(activity)) {
            LYLog.v("LYFullInteractionView", "activity distroy");
            return;
        }

        // 平台重试
        loadFromPlatformList(id, weighted);
    }

    /**
     * list平台重试
     *
     * @param id    平台id
     * @param weighted 是否按权重从全部广告位中选择
     */
    public final void loadFromPlatformList(String id, boolean weighted) {
        AdPlatformSlot slot = null;
        // Unweighted retry: the failed id is excluded first, then one remaining slot is picked
        // uniformly at random.
        if (!weighted) {
            triedIds.add(id);
            List<AdPlatformSlot> list = AdConfigHelper.getInstance(activity).getSlotsExcluding(this.adId, triedIds);
            if (list != null && list.size() > 0) {
                slot = list.get(new Random().nextInt(list.size()));
            }
        } else {
            List<AdPlatformSlot> list = AdConfigHelper.getInstance(activity).getSlots(this.adId);
            if (list != null && list.size() > 0) {
                // The first slot whose weight exceeds r wins; for weights 30 then 70, r = 50 skips
                // the first (50 < 30 fails) and picks the second, while r = 85 picks neither and
                // ends in onAdFailed.
                int r = new Random().nextInt(100);
                LYLog.d("LYFullInteractionView", "random: " + r);
                for (AdPlatformSlot s : list) {
                    if (r < s.weight) {
                        slot = s;
                        break;
                    }
                }
            }
        }

        if (slot != null) {
            LYLog.d("LYFullInteractionView", "platform=" + slot.platform + "|id=" + slot.slotId);
            // Every slot chosen here is reported as unsupported and goes back into loadFail with
            // weighted false. Each pass adds one id to triedIds until getSlotsExcluding returns
            // nothing and onAdFailed ends the chain.
            loadFail(slot.platform, slot.slotId, "未支持的广告位", false);
        } else {
            // Reached when no slot is left to try, so the listener always gets a final failure
            // here.
            LYLog.v("LYFullInteractionView", "onAdFailed");
            if (listener != null) {
                listener.onAdFailed("没有合适的广告位了");
            }
        }
    }

    /**
     * gromore广告加载
     *
     * @param id    【广告id】
     * @param cache 【是否缓存】
     */
    public final void loadGromoreAd(String id, boolean cache) {
        // 检查广告插件是否加载成功
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d("LYFullInteractionView", "loadGromore onError:广告插件加载失败");
            // When the config has not loaded, a preload stays silent and a foreground load goes to
            // the weighted pick rather than retrying the same id.
            if (!cache) {
                loadFail("gromore", id, "广告插件加载失败", true);
            }
            return;
        }

        // 检查是否拿到缓存广告
        if (!cache && loadFromCache) {
            List<FullChapingAdInfo> list = LYAdManagerFactory.getLYAdManager().fullAdCache;
            if (list != null && list.size() > 0) {
                FullChapingAdInfo ad = list.get(0);
                // Only the head entry is checked; with the default 180000 ms, an ad loaded 200000
                // ms ago is dropped and a fresh request follows.
                if (System.currentTimeMillis() - ad.loadTime < cacheTimeMillis) {
                    cachedAd = ad;
                    list.remove(ad);
                    LYAdManagerFactory.getLYAdManager().fullAdCache = list;
                    LYLog.d("LYFullInteractionView", "从缓存中拿到可用广告");

                    if (listener != null) {
                        listener.onADLoad();
                    }
                    return;
                }
                LYLog.d("LYFullInteractionView", "缓存广告超时，重新拉取广告");
                list.remove(ad);
                LYAdManagerFactory.getLYAdManager().fullAdCache = list;
            }
        }

        // 创建实例
        // The callback reads this load's own ad, as a later load replaces fullAd.
        final GMInterstitialFullAd loadingAd = new GMInterstitialFullAd(activity, id);
        fullAd = loadingAd;

        // 创建广告请求参数
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(320, 600)
                .build();

        // 发起广告请求
        loadingAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                LYLog.d("LYFullInteractionView", "loadGromore onInterstitialLoad");
                // A preload stores the ad at the head of the shared cache with its load time and
                // does not notify the listener.
                if (cache) {
                    FullChapingAdInfo ad = new FullChapingAdInfo();
                    ad.gromoreAd = loadingAd;
                    ad.loadTime = System.currentTimeMillis();
                    LYAdManagerFactory.getLYAdManager().fullAdCache.add(0, ad);
                    LYLog.d("LYFullInteractionView", "预缓存广告成功");
                } else {
                    // A foreground ad gets no loadTime, since it is kept in cachedAd and never put
                    // into the shared cache.
                    cachedAd = new FullChapingAdInfo();
                    cachedAd.gromoreAd = loadingAd;

                    if (listener != null) {
                        listener.onADLoad();
                    }
                }
            }

            @Override
            public void onInterstitialFullCached() {
                LYLog.d("LYFullInteractionView", "loadGromore onInterstitialFullCached");
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                LYLog.d("LYFullInteractionView", "loadGromore onInterstitialLoadFail: " + adError.code + "_" + adError.message);
                // Preload failures are ignored; a foreground failure falls back to the weighted
                // pick over all slots.
                if (!cache) {
                    loadFail("gromore", id, adError.code + "_" + adError.message, true);
                }
            }
        });
    }

    /**
     * Callbacks to the caller of this class: onADLoad means show() has an ad ready, and show()
     * hands the listener to a FullAdListenerAdapter attached to the ad.
     */
    public interface OnFullInteractionListener {
        void onADLoad();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdFailed(String msg);
    }

}
