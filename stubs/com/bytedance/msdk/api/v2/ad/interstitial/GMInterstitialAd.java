// Stand-in for the GroMore mediation SDK (com.bytedance.msdk.api): only the members this project calls.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public class GMInterstitialAd {
    private static final String TAG = "GMInterstitialAd";
    private final Activity activity;
    private final String adUnitId;
    private GMInterstitialAdListener listener;
    private boolean loaded;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitial slot, final TTInterstitialAdLoadCallback callback) {
        final AdError error = !GMMediationAdSdk.configLoadSuccess() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(adUnitId) ? new AdError(1002, "empty slot id") : null;
        Log.d(TAG, "loadAd " + adUnitId + " error=" + error);
        post(() -> {
            loaded = error == null;
            if (callback == null) {
                return;
            }
            if (error != null) {
                callback.onInterstitialLoadFail(error);
            } else {
                callback.onInterstitialLoad();
            }
        });
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub the activity argument is ignored, and show and closed fire together at once; a
     * real interstitial stays up until the user closes it.
     */
    public void showAd(Activity activity) {
        post(() -> {
            GMInterstitialAdListener l = listener;
            if (l == null) {
                return;
            }
            if (!loaded) {
                l.onInterstitialShowFail(new AdError(1003, "ad not loaded"));
                return;
            }
            l.onInterstitialShow();
            l.onInterstitialClosed();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
