/*
 * Handles the claim button by marking every finished task in the adapter at once. It then stores
 * whether the whole list is claimed and redraws.
 */
package calmevex.adapter;

import android.view.View;

import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 签到任务"领取"按钮：已完成的任务标记为已领，全部领取后 allReceived 为 true
 */
public class TaskReceiveListener implements View.OnClickListener {

    public final TaskAdapter adapter;

    public TaskReceiveListener(TaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        boolean allReceived = true;
        for (LYTaskInfo task : adapter.tasks) {
            if (task.count >= task.max) {
                task.task_status = 1;
            }
            // This is checked after the marking, so a task that has just finished counts as
            // claimed. An empty list leaves allReceived true.
            if (task.task_status != 1) {
                allReceived = false;
            }
        }
        adapter.allReceived = allReceived;
        adapter.notifyDataSetChanged();
    }
}
