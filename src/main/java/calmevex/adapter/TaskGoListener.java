/*
 * Handles the go button for one row by forwarding the adapter and task it was built with to
 * TaskAdapter.performTaskClick, which does the actual work.
 */
package calmevex.adapter;

import android.view.View;

import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 签到任务"前往"按钮
 */
public class TaskGoListener implements View.OnClickListener {

    public final TaskAdapter adapter;
    public final LYTaskInfo taskInfo;

    public TaskGoListener(TaskAdapter adapter, LYTaskInfo taskInfo) {
        this.adapter = adapter;
        this.taskInfo = taskInfo;
    }

    @Override
    public void onClick(View v) {
        TaskAdapter.performTaskClick(adapter, taskInfo);
    }
}
