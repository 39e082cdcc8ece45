// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

public interface TTAdManager {
    String getSDKVersion();

    TTAdNative createAdNative(Context context);

    boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener);
}
