// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class GDTAdSdk {
    private static final String TAG = "GDTAdSdk";
    private static volatile boolean initialised;
    private static volatile String appId;

    private GDTAdSdk() {
    }

    /** An empty app id leaves the SDK uninitialised. */
    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.w(TAG, "init ignored: empty app id");
            return;
        }
        GDTAdSdk.appId = appId;
        initialised = true;
        Log.d(TAG, "init appId=" + appId);
    }

    /** Read by the ad classes of this stand-in (not part of the project's calls). */
    public static boolean isInitialized() {
        return initialised;
    }
}
