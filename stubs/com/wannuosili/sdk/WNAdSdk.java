// Stand-in for the Wannuosili ad SDK (com.wannuosili.sdk): only the members this project calls.
package com.wannuosili.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class WNAdSdk {
    static final int ERROR_NOT_INITIALISED = 1001;
    static final int ERROR_EMPTY_ID = 1002;
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";
    private static final String TAG = "WNAdSdk";
    private static volatile boolean initialised;
    private static volatile String appId;
    private static volatile String oaid;
    private static volatile WNAdManager manager;

    private WNAdSdk() {
    }

    /** A config with an empty app id leaves the SDK uninitialised. */
    public static void initialize(WNAdConfig config) {
        String id = config == null ? null : config.appId;
        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "initialize ignored: empty app id");
            return;
        }
        appId = id;
        manager = new Manager();
        initialised = true;
        Log.d(TAG, "initialize appId=" + id);
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    /** Null until initialize succeeded. */
    public static WNAdManager getAdManager() {
        return manager;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Manager implements WNAdManager {
        @Override
        public void loadRewardVideoAd(WNAdSlot slot, final WNRewardVideoAd.RewardVideoAdListener listener) {
            final int err = !initialised ? ERROR_NOT_INITIALISED
                    : slot == null || TextUtils.isEmpty(slot.slotId) ? ERROR_EMPTY_ID : 0;
            Log.d(TAG, "loadRewardVideoAd result=" + err);
            post(() -> {
                if (listener == null) {
                    return;
                }
                if (err != 0) {
                    listener.onError(err, err == ERROR_NOT_INITIALISED ? "sdk not initialised" : "empty slot id");
                } else {
                    listener.onLoad(new RewardAd());
                }
            });
        }
    }

    private static final class RewardAd implements WNRewardVideoAd {
        private InteractionListener listener;

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        /**
         * No video plays: show, an always verified reward of REWARD_AMOUNT, completion and close
         * fire in one posted task, unlike the SDK, which reports them as the video runs.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            post(() -> {
                InteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME);
                    l.onVideoComplete();
                    l.onAdClose();
                }
            });
        }
    }
}
