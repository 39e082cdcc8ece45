// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): only the members this project calls.
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    interface AdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedAd();

        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();
    }
}
