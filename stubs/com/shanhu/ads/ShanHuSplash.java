// Stand-in for the ShanHu ad SDK (com.shanhu, com.tencent.ep.shanhuad): only the members this project calls.
package com.shanhu.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

/** Loads and shows into a container; never ticks or dismisses by itself. */
public class ShanHuSplash {
    private static final String TAG = "ShanHuSplash";
    private final Activity activity;
    private final String slotId;
    private final SplashADListener listener;

    public interface SplashADListener {
        void onADPresent();

        void onADDismissed();

        void onNoAD(int code, String msg);

        void onADExposure();

        void onADClicked();

        void onADTick(long millisUntilFinished);
    }

    public ShanHuSplash(Activity activity, String slotId, SplashADListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(final ViewGroup container) {
        int check = ShanHuAdSupport.check(slotId);
        final int err = check == 0 && container == null ? ShanHuAdSupport.ERROR_NOT_READY : check;
        Log.d(TAG, "loadAd slot=" + slotId + " result=" + err);
        ShanHuAdSupport.post(() -> {
            if (err != 0) {
                if (listener != null) {
                    listener.onNoAD(err, err == ShanHuAdSupport.ERROR_NOT_READY ? "container is null" : ShanHuAdSupport.message(err));
                }
                return;
            }
            container.addView(ShanHuAdSupport.adView(container.getContext()), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onADPresent();
                listener.onADExposure();
            }
        });
    }
}
