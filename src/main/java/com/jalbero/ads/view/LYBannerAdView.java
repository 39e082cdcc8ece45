/*
 * Loads and shows one banner for an adId from GroMore, Toutiao express or GDT. loadAd tries the
 * GroMore slot from getGromoreSlot first. Without one, or when GroMore fails, loadNextAd picks a
 * toutiao or gdt slot, and each failure goes through onLoadFail back into loadNextAd. A successful
 * load stores the ad in currentAd and calls showView, which puts it into the container. With
 * loadCache on, showView also preloads a GroMore banner into LYAdManager's shared bannerCache, and
 * a later normal GroMore load takes an entry from it while the entry is younger than cacheTimeout.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.slot.AdConfigHelper;
import melralio.ad.AdPlatformSlot;
import melralio.ad.BannerAdInfo;
import melralio.ad.BannerDownloadListener;
import melralio.ad.BannerInteractionListener;

/**
 * banner广告加载和显示
 */
public final class LYBannerAdView {
    public final Context context;
    /**
     * When set, the first pick takes the first slot of this platform whatever its weight, and
     * later failures are not retried.
     */
    public String platformFilter;
    public final String adId;
    public ViewGroup container;
    public UnifiedBannerView gdtBannerView;
    public TTNativeExpressAd toutiaoExpressAd;
    public GMBannerAd gromoreBannerAd;
    public final OnBannerAdListener listener;
    /**
     * The ad that showView displays; replaced by each successful normal load and by each cache
     * hit.
     */
    public BannerAdInfo currentAd;
    /**
     * Ids left out of retries; only showView clears it, and only when loadCache is on.
     */
    public final List<String> failedSlotIds = new ArrayList<>();
    public boolean loadCache=false;
    /**
     * Compared against the age of a cached ad in ms: an ad preloaded 200000 ms ago is past 180000
     * and is dropped.
     */
    public long cacheTimeout=180000;//默认3分钟过期
    public LYBannerAdView( Context context,String platformFilter,String adId, OnBannerAdListener listener) {
        this.context = context;
        this.platformFilter=platformFilter;
        this.adId = adId;
        this.listener = listener;

    }

    /**
     * platformFilter stays null here, and TextUtils.isEmpty treats null as no filter.
     */
    public LYBannerAdView( Context context,String adId, OnBannerAdListener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;

    }

    /**
     * 设置缓存的最大时间，超时后从广告池中移除，默认是3分钟，单位是ms
     */
    public void setCacheTime(long cacheTimeout){
        this.cacheTimeout=cacheTimeout;
    }

    public void setLoadCache(boolean loadCache) {
        this.loadCache = loadCache;
    }


    /**
     * 加载广告
     * @param container 放置广告的容器
     */
    public void loadAd(ViewGroup container){
        // Kept so the load callbacks can call showView once an ad arrives.
        this.container=container;
        loadAd();
    }

    /**
     * When loadCache is on, every call, even with no ad to show, starts a background GroMore load
     * that only fills the shared cache (LYAdManager.bannerCache).
     */
    public void showView(ViewGroup container){
        // With no currentAd nothing is shown and no failure is reported, but the preload below
        // still runs.
        if(currentAd!=null) {
            if (container != null) {
                // Each BannerAdInfo here is filled with one kind of ad, so the first non-null
                // field decides how it is shown.
                if (currentAd.ttExpressAd != null) {
                    // The download listener is attached only when the shared manager has one of
                    // its own.
                    if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().downloadListener != null) {
                        currentAd.ttExpressAd.setDownloadListener(new BannerDownloadListener(currentAd));
                    }
                    currentAd.ttExpressAd.setExpressInteractionListener(new BannerInteractionListener(currentAd, container));
                    // The express ad is not added to the container here; render starts rendering,
                    // and the container goes to BannerInteractionListener.
                    currentAd.ttExpressAd.render();
                } else if (currentAd.gdtBannerView != null) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(currentAd.gdtBannerView);
                } else if (currentAd.gromoreBannerAd != null) {
                    View bannerView = currentAd.gromoreBannerAd.getBannerView();
                    // A null banner view leaves the container exactly as it was.
                    if (bannerView != null) {
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(bannerView);
                    }
                }
            } else if (listener != null) {
                // A loaded ad with a null container is reported to the listener as a failure, even
                // though onAdLoadSucceed may already have fired.
                listener.onAdLoadFail("容器为空");
            }
        }
        LYLog.d(LYBannerAdView.class.getSimpleName(), "显示广告");
        //预加载广告
        if(loadCache) {
            LYLog.d(LYBannerAdView.class.getSimpleName(), "开始缓存预加载");
            // Clearing failedSlotIds lets the next loadNextAd chain retry slots that failed
            // before.
            failedSlotIds.clear();
            // Preloading uses only the GroMore slot; if there is none, nothing is preloaded.
            AdPlatformSlot slot = AdConfigHelper.getInstance(context).getGromoreSlot(adId);
            if (slot != null) {
                loadGromoreBanner(slot.slotId, true);
            }
        }
    }

    public void loadAd() {

        AdConfigHelper.getInstance(context).requestSlots(adId, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> slots) {
                // The slot is read again from AdConfigHelper rather than from the list passed in,
                // so whenever a GroMore slot exists it is tried before any other.
                AdPlatformSlot slot=AdConfigHelper.getInstance(context).getGromoreSlot(adId);
                if(slot!=null){
                    loadGromoreBanner(slot.slotId,false);
                }else {
                    // weighted is true, so the empty id is never added to failedSlotIds.
                    loadNextAd("",true);
                }
            }
        });
    }

    /**
     * weighted is true for a first pick by rate or by platformFilter. It is false after a
     * failure: the id is excluded and a slot is drawn uniformly, and only when no filter is set,
     * so a filtered banner fails after its first error.
     */
    public final void loadNextAd(String id,boolean weighted){
        AdPlatformSlot slot=null;
        if(!weighted){
            failedSlotIds.add(id);
            if(TextUtils.isEmpty(platformFilter)) {
                List<AdPlatformSlot> slots = AdConfigHelper.getInstance(context).getSlotsExcluding(adId, failedSlotIds);
                if (slots != null && slots.size() > 0) {
                    // Uniform draw among the slots that have not failed yet.
                    slot = slots.get(new Random().nextInt(slots.size()));
                }
            }
        }else {
            List<AdPlatformSlot> slots = AdConfigHelper.getInstance(context).getSlots(adId);
            if (slots != null && slots.size() > 0) {
                // random lies in 0..99 and is tested against each weight in list order, without
                // summing. With weights 40 and 100, a random of 70 skips the first slot and picks
                // the second. If no weight is above 70, slot stays null and the listener is told.
                int random = new Random().nextInt(100);
                LYLog.d(LYBannerAdView.class.getSimpleName(), "random: " + random);
                for (AdPlatformSlot slotTmp : slots) {
                    if (TextUtils.isEmpty(platformFilter)){
                        if (random < slotTmp.weight) {
                            slot=slotTmp;
                            break;
                        }
                    } else {
                        // Under a filter the weight is ignored, and the first slot whose platform
                        // matches is taken.
                        if (platformFilter.equals(slotTmp.platform)) {
                            slot=slotTmp;
                            break;
                        }
                    }
                }

            }
        }

            if (slot == null) {
                LYLog.v(LYBannerAdView.class.getSimpleName(), "onAdFailed");
                if (listener != null) {
                    listener.onAdLoadFail("没有合适的广告位了");
                }
                return;
            }
        LYLog.d(LYBannerAdView.class.getSimpleName(), "platform=" + slot.platform + "|id=" + slot.slotId);
        if ("toutiao".equals(slot.platform)) {
            loadTouTiaoExpressBanner(slot.slotId);
        } else if ("gdt".equals(slot.platform)) {
            loadGdtBanner(slot.slotId);
        }  else {
            // Any other platform, a gromore slot included, is treated as a failure and excluded,
            // so a retry picks another slot.
            onLoadFail(slot.platform, slot.slotId, "未支持的广告位",false);
        }

    }
    /**
     * The context is cast to Activity, so GDT slots need this object to have been built with an
     * Activity.
     */
    private void loadGdtBanner(final String id) {
        // 创建UnifiedBannerView
        gdtBannerView = new UnifiedBannerView((Activity) context, id, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                LYLog.d(LYBannerAdView.class.getSimpleName(), "loadGdt onNoAD: " + adError.getErrorCode() + "_" + adError.getErrorMsg());
                onLoadFail("gdt", id, adError.getErrorCode() + "_" + adError.getErrorMsg(),false);
            }

            @Override
            public void onADReceive() {
                // The ad is recorded only once it has been received; the view itself is the
                // gdtBannerView created above.
                currentAd = new BannerAdInfo();
                currentAd.gdtBannerView = gdtBannerView;
                if (listener != null) {
                    listener.onAdLoadSucceed();
                }
                if (container != null) {
                    showView(container);
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });
        gdtBannerView.setRefresh(0); // 不允许刷新轮播
        gdtBannerView.loadAD();
    }

    private void loadTouTiaoExpressBanner(final String id) {
        LYLog.d(LYBannerAdView.class.getSimpleName(), "loadTouTiaoExpressBanner id: " + id);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A null manager counts as a failure of this slot, and the next slot is tried.
        if (ttAdManager == null) {
            onLoadFail("toutiao", id, "广告插件加载失败",false);
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        //banner广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(LYDeviceUtils.getDeviceWidth(context), 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 240)
                .build();
        //调用banner模板广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LYLog.d(LYBannerAdView.class.getSimpleName(), "loadTouTiaoExpressBanner onError: " + code + "_" + message);
                onLoadFail("toutiao", id, code + "_" + message, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() > 0) {
                    // Only the first ad in the list is used, which matches the count of 1 asked
                    // for.
                    toutiaoExpressAd = ads.get(0);
                    currentAd = new BannerAdInfo();
                    currentAd.ttExpressAd = toutiaoExpressAd;
                    if (listener != null) {
                        listener.onAdLoadSucceed();
                    }
                    // Unlike the GDT and GroMore paths, the container is not checked first, so a
                    // null container reaches the 容器为空 failure in showView.
                    showView(container);
                } else {
                    onLoadFail("toutiao", id, "广告数量为0",false);
                }
            }
        });
    }


    public final void loadGromoreBanner(final String id,final boolean preload) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d(LYBannerAdView.class.getSimpleName(), "loadGromore onError:广告插件加载失败");
            // A preload stays silent. For a normal load, passing true makes loadNextAd start a
            // fresh rate-based pick instead of excluding this id.
            if (!preload) {
                onLoadFail("gromore", id, "广告插件加载失败", true);
            }
            return;
        }

        //尝试从缓存中拿出一个广告
        if(!preload && loadCache) {
            // The cache lives on the shared manager, so any banner view with loadCache on can take
            // an ad that another view preloaded.
            List<BannerAdInfo> list = LYAdManagerFactory.getLYAdManager().bannerCache;
            if(list!=null&&list.size()>0){
                // Preloads are inserted at index 0, so this takes the newest cached ad.
                BannerAdInfo ad=list.get(0);
                // An ad loaded 100000 ms ago with the default 180000 is used; one loaded 200000 ms
                // ago falls to the else branch.
                if ((System.currentTimeMillis() - ad.loadTime) < cacheTimeout) {
                    currentAd=ad;
                    // Removed so that no other view shows the same ad again.
                    list.remove(ad);
                    LYAdManagerFactory.getLYAdManager().bannerCache=list;
                    LYLog.d(LYBannerAdView.class.getSimpleName(), "从缓存中拿到可用广告");
                    if (listener != null) {
                        listener.onAdLoadSucceed();
                    }
                    if(container!=null) {
                        showView(container);
                    }
                    return;
                }else {
                    LYLog.d(LYBannerAdView.class.getSimpleName(), "缓存广告超时，重新拉取广告");
                    //移除广告
                    list.remove(ad);
                    LYAdManagerFactory.getLYAdManager().bannerCache=list;
                }
            }

        }

        // The callbacks read this load's own ad, as a later load replaces the field.
        final GMBannerAd bannerAd = new GMBannerAd((Activity) context, id);
        gromoreBannerAd = bannerAd;
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(320, 50)
                .setAllowShowCloseBtn(true)//设置广告是否允许展示关闭按钮，部分广告位支持自定义是否展示关闭按钮
                .build();
        bannerAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                LYLog.d(LYBannerAdView.class.getSimpleName(), "loadGromore onAdLoaded");

                // A preload only fills the cache; it neither touches currentAd nor calls the
                // listener.
                if(preload){
                    BannerAdInfo ad=new BannerAdInfo();
                    ad.gromoreBannerAd=bannerAd;
                    ad.loadTime=System.currentTimeMillis();
                    LYAdManagerFactory.getLYAdManager().bannerCache.add(0,ad);
                    LYLog.d(LYBannerAdView.class.getSimpleName(), "预缓存广告成功");
                }else {

                    currentAd = new BannerAdInfo();
                    currentAd.gromoreBannerAd = bannerAd;

                    if (listener != null) {
                        listener.onAdLoadSucceed();
                    }
                    if (container != null) {
                        showView(container);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull com.bytedance.msdk.api.AdError adError) {
                LYLog.d(LYBannerAdView.class.getSimpleName(), "loadGromore onAdFailedToLoad: " + adError.code + "_" + adError.message);
                // A failed preload is dropped silently, so it never starts the retry chain.
                if(!preload) {
                    onLoadFail("gromore", id, adError.code + "_" + adError.message, true);
                }
            }
        });
    }

    public final void onLoadFail(String platform, String id, String msg,boolean weighted) {
        LYLog.d(LYBannerAdView.class.getSimpleName(), "loadFail: " + "adId=" + adId + "|platform=" + platform + "|id=" + id + "|error=" + msg);
        // Forwards weighted so loadNextAd knows whether to exclude this id or do a fresh pick.
        loadNextAd(id,weighted);
    }
    /**
     * onAdLoadSucceed runs before the ad is put on screen, and onAdLoadFail can come both from
     * running out of slots and from showView finding no container.
     */
    public interface OnBannerAdListener {
        public void onAdLoadSucceed();

        public void onAdLoadFail(String msg);
    }
}
