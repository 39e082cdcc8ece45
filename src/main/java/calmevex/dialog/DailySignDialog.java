/*
 * Shows a daily check-in panel: a seven-column grid of day cells built from the cumulative sign
 * info, a horizontal list of today's sign tasks, and a sign button. customPanel wires the views
 * and then calls load, which fetches the sign info asynchronously, picks today's task item from
 * the shared signTaskGroup and fills both adapters. sign re-binds the task list and goes on only
 * when the task adapter reports allReceived; it then commits the daily login task, marks the group
 * as signed, commits the reward for achievement task 2002, shows that reward and reloads.
 * todayItem links load and sign and stays null until load binds a task item.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.adapter.layoutmanager.PathRecyclerView;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYSignDay;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks2.NewTaskUtils;
import com.jalbero.tasks2.model.AchievementSignInfo;

import java.util.ArrayList;
import java.util.List;

import calmevex.adapter.SignDayAdapter;
import calmevex.adapter.TaskAdapter;

/**
 * 每日签到：签到天数（累计签到）和今天的签到任务（signTaskGroup 中第 N 天的一组）；
 * 任务全部领取后签到，提交每日签到任务（2002）并领取它的奖励。
 */
public class DailySignDialog extends LYBaseDialog {
    /**
     * Static holder for an open instance; nothing in this class assigns it.
     */
    public static DailySignDialog instance;
    public TextView statusText;
    public SignDayAdapter dayAdapter;
    public TaskAdapter taskAdapter;
    /**
     * Today's task item as chosen by load; sign reuses it to re-bind the task list with current
     * progress.
     */
    public LYSignTaskGroup.LYSignTaskItem todayItem;

    public DailySignDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_daily_sign, null);
        statusText = view.findViewById(R.id.tv_sign_status);
        PathRecyclerView dayView = view.findViewById(R.id.rv_sign_days);
        dayAdapter = new SignDayAdapter(mContext, dayView);
        // Seven cells per row, one per weekday.
        dayView.setLayoutManager(new GridLayoutManager(mContext, 7));
        dayView.setAdapter(dayAdapter);
        RecyclerView taskView = view.findViewById(R.id.rv_sign_tasks);
        taskAdapter = new TaskAdapter(mContext);
        taskView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        taskView.setAdapter(taskAdapter);
        view.findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // load runs only after both adapters are attached, so its asynchronous result always has
        // somewhere to go.
        load();
        return view;
    }

    // 累计签到天数：已签的天标记，每天的奖励为每日签到任务的奖励
    public void load() {
        NewTaskUtils.getAchievementSignInfo(mContext, new AchievementSignInfo.OnCallBack() {
            @Override
            public void onLoadSucceed(AchievementSignInfo info) {
                LYSignTaskGroup group = LYGameTaskManager.getInstance().signTaskGroup;
                if (group != null) {
                    // signStatus 1 means today is already signed, and the index below wraps around
                    // the item list: with 7 items, signed_days 8 and signStatus 1 the index is (8
                    // - 1) % 7 = 0, while with signStatus 0 it is 8 % 7 = 1.
                    statusText.setText(group.signStatus == 1 ? "今日已签到" : "今日未签到");
                    // 今天是第 signed_days 天（今天已签时减一）
                    todayItem = group.items.get((info.signed_days - group.signStatus) % group.items.size());
                    taskAdapter.setTaskItem(todayItem);
                }
                // Every cell shows the same amount: the reward of achievement task 2002, converted
                // from coins to yuan.
                LYTaskInfo login = LYGameTaskManager.getInstance().getAchievementTaskMap().get(2002);
                List<LYSignDay> days = new ArrayList<>();
                for (int i = 0; i < info.days; i++) {
                    LYSignDay day = new LYSignDay();
                    day.money = String.valueOf(LYGameTaskManager.coinChangeYuan(login.reward));
                    // Cells before signed_days are marked signed, so signed_days 3 marks the cells
                    // at indices 0, 1 and 2.
                    day.isSign = i < info.signed_days;
                    days.add(day);
                }
                dayAdapter.setDays(days);
            }

            @Override
            public void onLoadFail(int code, String msg) {
                LYToastUtils.show(mContext, msg);
            }
        });
    }

    // 按当前进度刷新今天的任务，全部完成才能签；同一天再签时任务已完成，提交被拒绝
    public void sign() {
        if (todayItem != null) {
            // Re-binding before the check lets allReceived reflect task progress made since the
            // last load.
            taskAdapter.setTaskItem(todayItem);
        }
        if (!taskAdapter.allReceived) {
            LYToastUtils.show(mContext, "请先完成今日签到任务");
            return;
        }
        // Builds the request from the GET_DAILY_LOGIN task info with the PUT_DAILY_LOGIN id; the
        // reward step below runs only after this commit succeeds.
        LYTaskCommitUtils.getInstance().getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_LOGIN)
                .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_LOGIN)
                .commitWithCallback(mContext, new LYTaskUtils.AchievementCallback() {
                    @Override
                    public void onSucceed(int taskType, int coin) {
                        // Sets the status on the shared group locally, so the next load picks
                        // today's index with signStatus 1 without refetching the group.
                        LYGameTaskManager.getInstance().signTaskGroup.signStatus = 1;
                        LYTaskCommitUtils.getInstance().setCallback(new LYTaskCommitUtils.ResultCallback() {
                            @Override
                            public void onResult(int reward) {
                                // The reload after the reward is shown redraws the status text and
                                // the signed cells.
                                LYGameTaskManager.getInstance().showOfflineDialog(mContext, reward, false);
                                load();
                            }
                        }).commitWithReward(mContext, 2002);
                    }

                    @Override
                    public void onError(int taskType, String msg) {
                        LYToastUtils.show(mContext, msg);
                    }
                });
    }
}
