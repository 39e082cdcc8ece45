/*
 * Loads the app's ad formats through the LY ad views: interstitials, banners, native feed ads,
 * splash screens and rewarded videos. Each load method builds a view with a slot id from
 * AdSlotConfig, registers an anonymous listener and starts loading. Interstitial and rewarded ads
 * are shown as soon as they load. Results reach callers only through the listener fields set with
 * the fluent setters. getInstance returns a new object on each call, so listeners must be set on
 * the same instance whose load method is then called.
 */
package com.jalbero.tasks.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.jalbero.ads.model.AdSize;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.ads.view.LYBannerAdView;
import com.jalbero.ads.view.LYFullInteractionView;
import com.jalbero.ads.view.LYInteractionView;
import com.jalbero.ads.view.LYNativeAdView;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.ads.view.LYSplashView;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.ads.AdSlotConfig;

import java.util.List;
import java.util.Random;

public class LYLoadAdsUtils {

    public String tag = LYLoadAdsUtils.class.getSimpleName();
    /**
     * Kept in a field because the load-success callback calls showVideo on it.
     */
    public LYRewardVideoView rewardVideoAd;
    public SplashAdListener splashListener;
    public RewardVideoListener rewardListener;
    public NativeAdListener nativeListener;
    /**
     * Set by onVideoComplete and read by onAdClose to decide between reward and failure; reset
     * only on the close that follows a completed video.
     */
    public boolean isVideoComplete = false;
    /**
     * Held in a field so the onADLoad callback can call show on the view that just loaded.
     */
    public LYFullInteractionView fullAd;
    public LYInteractionView interactionAd;
    public LYBannerAdView bannerAd;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. A failed full-screen
     * load falls back to loadInteractionAd with the same context.
     */
    public void loadFullInteractionAd(Context context) {
        fullAd = new LYFullInteractionView((Activity) context, AdSlotConfig.getAdId(context, "full_chaping"), new LYFullInteractionView.OnFullInteractionListener() {
            @Override
            public void onADLoad() {
                fullAd.show();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(String s) {
                loadInteractionAd(context);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {

            }
        });
        fullAd.loadAd();
    }

    /**
     * Shows the ad as soon as it loads. Failures are ignored here, so a failure ends the
     * interstitial chain without any callback.
     */
    public void loadInteractionAd(Context context) {
        interactionAd = new LYInteractionView((Activity) context, AdSlotConfig.getAdId(context, "chaping"), new LYInteractionView.OnInteractionListener() {
            @Override
            public void onADLoad() {
                interactionAd.show();
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        interactionAd.loadAd();
    }

    /**
     * Uses the full-screen slot when its id is neither null nor empty (TextUtils.isEmpty checks
     * both); otherwise it loads the 'chaping' slot directly, skipping the full-screen attempt and
     * its fallback.
     */
    public void loadInterstitial(Context context) {
        String fullId = AdSlotConfig.getAdId(context, "full_chaping");
        if (!TextUtils.isEmpty(fullId)) {
            loadFullInteractionAd(context);
        } else {
            loadInteractionAd(context);
        }
    }

    @Keep
    public void loadBannerAd(Context context, ViewGroup container) {
        // Loads straight into the given container; neither success nor failure is reported to any
        // listener.
        bannerAd = new LYBannerAdView(context, AdSlotConfig.getAdId(context, "banner"), new LYBannerAdView.OnBannerAdListener() {
            @Override
            public void onAdLoadFail(String s) {

            }

            @Override
            public void onAdLoadSucceed() {

            }
        });
        bannerAd.loadAd(container);
    }

    @Keep
    public void loadNativeAd(Context context, ViewGroup container) {
        LYNativeAdView nativeAd = new LYNativeAdView(context, AdSlotConfig.getAdId(context, "feeds"),
                new LYNativeAdView.OnAdLoadListener() {
                    @Override
                    public void onAdLoadSucceed(List<NativeAdInfo> nativeAdInfoList) {
                        // A null or empty list does nothing, and nativeListener is not told.
                        if (nativeAdInfoList != null && nativeAdInfoList.size() > 0) {
                            //随机取一个元素
                            NativeAdInfo mNativeAdInfo = nativeAdInfoList.get(new Random().nextInt(nativeAdInfoList.size()));
                            if (container.getChildCount() > 0) {
                                container.removeAllViews();
                            }
                            // An Android View can have only one parent, and addView throws
                            // IllegalStateException for a view that is already attached. The ad
                            // view is therefore detached from any earlier container first.
                            if (mNativeAdInfo.adViewGroup.getParent() != null) {
                                ((ViewGroup) mNativeAdInfo.adViewGroup.getParent()).removeView(mNativeAdInfo.adViewGroup);
                            }
                            container.addView(mNativeAdInfo.adViewGroup);
                            container.setVisibility(View.VISIBLE);
                            // Set before adRender so the listener is already in place when
                            // rendering starts.
                            mNativeAdInfo.setOnAdShowListener(new NativeAdInfo.OnAdShowListener() {
                                @Override
                                public void onClick(NativeAdInfo adInfo) {

                                }

                                @Override
                                public void onAdShow() {
                                    // Showing a native ad is reported to NativeAdListener through
                                    // onShow.
                                    if(nativeListener != null){
                                        nativeListener.onShow();
                                    }
                                }

                                @Override
                                public void removeItem(View view, NativeAdInfo adInfo) {
                                    // Hides the container and also its parent. The parent is cast
                                    // to ViewGroup, so the container must sit inside a ViewGroup.
                                    container.removeAllViews();
                                    container.setVisibility(View.INVISIBLE);
                                    ((ViewGroup) container.getParent()).setVisibility(View.INVISIBLE);

                                }
                            });
                            mNativeAdInfo.adRender();
                        }
                    }

                    @Override
                    public void onAdLoadFail(String s) {
                        if(nativeListener != null){
                            nativeListener.onFail();
                        }
                    }
                });
        nativeAd.setAdSize(new AdSize(344, 100));
        nativeAd.loadAd(1);
    }

    @Keep
    public void loadSplash(Activity context, ViewGroup container) {
        LYLog.d(tag, "loadSplashAd");
        // Only dismissal (reported as onClose) and failure (reported as onFail) reach
        // splashListener; all other splash events are ignored.
        LYSplashView splashView = new LYSplashView(context, AdSlotConfig.getAdId(context, "splash"), new LYSplashView.OnSplashListener() {

            @Override
            public void onAdTick(long millisUntilFinished) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismissed() {
                if(splashListener != null){
                    splashListener.onClose();
                }
            }

            @Override
            public void onAdFailed(String message) {
                if(splashListener != null){
                    splashListener.onFail();
                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdShow() {

            }
        });
        // Clears the container first so the splash view becomes its only content.
        container.removeAllViews();
        splashView.loadAd(container);
    }

    /**
     * The two setListener overloads are chosen by argument type. A bare null argument matches
     * both, so it is ambiguous and won't compile.
     */
    @Keep
    public LYLoadAdsUtils setListener(SplashAdListener listener) {
        splashListener = listener;
        return this;
    }

    @Keep
    public LYLoadAdsUtils setListener(NativeAdListener listener) {
        nativeListener = listener;
        return this;
    }

    @Keep
    public LYLoadAdsUtils setRewardVideoListener(RewardVideoListener listener) {
        rewardListener = listener;
        return this;
    }

    @Keep
    public static LYLoadAdsUtils getInstance() {
        return new LYLoadAdsUtils();
    }

    @Keep
    public void loadRewardVideoAd(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        rewardVideoAd = new LYRewardVideoView((Activity) context, AdSlotConfig.getAdId(context, "reward_video"), new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadFail(int code, String msg) {
                if (rewardListener == null) {
                    return;
                }
                // Only code 10086 forwards the SDK's own message. Any other code is replaced by
                // one fixed message, so callers see the same text for all other failures.
                if (code == 10086) {
                    rewardListener.onFail(msg);
                } else {
                    rewardListener.onFail("广告正在准备中，请稍候重试");
                }
            }

            @Override
            public void onAdLoadSucceed() {
                // Shows the video as soon as it loads, with no separate show step for callers.
                rewardVideoAd.showVideo();
            }

            @Override
            public void onAdShow() {
                LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_play);
            }

            @Override
            public void onAdClick() {
                LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_click);
            }

            @Override
            public void onVideoComplete() {
                LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_complete);
                isVideoComplete = true;
                if (rewardListener != null) {
                    rewardListener.onVideoComplete();
                }
            }

            @Override
            public void onAdClose() {
                if (rewardListener == null) {
                    return;
                }
                // A close after onVideoComplete is reported as onClose and clears the flag for the
                // next video on this instance. A close before completion goes to onFail with a
                // fixed message, and onClose is not called.
                if (isVideoComplete) {
                    isVideoComplete = false;
                    rewardListener.onClose();
                } else {
                    rewardListener.onFail("广告未完整播放，无法获得奖励");
                }
            }
        });
        rewardVideoAd.loadRewardVideoAd(true, false);
    }

    @Keep
    public interface RewardVideoListener {
        void onVideoComplete();

        void onClose();

        void onFail(String msg);
    }

    @Keep
    public interface SplashAdListener {
        void onClose();

        void onFail();
    }

    @Keep
    public interface NativeAdListener {
        void onShow();

        void onVideoComplete();

        void onClose();

        void onFail();
    }
}
