/*
 * Lists the tasks of one sign-in task group. setTaskItem builds a fresh LYTaskInfo for each group
 * task that has an entry in the task manager's task map. Name and max come from the group, while
 * reward and count come from the map. It then computes allReceived and refreshes the list.
 * onBindViewHolder shows each task as received, go or receive. handleTaskClick opens a dialog,
 * video or list according to task_type, and the static performTaskClick lets outside code trigger
 * it. The lottery task's count is updated through LotteryDialog callbacks, which mark the task
 * done once count reaches max.
 */
package calmevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;

import java.util.ArrayList;

import calmevex.dialog.LotteryDialog;
import calmevex.dialog.SignRewardDialog;

// 签到任务Adapter
public class TaskAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<LYTaskInfo> tasks = new ArrayList<>();
    /**
     * True only when every task built by the last setTaskItem has task_status 1, and also true for
     * an empty list because the loop then finds nothing. Later lottery callbacks do not recompute
     * it.
     */
    public boolean allReceived;

    public TaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static entry point that forwards the task to the given adapter's handleTaskClick.
     */
    public static void performTaskClick(TaskAdapter adapter, LYTaskInfo taskInfo) {
        adapter.handleTaskClick(taskInfo);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
        LYTaskInfo taskInfo = tasks.get(position);
        // A null entry leaves the recycled holder's previous texts and listener in place; only
        // line visibility below is still set.
        if (taskInfo != null) {
            taskViewHolder.rewardText.setText(String.valueOf(taskInfo.reward));
            taskViewHolder.titleText.setText(taskInfo.task_name);
            // Received tasks are gray with no click listener. Otherwise, count below max shows
            // "前往" with TaskGoListener, and count at or above max shows "领取" with
            // TaskReceiveListener. For example, 2/3 shows 前往, and 3/3 with status 0 shows 领取.
            if (taskInfo.task_status == 1) {
                taskViewHolder.stateText.setText("已领");
                taskViewHolder.stateText.setTextColor(Color.parseColor("#BBBBBB"));
                taskViewHolder.stateText.setBackgroundResource(R.drawable.gray_radius20);
                taskViewHolder.leftLine.setBackgroundColor(0xFFFF0000);
                taskViewHolder.rightLine.setBackgroundColor(0xFFFF0000);
                // The listener is cleared so that a recycled holder does not keep a go or receive
                // listener from an earlier row.
                taskViewHolder.stateText.setOnClickListener(null);
            } else {
                taskViewHolder.stateText.setTextColor(context.getResources().getColor(R.color.ly_state_red));
                if (taskInfo.count < taskInfo.max) {
                    taskViewHolder.stateText.setText("前往");
                    taskViewHolder.stateText.setBackgroundResource(R.drawable.red_border10_width1);
                    // Pending tasks use the black_50 color resource for both connector lines,
                    // while received and claimable tasks use red.
                    taskViewHolder.leftLine.setBackgroundResource(R.color.black_50);
                    taskViewHolder.rightLine.setBackgroundResource(R.color.black_50);
                    taskViewHolder.stateText.setOnClickListener(new TaskGoListener(this, taskInfo));

                } else {
                    taskViewHolder.stateText.setText("领取");
                    taskViewHolder.stateText.setBackgroundResource(R.drawable.yellow_radius1);
                    taskViewHolder.leftLine.setBackgroundColor(0xFFFF0000);
                    taskViewHolder.rightLine.setBackgroundColor(0xFFFF0000);
                    taskViewHolder.stateText.setOnClickListener(new TaskReceiveListener(this));
                }

            }

        }

        // The first row hides its left line and the last row hides its right line; a single-task
        // list hides both.
        if (position == 0) {
            taskViewHolder.leftLine.setVisibility(View.INVISIBLE);
        } else {
            taskViewHolder.leftLine.setVisibility(View.VISIBLE);
        }
        if (position == tasks.size() - 1) {
            taskViewHolder.rightLine.setVisibility(View.INVISIBLE);
        } else {
            taskViewHolder.rightLine.setVisibility(View.VISIBLE);
        }
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView rewardText;
        public TextView titleText;
        public TextView stateText;
        public ImageView leftLine;
        public ImageView rightLine;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            rewardText = itemView.findViewById(R.id.tv_sign_coin);
            titleText = itemView.findViewById(R.id.tv_sign_desc);
            stateText = itemView.findViewById(R.id.tv_sign_state);
            leftLine = itemView.findViewById(R.id.iv_line_left);
            rightLine = itemView.findViewById(R.id.iv_line_right);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ly_item_task_daily_sign, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * 任务卡片点击
     */
    public final void handleTaskClick(LYTaskInfo taskInfo) {
        LotteryDialog.Callback callback;
        // Task types other than 1005, 2, 3 and 8 fall through and do nothing.
        switch (taskInfo.task_type) {
            case 1005: // 领取签到新人红包
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_新人红包");
                SignRewardDialog.open(context, 0);
                break;
            case 2: // 查看大转盘
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_大转盘");
                callback = new LotteryDialog.Callback() {
                    @Override
                    public void onCountChanged(int count) {
                        // Updates the captured task and completes it once count reaches max, then
                        // rebinds every row; allReceived is not updated here.
                        taskInfo.count = count;
                        if (taskInfo.count >= taskInfo.max) {
                            taskInfo.task_status = 1;
                        }
                        notifyDataSetChanged();
                    }
                };
                LotteryDialog.showLottery(context, callback);
                break;
            case 3: // 观看视频
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_观看视频");
                // This branch casts context to Activity, so the adapter must be built with an
                // Activity context for video tasks.
                LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) context, 3, true, true);
                break;
            case 8: // 下载APP
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_下载APP");
                // The prize dialog is shown only when the task has some progress and the user info
                // allows location; otherwise the red-packet list opens.
                if (taskInfo.count > 0 && LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
                    LYGameTaskManager.getInstance().showPrizeDialog(context, 5, null);
                } else {
                    LYGameTaskManager.getInstance().showRedPacketList(context, 5, null);
                }
                break;
        }
    }

    public void setTaskItem(LYSignTaskGroup.LYSignTaskItem signTaskItem) {
        // The list is rebuilt from scratch, and group tasks with no matching entry in the
        // manager's map are dropped.
        tasks.clear();
        LotteryDialog.Callback callback;
        for (LYSignTaskGroup.LYSignTaskItem.Task taskItem : signTaskItem.tasks) {
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskItem.task_type);
            if (taskInfo != null) {
                final LYTaskInfo newTaskInfo = new LYTaskInfo();
                newTaskInfo.task_type = taskItem.task_type;
                newTaskInfo.task_name = taskItem.task_name;
                // max comes from the group item while count comes from the manager's record; for
                // example, group count 3 with recorded count 3 marks the task received.
                newTaskInfo.max = taskItem.count;
                newTaskInfo.reward = taskInfo.reward;
                newTaskInfo.count = taskInfo.count;

                // Otherwise task_status is left as it was after construction, so such tasks render
                // as go or receive.
                if (newTaskInfo.count >= newTaskInfo.max) {
                    newTaskInfo.task_status = 1;
                }

                if (newTaskInfo.task_type == 2) { // 大转盘
                    callback = new LotteryDialog.Callback() {
                        @Override
                        public void onCountChanged(int count) {
                            newTaskInfo.count = count;
                            if (newTaskInfo.count >= newTaskInfo.max) {
                                newTaskInfo.task_status = 1;
                            }
                        }
                    };
                    // This callback updates count and status but does not notify the adapter, so
                    // the change appears only at the next bind.
                    LotteryDialog.queryCount(context, callback);

                }

                tasks.add(newTaskInfo);
            }
        }

        // Computed from the state at this moment; a later queryCount callback does not change it.
        allReceived = true;

        for (LYTaskInfo task : tasks) {
            if (task.task_status != 1) {
                // 有一个为未完成
                allReceived = false;
                break;
            }
        }

        notifyDataSetChanged();
    }

}
