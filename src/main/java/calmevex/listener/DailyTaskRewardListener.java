/*
 * Applies the reply to claiming a task reward. It finds the task in the achievement, daily count
 * and loop maps in that order, marks it claimed, and copies the server count and max when they are
 * positive. It then sets the user's coin balance from the reply and adds to today's coin. Next it
 * broadcasts, refreshes and saves the user cache, and reports the reward. The init callback, when
 * set, is told last with the updated user info.
 */
package calmevex.listener;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.jalbero.tasks2.impl.OnCoinCallback;
import com.jalbero.tasks2.util.NewCommitUtils;

import calmevex.response.DailyRewardResponse;
import calmevex.utils.CashTextUtils;

/**
 * 领取每日、成就、循环任务奖励的应答（同 LYTaskUtils.getDailyTaskReward）
 */
public class DailyTaskRewardListener implements LYBaseRequest.RequestListener {

    public final NewCommitUtils newCommitUtils;
    public final int taskType;
    public final OnCoinCallback callback;

    public DailyTaskRewardListener(NewCommitUtils newCommitUtils, int taskType, OnCoinCallback callback) {
        this.newCommitUtils = newCommitUtils;
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public void onPretreatment(LYBaseResponse response) {
    }

    @Override
    public void onResponse(LYBaseResponse response) {
        if (response.isSuccess()) {
            DailyRewardResponse dailyRewardResponse = (DailyRewardResponse) response;
            // The first map holding taskType wins; a type found in none skips the task update, but
            // the coin update still runs.
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
            if (taskInfo == null) {
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
            }
            if (taskInfo == null) {
                taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
            }
            if (taskInfo != null) {
                // 标记为已领取；服务器返回的次数和上限大于 0 时才覆盖本地值
                taskInfo.task_status = 1;
                // For example, taskCount 0 and maxCount 10 keep the local count and set max to 10.
                if (dailyRewardResponse.taskCount > 0) {
                    taskInfo.count = dailyRewardResponse.taskCount;
                }
                if (dailyRewardResponse.maxCount > 0) {
                    taskInfo.max = dailyRewardResponse.maxCount;
                }
            }
            CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", newCommitUtils.context);

            // coin is replaced by the server's balance, not incremented.
            LYGameTaskManager.getInstance().getUserInfo().coin = dailyRewardResponse.coin;
            // 服务器返回的奖励为 0 时回调任务配置的奖励
            int rewardCoin = dailyRewardResponse.rewardCoin;
            if (dailyRewardResponse.rewardCoin == 0 && taskInfo != null) {
                rewardCoin = taskInfo.reward;
            }
            // todayCoin grows by the server's rewardCoin, so when the server sends 0, the task
            // reward passed to the callback is not added here.
            LYGameTaskManager.getInstance().getUserInfo().todayCoin += dailyRewardResponse.rewardCoin;
            CashTextUtils.sendBroadcast("UPDATE_COIN", newCommitUtils.context);

            LYUserCacheUtils userCacheUtils = new LYUserCacheUtils(newCommitUtils.context);
            // UPDATE_TASK_CHANGED is sent only after the refresh succeeds; a failed refresh stays
            // silent.
            userCacheUtils.refresh(new OnSucceedListener() {
                @Override
                public void onSucceed() {
                    CashTextUtils.sendBroadcast("UPDATE_TASK_CHANGED", newCommitUtils.context);
                }

                @Override
                public void onError(String msg) {
                }
            });
            // save is not tied to the refresh listener, so it runs whether or not the refresh
            // succeeds and stores the coin values set above.
            userCacheUtils.save();

            if (callback != null) {
                callback.onResult(rewardCoin, 0);
            }
            if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
            }
        } else {
            if (callback != null) {
                callback.onError(response.getResultCode(), response.getMsg());
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) {
            callback.onError(500, "网络异常,请重试");
        }
    }
}
