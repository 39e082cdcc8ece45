/*
 * Holds everything needed to commit one task and acts on the verify dialog's outcome. On success
 * it submits the stored task type, coin and video coin with the stored callback. On error or
 * cancel it only shows a toast on the commit helper's context, so nothing is submitted.
 */
package calmevex.listener;

import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks2.impl.OnCoinCallback;
import com.jalbero.tasks2.util.NewCommitUtils;

import calmevex.dialog.VerifyDialog;

/**
 * 答题验证通过后提交任务；取消或失败只提示
 */
public class TaskVerifyListener implements VerifyDialog.VerifyCallback {

    public final NewCommitUtils newCommitUtils;
    public final int taskType;
    public final int coin;
    public final int videoCoin;
    public final OnCoinCallback callback;

    public TaskVerifyListener(NewCommitUtils newCommitUtils, int taskType, int coin, int videoCoin, OnCoinCallback callback) {
        this.newCommitUtils = newCommitUtils;
        this.taskType = taskType;
        this.coin = coin;
        this.videoCoin = videoCoin;
        this.callback = callback;
    }

    @Override
    public void onSucceed() {
        newCommitUtils.submit(taskType, coin, videoCoin, callback);
    }

    @Override
    public void onError() {
        LYToastUtils.show(newCommitUtils.context, "用户取消验证,取消超过3次今天将无法再获得奖励");
    }
}
