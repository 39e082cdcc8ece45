// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private static final String TAG = "RewardVideoAD";
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = !GDTAdSdk.isInitialized() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(posId) ? new AdError(1002, "empty slot id") : null;
        Log.d(TAG, "loadAD " + posId + " ok=" + (error == null));
        post(() -> {
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * Runs show, expose, reward with an empty map, complete and close at once without playing
     * anything; the real SDK plays the video first.
     */
    public void showAD(Activity activity) {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!loaded) {
                listener.onError(new AdError(1003, "ad not loaded"));
                return;
            }
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
