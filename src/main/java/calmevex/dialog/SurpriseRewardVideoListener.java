package calmevex.dialog;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.impl.OnSucceedListener;

// 惊喜红包的激励视频：看完后开始冷却并打开惊喜红包
public class SurpriseRewardVideoListener implements LYRewardVideoView.OnRewardVideoListener {
    public Activity activity;
    public OnSucceedListener listener;
    public boolean complete;

    public SurpriseRewardVideoListener(Activity activity, OnSucceedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdLoadSucceed() {
        SurpriseRedPacketDialog.rewardVideoView.showVideo();
    }

    @Override
    public void onAdLoadFail(int code, String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    @Override
    public void onAdShow() {
        complete = false;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose() {
        if (complete) {
            SurpriseRedPacketDialog.startCutDown(activity);
            SurpriseRedPacketDialog.open(activity, listener);
        } else if (listener != null) {
            listener.onError("视频未播放完成");
        }
    }

    @Override
    public void onVideoComplete() {
        complete = true;
    }
}
