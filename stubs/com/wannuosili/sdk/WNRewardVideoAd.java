// Stand-in for the Wannuosili ad SDK (com.wannuosili.sdk): only the members this project calls.
package com.wannuosili.sdk;

import android.app.Activity;

public interface WNRewardVideoAd {
    void setInteractionListener(InteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardVideoAdListener {
        void onLoad(WNRewardVideoAd ad);

        void onError(int code, String message);
    }

    interface InteractionListener {
        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdShow();

        void onAdClose();

        void onAdClick();
    }
}
