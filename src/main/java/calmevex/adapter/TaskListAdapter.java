/*
 * Shows achievement or count tasks for the selected tab. loadTasks rebuilds the list from one of
 * the task manager's maps over a fixed key range, sorts it with TaskComparator and refreshes.
 * onBindViewHolder shows the name, a progress bar, the count/max text, the reward in yuan, and a
 * button whose image and enabled state follow task_status and count. The list holds the LYTaskInfo
 * objects returned by the maps rather than copies.
 */
package calmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 任务列表Adapter
public class TaskListAdapter extends RecyclerView.Adapter {
    public Context context;

    public TaskListCallback callback;
    public List<LYTaskInfo> tasks = new ArrayList<>();
    public LayoutInflater inflater;

    public TaskListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void loadTasks(int tabPosition) {
        tasks.clear();
        // Tab 0 reads keys 2001 to 2010 from the achievement map, and any other tab reads keys
        // 3001 to 3011 from the count map. Missing keys are skipped, so the list can be shorter or
        // empty.
        if (tabPosition == 0) {
            for (int i = 2001; i <= 2010; i++) {
                LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(i);
                if (taskInfo != null) {
                    tasks.add(taskInfo);
                }
            }
        } else {
            for (int i = 3001; i <= 3011; i++) {
                LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(i);
                if (taskInfo != null) {
                    tasks.add(taskInfo);
                }
            }
        }
        // 排序
        Collections.sort(tasks, new TaskComparator());
        // The sort runs before the notify call, so the first bind already sees the final order.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskItemViewHolder taskHolder = (TaskItemViewHolder) holder;
        LYTaskInfo taskInfo = tasks.get(position);
        taskHolder.titleText.setText(taskInfo.task_name + "");
        // setMax comes before setProgress because ProgressBar clamps progress to the current max.
        // With an old max of 5, setting progress 8 first would clamp to 5.
        TaskItemViewHolder.getProgressBar(taskHolder).setMax(taskInfo.max);
        TaskItemViewHolder.getProgressBar(taskHolder).setProgress(taskInfo.count);
        taskHolder.infoText.setText(taskInfo.count + "/" + taskInfo.max);
        taskHolder.incomeText.setText("+" + LYGameTaskManager.coinChangeYuan(taskInfo.reward) + "元");
        if (taskInfo.task_status == 1) {
            taskHolder.clickButton.setImageResource(R.drawable.btn_task_end);
            taskHolder.clickButton.setEnabled(false);
        } else {
            // Only count exactly equal to max shows the receive image; for example, 3/3 shows
            // receive, and 2/3 shows go.
            if (taskInfo.max == taskInfo.count) {
                taskHolder.clickButton.setImageResource(R.drawable.btn_task_receive);
                taskHolder.clickButton.setEnabled(true);
            } else {
                taskHolder.clickButton.setImageResource(R.drawable.btn_task_go);
                taskHolder.clickButton.setEnabled(true);
            }
        }
        // A new listener is attached on every bind, so a recycled button always refers to the task
        // now at this position.
        taskHolder.clickButton.setOnClickListener(new TaskClickListener(this, taskInfo));
    }

    public class TaskItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ProgressBar progressBar;
        public ImageView clickButton;
        public TextView infoText;
        public TextView incomeText;

        public TaskItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_title);
            progressBar = itemView.findViewById(R.id.item_progress);
            clickButton = itemView.findViewById(R.id.item_click);
            infoText = itemView.findViewById(R.id.tv_task_info);
            incomeText = itemView.findViewById(R.id.tv_income);
        }

        /**
         * Static accessor that returns the given holder's progressBar.
         */
        public static ProgressBar getProgressBar(TaskItemViewHolder taskHolder) {
            return taskHolder.progressBar;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ly_game_item_task, parent, false);
        return new TaskItemViewHolder(view);

    }

    /**
     * Declares no methods.
     */
    public interface TaskListCallback {
    }
}
