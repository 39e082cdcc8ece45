// Stand-in for WeChat sign-in (the WeChat app's authorisation, reached through the WeChat OpenSDK): there is no
// WeChat app here, so asking for sign-in hands back an auth code at once, on the main thread. The server
// stand-in's wechat-login endpoint binds the code to the user.
package wechat;

import android.os.Handler;
import android.os.Looper;

public final class WeChatAuth {
    public interface Callback {
        void onCode(String code);
    }

    /** Asks WeChat to sign the user in to the app appId; the callback gets the auth code. */
    public static void authorize(String appId, final Callback callback) {
        final String code = "code_" + appId + "_" + System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCode(code);
            }
        });
    }
}
