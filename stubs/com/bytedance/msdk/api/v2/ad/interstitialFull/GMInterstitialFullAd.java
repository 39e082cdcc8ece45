// Stand-in for the GroMore mediation SDK (com.bytedance.msdk.api): only the members this project calls.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private static final String TAG = "GMInterstitialFullAd";
    private final Activity activity;
    private final String adUnitId;
    private GMInterstitialFullAdListener listener;
    private boolean loaded;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        final AdError error = !GMMediationAdSdk.configLoadSuccess() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(adUnitId) ? new AdError(1002, "empty slot id") : null;
        Log.d(TAG, "loadAd " + adUnitId + " error=" + error);
        post(() -> {
            loaded = error == null;
            if (callback == null) {
                return;
            }
            if (error != null) {
                callback.onInterstitialFullLoadFail(error);
            } else {
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is displayed and the activity argument is ignored: show, video complete and close
     * fire back to back on the main thread, while the real SDK presents the ad and reports these
     * as the user watches it.
     */
    public void showAd(Activity activity) {
        post(() -> {
            GMInterstitialFullAdListener l = listener;
            if (l == null) {
                return;
            }
            if (!loaded) {
                l.onInterstitialFullShowFail(new AdError(1003, "ad not loaded"));
                return;
            }
            l.onInterstitialFullShow();
            l.onVideoComplete();
            l.onInterstitialFullClosed();
        });
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "0";
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
