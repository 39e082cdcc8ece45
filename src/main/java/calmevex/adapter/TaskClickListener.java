/*
 * Handles clicks on one task row's button, using the TaskListAdapter and task it was built with. A
 * task that is already claimed is ignored. A finished task is committed for its reward through
 * LYTaskCommitUtils. An unfinished task shows a toast instead.
 */
package calmevex.adapter;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 成就/每日任务按钮：完成未领取时领取奖励，未完成时提示
 */
public class TaskClickListener implements View.OnClickListener {

    public final TaskListAdapter adapter;
    public final LYTaskInfo taskInfo;

    public TaskClickListener(TaskListAdapter adapter, LYTaskInfo taskInfo) {
        this.adapter = adapter;
        this.taskInfo = taskInfo;
    }

    @Override
    public void onClick(View v) {
        // task_status 1 marks a reward that is already claimed, so a second click does nothing.
        if (taskInfo.task_status == 1) {
            return;
        }
        if (taskInfo.count >= taskInfo.max) {
            // The result callback is attached before commitWithReward starts. On a reward it
            // redraws the adapter so the row shows its new state, then shows the reward dialog
            // with the adapter's context.
            LYTaskCommitUtils.getInstance().setCallback(new LYTaskCommitUtils.ResultCallback() {
                @Override
                public void onResult(int reward) {
                    adapter.notifyDataSetChanged();
                    LYGameTaskManager.getInstance().showOfflineDialog(adapter.context, reward, false);
                }
            }).commitWithReward(adapter.context, taskInfo.task_type);
        } else {
            LYToastUtils.show(adapter.context, "该任务未完成，无法领取");
        }
    }
}
