/*
 * Handles the server reply to a task progress commit. A success casts the reply to
 * SubmitTaskResponse and finds the task by type: first in the achievement map, then the daily
 * count map, then the loop map. It bumps the task's count, broadcasts UPDATE_TASK_COUNT and passes
 * the earned coin to the callback. A failed reply or a network error goes to callback.onError.
 */
package calmevex.listener;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks2.impl.OnCoinCallback;
import com.jalbero.tasks2.util.NewCommitUtils;

import calmevex.response.SubmitTaskResponse;
import calmevex.utils.CashTextUtils;

/**
 * 成就、每日、循环任务进度提交的应答（同 LYTaskUtils.commitAchievementTask）
 */
public class AchievementTaskCommitListener implements LYBaseRequest.RequestListener {

    public final NewCommitUtils newCommitUtils;
    public final int taskType;
    public final OnCoinCallback callback;

    public AchievementTaskCommitListener(NewCommitUtils newCommitUtils, int taskType, OnCoinCallback callback) {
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
            // The request must parse into SubmitTaskResponse, or this cast throws
            // ClassCastException.
            SubmitTaskResponse submitTaskResponse = (SubmitTaskResponse) response;
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
            if (taskInfo == null) {
                taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
            }
            if (taskInfo == null) {
                taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
            }
            if (taskInfo != null) {
                // 服务器返回的次数大于 0 时以它为准，否则本地加一
                if (submitTaskResponse.taskCount > 0) {
                    taskInfo.count = submitTaskResponse.taskCount;
                } else {
                    taskInfo.count = taskInfo.count + 1;
                }
            }
            // Broadcast even when no map held the type, so listeners reload counts regardless.
            CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", newCommitUtils.context);
            if (callback != null) {
                callback.onResult(submitTaskResponse.coin, 0);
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
            // Exceptions are reported as code 500 with a fixed message, never the exception text.
            callback.onError(500, "网络异常,请重试");
        }
    }
}
