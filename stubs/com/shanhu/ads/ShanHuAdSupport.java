// Stand-in for the ShanHu ad SDK (com.shanhu, com.tencent.ep.shanhuad): only the members this project calls.
package com.shanhu.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.shanhu.ShanHuAdManager;

final class ShanHuAdSupport {
    static final int ERROR_NOT_INITIALISED = 1001;
    static final int ERROR_EMPTY_ID = 1002;
    static final int ERROR_NOT_READY = 1003;

    private ShanHuAdSupport() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static View adView(Context context) {
        TextView v = new TextView(context);
        v.setText("AD");
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF3366CC);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(100);
        return v;
    }

    /** 0 when a load may succeed, else the error code. */
    static int check(String slotId) {
        if (!ShanHuAdManager.isInitialized()) {
            return ERROR_NOT_INITIALISED;
        }
        return TextUtils.isEmpty(slotId) ? ERROR_EMPTY_ID : 0;
    }

    static String message(int code) {
        return code == ERROR_NOT_INITIALISED ? "sdk not initialised" : "empty slot id";
    }
}
