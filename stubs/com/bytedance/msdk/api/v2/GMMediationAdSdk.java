// Stand-in for the GroMore mediation SDK (com.bytedance.msdk.api): only the members this project calls.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class GMMediationAdSdk {
    private static final String TAG = "GMMediationAdSdk";
    private static volatile boolean initialised;
    private static volatile String appId;
    private static volatile GMConfigUserInfoForSegment userInfo;

    private GMMediationAdSdk() {
    }

    /** A config with an empty app id leaves the SDK uninitialised. */
    public static void initialize(Context context, GMAdConfig config) {
        String id = config == null ? null : config.appId;
        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "initialize ignored: empty app id");
            return;
        }
        appId = id;
        if (config.userInfo != null) {
            userInfo = config.userInfo;
        }
        initialised = true;
        Log.d(TAG, "initialize appId=" + id);
    }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment info) {
        userInfo = info;
        Log.d(TAG, "setUserInfoForSegment " + info);
    }

    /**
     * True once initialize runs; the real SDK first loads config.
     */
    public static boolean configLoadSuccess() {
        return initialised;
    }
}
