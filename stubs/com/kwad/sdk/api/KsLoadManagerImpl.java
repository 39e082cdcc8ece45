// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): only the members this project calls.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loader behind KsAdSDK.getLoadManager, plus the ad objects it hands out. */
final class KsLoadManagerImpl implements KsLoadManager {
    static final int ERROR_NOT_INITIALISED = 1001;
    static final int ERROR_BAD_POS_ID = 1002;
    private static final String TAG = "KsLoadManagerImpl";

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static View adView(Context context) {
        // A plain blue "AD" text view stands in for the ad creative here; the real SDK supplies
        // the network's rendered ad.
        TextView v = new TextView(context);
        v.setText("AD");
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF3366CC);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(100);
        return v;
    }

    private static int check(KsScene scene) {
        if (!KsAdSDK.initialised) {
            return ERROR_NOT_INITIALISED;
        }
        if (scene == null || scene.posId <= 0) {
            return ERROR_BAD_POS_ID;
        }
        return 0;
    }

    private static String message(int code) {
        return code == ERROR_NOT_INITIALISED ? "sdk not initialised" : "invalid pos id";
    }

    @Override
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        final int err = check(scene);
        Log.d(TAG, "loadSplashScreenAd result=" + err);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (err != 0) {
                listener.onError(err, message(err));
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new SplashAd(scene.needShowMiniWindow));
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        final int err = check(scene);
        Log.d(TAG, "loadFullScreenVideoAd result=" + err);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (err != 0) {
                listener.onError(err, message(err));
                return;
            }
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(new ArrayList<>(Collections.singletonList(new FullScreenAd())));
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        final int err = check(scene);
        Log.d(TAG, "loadInterstitialAd result=" + err);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (err != 0) {
                listener.onError(err, message(err));
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(new ArrayList<>(Collections.singletonList(new InterstitialAd())));
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        final int err = check(scene);
        Log.d(TAG, "loadRewardVideoAd result=" + err);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (err != 0) {
                listener.onError(err, message(err));
                return;
            }
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(new ArrayList<>(Collections.singletonList(new RewardAd())));
        });
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        final int err = check(scene);
        // The stub always returns exactly max(adNum, 1) ads, so an adNum of 0 gives one and 3
        // gives three, whereas the real SDK may fill fewer than requested.
        final int count = scene == null ? 0 : Math.max(scene.adNum, 1);
        Log.d(TAG, "loadConfigFeedAd result=" + err);
        post(() -> {
            if (err != 0) {
                listener.onError(err, message(err));
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new FeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    /** Its view reports the show once taken. */
    static final class FeedAd implements KsFeedAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getFeedView(Context context) {
            View v = adView(context);
            post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            return v;
        }
    }

    /** Reports onAdShowStart once its view is taken; never ends or skips by itself. */
    static final class SplashAd implements KsSplashScreenAd {
        private final boolean miniWindow;

        SplashAd(boolean miniWindow) {
            this.miniWindow = miniWindow;
        }

        @Override
        public View getView(Context context, final SplashScreenAdInteractionListener listener) {
            View v = adView(context);
            post(() -> {
                if (listener != null) {
                    listener.onAdShowStart();
                }
            });
            return v;
        }

        /** Only scenes built with needShowMiniWindow(true) have a mini window. */
        @Override
        public boolean showSplashMiniWindowIfNeeded(Context context, final SplashScreenAdInteractionListener listener, Rect rect) {
            if (!miniWindow) {
                return false;
            }
            post(() -> {
                if (listener != null) {
                    listener.onAdShowStart();
                }
            });
            return true;
        }
    }

    static final class FullScreenAd implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            // No video page opens and the activity and config are ignored; start, end and dismiss
            // fire in one burst, unlike the real SDK, which reports them as playback proceeds.
            post(() -> {
                FullScreenVideoAdInteractionListener l = listener;
                if (l != null) {
                    l.onVideoPlayStart();
                    l.onVideoPlayEnd();
                    l.onPageDismiss();
                }
            });
        }
    }

    static final class InterstitialAd implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            // Nothing is shown; every callback from show to dismiss fires at once, while the real
            // SDK raises them as the user views and closes the ad.
            post(() -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoPlayStart();
                    l.onVideoPlayEnd();
                    l.onAdClosed();
                    l.onPageDismiss();
                }
            });
        }
    }

    static final class RewardAd implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            // The reward is granted on every show, before play end and without any watching,
            // whereas the real SDK verifies the reward only after the required viewing.
            post(() -> {
                RewardAdInteractionListener l = listener;
                if (l != null) {
                    l.onVideoPlayStart();
                    l.onRewardVerify();
                    l.onVideoPlayEnd();
                    l.onPageDismiss();
                }
            });
        }
    }
}
