/*
 * Drives one rewarded video for the surprise red packet and turns a fully watched video into a
 * claim of task 21. complete is cleared when the ad shows and set when the video ends, and
 * onAdClose checks it. An unfinished video reports an error; a finished one commits the task. On
 * success the cooldown starts before the reward dialog opens, and then listener hears the outcome.
 */
package calmevex.dialog;

import android.app.Activity;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.utils.CashTextUtils;

// 惊喜红包的激励视频：看完后领取任务21，成功则开始冷却并显示惊喜红包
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
        // Plays the shared view as soon as it loads, so SurpriseRedPacketDialog.rewardVideoView
        // must be set before the load succeeds.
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
        if (!complete) {
            if (listener != null) {
                listener.onError("视频未播放完成");
            }
            return;
        }
        // The bill number joins "surprise_", the current time in milliseconds and the user id, so
        // two claims by one user differ by their time.
        String billno = CashTextUtils.appendToString(CashTextUtils.newBuilder("surprise_").append(System.currentTimeMillis()),
                LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(activity).commitTaskWithExtra(21, billno, 0, new LYTaskUtils.TaskCommitCallback() {
            @Override
            public void onSucceed(int taskType, int reward) {
                // The cooldown is stored before the dialog opens, so getCutDownTime already
                // reports the full wait.
                SurpriseRedPacketDialog.startCutDown(activity);
                SurpriseRedPacketDialog.open(activity, reward);
                if (listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onError(int taskType, String message) {
                LYToastUtils.show(activity, message);
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }

    @Override
    public void onVideoComplete() {
        complete = true;
    }
}
