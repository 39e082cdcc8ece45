/*
 * Submits one task completion to the server and reports the earned coins through OnCoinCallback.
 * submit first looks the task up in LYGameTaskManager's task map, then in its novice map, and
 * refuses unknown tasks or tasks whose count has reached max. On a successful response it writes
 * the new totals into the shared user info, bumps the local task count, and sends the UPDATE_COIN
 * and UPDATE_TASK_COUNT broadcasts. It also notifies the manager's init callback. Every exit path
 * calls exactly one callback method when a callback is given.
 */
package com.jalbero.tasks2.util;

import android.content.Context;
import android.content.Intent;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks2.impl.OnCoinCallback;

import calmevex.request.SubmitTaskRequest;
import calmevex.response.SubmitTaskResponse;
import calmevex.utils.CashTextUtils;

/**
 * tasks2 的任务提交（同 LYTaskUtils.commitTaskRequest），结果通过 OnCoinCallback 返回
 */
public class NewCommitUtils {

    /**
     * NewTaskUtils.commitTask 按序号分支：0 验证后提交普通任务，1 提交成就/循环任务进度，2 领取任务奖励
     */
    public enum Type {
        TASK,
        PROGRESS,
        REWARD
    }

    /**
     * Used both to build the request and to send the broadcasts after the response, so it must
     * stay usable until the request finishes.
     */
    public Context context;

    public NewCommitUtils(Context context) {
        this.context = context;
    }

    /**
     * coin and videoCoin are copied into the request as given; callback may be null, in which case
     * results are only applied to the shared user state.
     */
    public void submit(final int taskType, int coin, int videoCoin, final OnCoinCallback callback) {
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            // The regular task map wins; the novice map is only consulted when the type is absent
            // from it.
            taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo == null) {
            if (callback != null) {
                // The error code here is the task type itself, not a server status, so callers
                // cannot tell it apart from a server code by value alone.
                callback.onError(taskType, "无效的任务");
            }
            return;
        }
        LYLog.d("NewTaskUtil", "submit: " + taskInfo.task_name + "|max=" + taskInfo.max + "_count=" + taskInfo.count);
        // Local guard against re-submitting a finished task: with max 3 and count 3 the request is
        // never sent. The count is incremented locally on success, so the guard works before any
        // server refresh.
        if (taskInfo.count >= taskInfo.max) {
            if (callback != null) {
                callback.onError(taskType, "该奖励已完成");
            }
            return;
        }
        SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(context);
        builder.coin = coin;
        builder.videoCoin = videoCoin;
        // The prefix joins "task_", the type and the current millis with no separator, so type 3
        // at millis 1234 gives "task_31234" before CashTextUtils combines it with the user id.
        builder.taskId = CashTextUtils.appendToString(new StringBuilder().append("task_").append(taskType)
                .append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
        builder.taskType = taskType;
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        // The listener runs after the outer method has returned, which is why it re-reads
        // everything from LYGameTaskManager rather than using locals.
        builder.build().request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess()) {
                    SubmitTaskResponse submitTaskResponse = (SubmitTaskResponse) response;
                    // The server's coin value replaces the total, while rewardCoin is added to
                    // today's running sum, so a response with coin 120 and rewardCoin 20 sets coin
                    // to 120 and raises todayCoin by 20.
                    LYGameTaskManager.getInstance().getUserInfo().coin = submitTaskResponse.coin;
                    LYGameTaskManager.getInstance().getUserInfo().todayCoin += submitTaskResponse.rewardCoin;
                    // 视频币为负数时不更新
                    if (submitTaskResponse.videoCoin >= 0) {
                        LYGameTaskManager.getInstance().getUserInfo().video_coin = submitTaskResponse.videoCoin;
                    }
                    context.sendBroadcast(new Intent("UPDATE_COIN"));
                    // The outer taskInfo is reassigned, so it is not effectively final and cannot
                    // be captured here; the same two-map lookup is repeated instead.
                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
                    if (taskInfo == null) {
                        taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskType);
                    }
                    if (taskInfo != null) {
                        // Mirrors the server-side increment so the count >= max guard above sees
                        // the new completion on the next call.
                        taskInfo.count = taskInfo.count + 1;
                    }
                    CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", context);
                    // 回调本次获得的金币
                    if (callback != null) {
                        // Only the reward for this submission is reported, never the new total;
                        // the silver-coin amount is always 0 on this path.
                        callback.onResult(submitTaskResponse.rewardCoin, 0);
                    }
                    if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                        // In AppActivity this callback leads to updateUser, which pushes the
                        // changed user data to the JavaScript side.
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
                    // Any transport exception is collapsed into code 500 with a fixed message; the
                    // exception itself is dropped.
                    callback.onError(500, "网络异常,请重试");
                }
            }
        });
    }
}
