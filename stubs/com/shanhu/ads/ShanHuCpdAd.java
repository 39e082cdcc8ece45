// Stand-in for the ShanHu ad SDK (com.shanhu, com.tencent.ep.shanhuad): only the members this project calls.
package com.shanhu.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.shanhu.model.ShanHuCpdInfo;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** CPD download-task offers. A tap on an offer's view is its click, then its download runs: downloading, finished, installed. */
public class ShanHuCpdAd {
    private static final String TAG = "ShanHuCpdAd";
    private final Context context;
    private final String userId;
    private final String channel;
    private final String slotId;
    private final CpdAdListener listener;
    private final Set<ShanHuCpdInfo> committed = Collections.newSetFromMap(new IdentityHashMap<>());
    private boolean checkRecord;
    private int checkRecordTimeoutSec = -1;

    public interface CpdAdListener {
        void onADClicked();

        void onADLoaded(List<ShanHuCpdInfo> list);

        void onADShow();

        void onNoAD(int code, String msg);

        void onGDTEventStatusChanged(int status);
    }

    public ShanHuCpdAd(Context context, String userId, String channel, String slotId, CpdAdListener listener) {
        this.context = context;
        this.userId = userId;
        this.channel = channel;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setCheckRecord(boolean checkRecord) {
        this.checkRecord = checkRecord;
    }

    public void setCheckRecord(boolean checkRecord, int timeoutSec) {
        this.checkRecord = checkRecord;
        this.checkRecordTimeoutSec = timeoutSec;
    }

    public void loadAd() {
        final int err = ShanHuAdSupport.check(slotId);
        Log.d(TAG, "loadAd slot=" + slotId + " result=" + err);
        ShanHuAdSupport.post(() -> {
            if (listener == null) {
                return;
            }
            if (err != 0) {
                listener.onNoAD(err, ShanHuAdSupport.message(err));
                return;
            }
            final ShanHuCpdInfo info = new ShanHuCpdInfo();
            info.status = 0;
            info.downloadProgress = 0;
            info.adMetaInfo = new AdMetaInfo();
            info.adMetaInfo.mNativeUnifiedADData = new Download();
            List<ShanHuCpdInfo> list = new ArrayList<>();
            list.add(info);
            listener.onADLoaded(list);
        });
    }

    /** Adds the offer's view to the container and reports it shown. */
    public void registerViewForInteraction(ShanHuCpdInfo info, NativeAdContainer container, ViewGroup clickableViews) {
        if (container == null) {
            Log.w(TAG, "registerViewForInteraction: container is null");
            return;
        }
        View view = ShanHuAdSupport.adView(container.getContext());
        view.setOnClickListener(v -> download((Download) info.adMetaInfo.mNativeUnifiedADData));
        container.addView(view);
        ShanHuAdSupport.post(() -> {
            if (listener != null) {
                listener.onADShow();
            }
        });
    }

    /** The click, then the download's status changes: 4 downloading (half, then all), 8 finished, 1 installed. */
    private void download(final Download download) {
        listener.onADClicked();
        for (final int progress : new int[]{50, 100}) {
            ShanHuAdSupport.post(() -> {
                download.progress = progress;
                listener.onGDTEventStatusChanged(4);
            });
        }
        ShanHuAdSupport.post(() -> listener.onGDTEventStatusChanged(8));
        ShanHuAdSupport.post(() -> listener.onGDTEventStatusChanged(1));
    }

    /** An offer's download; getProgress is its percentage. */
    private static final class Download implements AdMetaInfo.NativeUnifiedADData {
        private int progress;

        @Override
        public int getProgress() {
            return progress;
        }
    }

    /** Marks the offer committed; its status is left as the app set it. */
    public void commitTask(ShanHuCpdInfo info) {
        if (info == null) {
            Log.w(TAG, "commitTask: info is null");
            return;
        }
        boolean first = committed.add(info);
        Log.d(TAG, "commitTask slot=" + slotId + " user=" + userId + " status=" + info.status + " first=" + first
                + " checkRecord=" + checkRecord + " timeout=" + checkRecordTimeoutSec);
    }
}
