// Stand-in for the ShanHu ad SDK (com.shanhu, com.tencent.ep.shanhuad): only the members this project calls.
package com.shanhu.ads;

import android.app.Activity;
import android.util.Log;

public class ShanHuRewardVideo {
    private static final String TAG = "ShanHuRewardVideo";
    private final Activity activity;
    private final String userId;
    private final String userName;
    private final String slotId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public interface RewardVideoADListener {
        void onAdLoad();

        void onAdShow();

        void onADClicked();

        void onADClosed();

        void onVideoComplete();

        void onNoAD(int code, String msg);
    }

    public ShanHuRewardVideo(Activity activity, String userId, String userName, String slotId, RewardVideoADListener listener) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        final int err = ShanHuAdSupport.check(slotId);
        Log.d(TAG, "loadAd slot=" + slotId + " user=" + userId + " result=" + err);
        ShanHuAdSupport.post(() -> {
            loaded = err == 0;
            if (listener == null) {
                return;
            }
            if (err != 0) {
                listener.onNoAD(err, ShanHuAdSupport.message(err));
            } else {
                listener.onAdLoad();
            }
        });
    }

    /**
     * No video plays: show, completion and close fire together in one posted task, unlike the SDK,
     * which waits for playback.
     */
    public void showVideo() {
        ShanHuAdSupport.post(() -> {
            if (listener == null) {
                return;
            }
            if (!loaded) {
                listener.onNoAD(ShanHuAdSupport.ERROR_NOT_READY, "ad not loaded");
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onADClosed();
        });
    }
}
