// Stand-in for the ShanHu ad SDK (com.shanhu, com.tencent.ep.shanhuad): only the members this project calls.
package com.shanhu;

import android.content.Context;
import android.util.Log;

public final class ShanHuAdManager {
    private static final String TAG = "ShanHuAdManager";
    private static volatile boolean initialised;
    private static volatile boolean debug;

    private ShanHuAdManager() {
    }

    public static void init(Context context, boolean debug) {
        ShanHuAdManager.debug = debug;
        initialised = true;
        Log.d(TAG, "init debug=" + debug);
    }

    /** Read by the ad classes of this stand-in (not part of the project's calls). */
    public static boolean isInitialized() {
        return initialised;
    }
}
