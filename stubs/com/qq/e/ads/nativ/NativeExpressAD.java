// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads express feed ads: the listener gets the requested number of ad views, or an error. */
public class NativeExpressAD {
    private static final String TAG = "NativeExpressAD";
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onNoAD(AdError error);
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Never fetches: once initialised with a slot id it always delivers max(count, 1) plain views,
     * count 0 giving one; the real SDK requests ads over the network.
     */
    public void loadAD(final int count) {
        final AdError error = !GDTAdSdk.isInitialized() ? new AdError(1001, "sdk not initialised")
                : TextUtils.isEmpty(posId) ? new AdError(1002, "empty slot id") : null;
        Log.d(TAG, "loadAD " + posId + " ok=" + (error == null));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new NativeExpressADView(context));
            }
            listener.onADLoaded(ads);
        });
    }
}
