// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): only the members this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class KsAdSDK {
    private static final String TAG = "KsAdSDK";
    static volatile boolean initialised;
    static volatile String appId;
    private static volatile KsLoadManager loadManager;

    private KsAdSDK() {
    }

    /** A config with an empty app id leaves the SDK uninitialised. */
    public static void init(Context context, SdkConfig config) {
        String id = config == null ? null : config.appId;
        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "init ignored: empty app id");
            return;
        }
        appId = id;
        loadManager = new KsLoadManagerImpl();
        initialised = true;
        Log.d(TAG, "init appId=" + id);
    }

    /** Null until init succeeded. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
