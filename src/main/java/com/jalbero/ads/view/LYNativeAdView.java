/*
 * Loads template feed ads for one adId and hands them back through OnAdLoadListener. loadAd
 * fetches the slot config asynchronously and tries the GroMore slot first when one exists. Each
 * platform loader wraps returned ads in NativeAdInfo and calls loadSucceed, or calls onLoadFail,
 * which picks another slot through loadNextAd. After a GroMore failure the pick is weighted; after
 * other failures it is uniform among slots not yet in failedIds. The chain ends in onAdLoadFail
 * only when no slot is left. adSize, adCount and failedIds are shared by every step, and the shown
 * code only ever adds to failedIds.
 */
package com.jalbero.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbero.ads.model.AdSize;
import com.jalbero.ads.model.AdSlotConstants;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.base.utils.LYLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.ad.AdPlatformSlot;
import melralio.slot.AdConfigHelper;

/**
 * 信息流（模板）广告加载：先gromore，失败后按权重从其他平台选择；支持gromore、穿山甲、广点通和快手
 */
@Keep
public final class LYNativeAdView {
    /**
     * Log tag for every message from this loader; it is a public mutable field.
     */
    public String tag = "LYNativeAdView";
    public final Context context;
    public final String adId;
    public final OnAdLoadListener listener;
    /**
     * 期望的广告尺寸，单位dp；高度为0时自适应
     */
    public AdSize adSize = new AdSize(340, 0);
    /**
     * Replaced by each loadAd call; every loader in the retry chain reads it when it builds its
     * request.
     */
    public int adCount = 1;
    // 失败过的广告位id
    public final List<String> failedIds = new ArrayList<>();

    /**
     * Success delivers all ads from a single platform's response; failure is reported only once no
     * candidate slot remains.
     */
    @Keep
    public interface OnAdLoadListener {
        void onAdLoadSucceed(List<NativeAdInfo> nativeAdInfoList);

        void onAdLoadFail(String msg);
    }

    /**
     * listener may be null; every callback site checks it first.
     */
    public LYNativeAdView(Context context, String adId, OnAdLoadListener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    /**
     * Loaders read adSize when they build their request, so a change made before the config
     * callback still affects that request.
     */
    @Keep
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * @param count 请求的广告数量
     */
    @Keep
    public void loadAd(int count) {
        // Stored before the asynchronous slot request so the count is in place whichever loader
        // runs first.
        this.adCount = count;
        AdConfigHelper.getInstance(context).requestSlots(adId, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> slots) {
                // GroMore is tried whenever the config holds a GroMore slot for adId; otherwise
                // the first pick is weighted, with an empty failed id that is never recorded.
                AdPlatformSlot slot = AdConfigHelper.getInstance(context).getGromoreSlot(adId);
                if (slot != null) {
                    loadGromore(slot.slotId);
                } else {
                    loadNextAd("", true);
                }
            }
        });
    }

    /**
     * weighted为true时按权重选取（首次或gromore失败后），否则从未失败的广告位中随机选取
     */
    public final void loadNextAd(String failedId, boolean weighted) {
        AdPlatformSlot slot = null;
        if (weighted) {
            List<AdPlatformSlot> slots = AdConfigHelper.getInstance(context).getSlots(adId);
            if (slots != null && slots.size() > 0) {
                // Picks the first slot whose weight exceeds a value in 0..99: with weights [30,
                // 60] and random 42, 30 is skipped and the 60 slot is chosen, while random 75
                // matches neither and leaves slot null.
                int random = new Random().nextInt(100);
                LYLog.d(tag, "random: " + random);
                for (AdPlatformSlot s : slots) {
                    if (random < s.weight) {
                        slot = s;
                        break;
                    }
                }
            }
        } else {
            // The failed id is recorded before filtering, so the slot that just failed cannot be
            // chosen again on this instance.
            failedIds.add(failedId);
            List<AdPlatformSlot> slots = AdConfigHelper.getInstance(context).getSlotsExcluding(adId, failedIds);
            if (slots != null && slots.size() > 0) {
                // Uniform choice: with three remaining slots, each has a one-in-three chance.
                slot = slots.get(new Random().nextInt(slots.size()));
            }
        }
        // Ends the chain; this is the only place onAdLoadFail is raised.
        if (slot == null) {
            LYLog.v(tag, "onAdFailed");
            if (listener != null) {
                listener.onAdLoadFail("没有合适的广告位了");
            }
            return;
        }
        LYLog.d(tag, "platform=" + slot.platform + "|id=" + slot.slotId);
        // A platform other than these three is treated as a failure with weighted false, so its id
        // is excluded from the next pick.
        if (AdSlotConstants.platform_toutiao.equals(slot.platform)) {
            loadTouTiao(slot.slotId);
        } else if (AdSlotConstants.platform_gdt.equals(slot.platform)) {
            loadGdt(slot.slotId);
        } else if (AdSlotConstants.platform_kuaishou.equals(slot.platform)) {
            loadKuaishou(slot.slotId);
        } else {
            onLoadFail(slot.platform, slot.slotId, "未支持的广告位", false);
        }
    }

    /**
     * Only GroMore failures pass weighted true; that sends the next pick through the weights
     * without recording the GroMore id.
     */
    public final void onLoadFail(String platform, String slotId, String msg, boolean weighted) {
        LYLog.d(tag, "loadFail: adId=" + adId + "|platform=" + platform + "|id=" + slotId + "|error=" + msg);
        loadNextAd(slotId, weighted);
    }

    private void loadGromore(final String slotId) {
        // When the mediation config is not loaded, control falls straight through to a weighted
        // pick of another platform.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            onLoadFail(AdSlotConstants.platform_gromore, slotId, "广告插件加载失败", true);
            return;
        }
        // Height is passed as-is, so the default 0 goes to GroMore unchanged.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setImageAdSize(adSize.width, adSize.height)
                .setAdCount(adCount)
                .build();
        new GMUnifiedNativeAd(context, slotId).loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty list is handled like an error so the chain keeps looking for
                // ads.
                if (ads == null || ads.isEmpty()) {
                    onLoadFail(AdSlotConstants.platform_gromore, slotId, "广告数量为0", true);
                    return;
                }
                List<NativeAdInfo> list = new ArrayList<>();
                for (GMNativeAd ad : ads) {
                    NativeAdInfo info = newInfo(AdSlotConstants.platform_gromore);
                    info.gromoreAd = ad;
                    // GroMore ads get an AdGromoreViewContainer as their host view, whereas the
                    // other platforms get a plain FrameLayout.
                    info.adViewGroup = new AdGromoreViewContainer(context);
                    list.add(info);
                }
                loadSucceed(list);
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                onLoadFail(AdSlotConstants.platform_gromore, slotId, adError.code + "_" + adError.message, true);
            }
        });
    }

    private void loadTouTiao(final String slotId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A null manager means the SDK is not available, and the chain moves on to an unweighted
        // pick.
        if (ttAdManager == null) {
            onLoadFail(AdSlotConstants.platform_toutiao, slotId, "广告插件加载失败", false);
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setAdCount(adCount)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(adSize.width, adSize.height) //期望模板广告view的size,单位dp
                .build();
        ttAdManager.createAdNative(context).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFail(AdSlotConstants.platform_toutiao, slotId, code + "_" + message, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onLoadFail(AdSlotConstants.platform_toutiao, slotId, "广告数量为0", false);
                    return;
                }
                List<NativeAdInfo> list = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    NativeAdInfo info = newInfo(AdSlotConstants.platform_toutiao);
                    info.ttExpressAd = ad;
                    info.adViewGroup = new FrameLayout(context);
                    list.add(info);
                }
                loadSucceed(list);
            }
        });
    }

    private void loadGdt(final String slotId) {
        // A height of 0 maps to ADSize.AUTO_HEIGHT, so the default AdSize(340, 0) requests width
        // 340 with automatic height.
        ADSize size = new ADSize(adSize.width, adSize.height > 0 ? adSize.height : ADSize.AUTO_HEIGHT);
        // The listener is bound in the constructor and loadAD(adCount) then starts the request on
        // the same object.
        new NativeExpressAD(context, size, slotId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                if (ads == null || ads.isEmpty()) {
                    onLoadFail(AdSlotConstants.platform_gdt, slotId, "广告数量为0", false);
                    return;
                }
                List<NativeAdInfo> list = new ArrayList<>();
                for (NativeExpressADView ad : ads) {
                    NativeAdInfo info = newInfo(AdSlotConstants.platform_gdt);
                    info.gdtAd = ad;
                    info.adViewGroup = new FrameLayout(context);
                    list.add(info);
                }
                loadSucceed(list);
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                onLoadFail(AdSlotConstants.platform_gdt, slotId, adError.getErrorCode() + "_" + adError.getErrorMsg(), false);
            }
        }).loadAD(adCount);
    }

    private void loadKuaishou(final String slotId) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager is treated as a failure; the slot id must also parse as a long for
        // the scene below, or parseLong throws NumberFormatException.
        if (loadManager == null) {
            onLoadFail(AdSlotConstants.platform_kuaishou, slotId, "广告插件加载失败", false);
            return;
        }
        // 快手广告位id为数字
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId)).adNum(adCount).build();
        loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                onLoadFail(AdSlotConstants.platform_kuaishou, slotId, code + "_" + msg, false);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onLoadFail(AdSlotConstants.platform_kuaishou, slotId, "广告数量为0", false);
                    return;
                }
                List<NativeAdInfo> list = new ArrayList<>();
                for (KsFeedAd ad : ads) {
                    NativeAdInfo info = newInfo(AdSlotConstants.platform_kuaishou);
                    info.kuaishouAd = ad;
                    info.adViewGroup = new FrameLayout(context);
                    list.add(info);
                }
                loadSucceed(list);
            }
        });
    }

    /**
     * Each ad is stamped with the wall-clock milliseconds at which it was wrapped.
     */
    private NativeAdInfo newInfo(String platform) {
        NativeAdInfo info = new NativeAdInfo(context);
        info.platform = platform;
        info.loadTime = System.currentTimeMillis();
        return info;
    }

    /**
     * Logs how many ads arrived; the list is never empty here because every loader checks that
     * first.
     */
    private void loadSucceed(List<NativeAdInfo> list) {
        LYLog.d(tag, "加载成功: " + list.size());
        if (listener != null) {
            listener.onAdLoadSucceed(list);
        }
    }
}
