// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** The banner is its own view; onADExposure fires once a loaded banner is attached to a window. */
public class UnifiedBannerView extends TextView {
    private static final String TAG = "UnifiedBannerView";
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The interval is only stored; this stub never reloads the banner, while the real SDK
     * refreshes it on that period.
     */
    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        final AdError error = !GDTAdSdk.isInitialized() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(posId) ? new AdError(1002, "empty slot id") : null;
        Log.d(TAG, "loadAD " + posId + " ok=" + (error == null));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onNoAD(error);
                }
                return;
            }
            setText("AD");
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFF3366CC);
            setGravity(Gravity.CENTER);
            setMinHeight(100);
            loaded = true;
            if (listener != null) {
                listener.onADReceive();
            }
            exposeIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            if (listener != null) {
                listener.onADExposure();
            }
        }
    }
}
