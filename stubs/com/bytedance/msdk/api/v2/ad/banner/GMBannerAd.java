// Stand-in for the GroMore mediation SDK (com.bytedance.msdk.api): only the members this project calls.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    private static final String TAG = "GMBannerAd";
    private final Activity activity;
    private final String adUnitId;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * In this stub the slot is ignored and nothing is fetched: success only makes a blue "AD" text
     * view on the main looper. The real SDK loads a network ad.
     */
    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        final AdError error = !GMMediationAdSdk.configLoadSuccess() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(adUnitId) ? new AdError(1002, "empty slot id") : null;
        Log.d(TAG, "loadAd " + adUnitId + " error=" + error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null && bannerView == null) {
                TextView v = new TextView(activity);
                v.setText("AD");
                v.setTextColor(Color.WHITE);
                v.setBackgroundColor(0xFF3366CC);
                v.setGravity(Gravity.CENTER);
                v.setMinHeight(100);
                bannerView = v;
            }
            if (callback == null) {
                return;
            }
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded();
            }
        });
    }

    /** Null until a load succeeded. */
    public View getBannerView() {
        return bannerView;
    }
}
