// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    static volatile boolean initialised;
    static volatile String appId;
    private static volatile TTAdManager manager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Fails (callback fail, state unchanged) when the config or its app id is empty. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        String id = config == null ? null : config.appId;
        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "init failed: empty app id");
            if (callback != null) {
                callback.fail(PangleAdNative.ERROR_NOT_INITIALISED, "empty app id");
            }
            return;
        }
        appId = id;
        manager = new PangleAdManager();
        initialised = true;
        Log.d(TAG, "init appId=" + id);
        if (callback != null) {
            callback.success();
        }
    }

    /** Null until init succeeded. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
