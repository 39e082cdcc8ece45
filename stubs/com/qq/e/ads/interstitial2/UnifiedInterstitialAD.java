// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static final String TAG = "UnifiedInterstitialAD";
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Never read here; the real SDK applies these video options to the ad.
     */
    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    /**
     * Fires opened, exposure and closed at once and shows nothing; the real SDK displays the ad
     * and reports closed when the user dismisses it.
     */
    public void show(Activity activity) {
        present();
    }

    public void showFullScreenAD(Activity activity) {
        present();
    }

    private void load() {
        final AdError error = !GDTAdSdk.isInitialized() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(posId) ? new AdError(1002, "empty slot id") : null;
        Log.d(TAG, "load " + posId + " ok=" + (error == null));
        post(() -> {
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    private void present() {
        post(() -> {
            if (!loaded) {
                Log.w(TAG, "show ignored: ad not loaded");
                return;
            }
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
                listener.onADClosed();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
