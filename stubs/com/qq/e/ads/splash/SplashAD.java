// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** Loads and shows into a container; never ticks or dismisses by itself. */
public class SplashAD {
    private static final String TAG = "SplashAD";
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Decides success only from initialisation, slot id and container, then fills the container
     * with a blue "AD" label; the real SDK fetches a splash ad over the network.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        final AdError error = !GDTAdSdk.isInitialized() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(posId) ? new AdError(1002, "empty slot id")
                : container == null ? new AdError(1003, "container is null") : null;
        Log.d(TAG, "fetchAndShowIn " + posId + " ok=" + (error == null));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onNoAD(error);
                }
                return;
            }
            TextView v = new TextView(context);
            v.setText("AD");
            v.setTextColor(Color.WHITE);
            v.setBackgroundColor(0xFF3366CC);
            v.setGravity(Gravity.CENTER);
            v.setMinHeight(100);
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                listener.onADPresent();
                listener.onADExposure();
            }
        });
    }
}
