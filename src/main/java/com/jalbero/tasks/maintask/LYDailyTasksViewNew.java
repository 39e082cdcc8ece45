/*
 * Builds a vertical task panel in code: taskView holds an optional header and listView, and
 * refresh fills listView with one row per requested task type. setTasksList stores the types and
 * the click callback, then renders. The constructor registers taskCountCallBack with
 * LYGameTaskManager so that each progress update reruns refresh, and destroy removes that
 * registration again. Each row looks its type up first in getTaskInfoMaps, then in
 * getNoviceTaskCountHashMap.
 */
package com.jalbero.tasks.maintask;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日任务列表：按给定的任务类型从任务表中取任务，一行一个；任务数变化时刷新
 */
public class LYDailyTasksViewNew {

    public Context context;
    public LinearLayout taskView;
    public LinearLayout listView;
    /**
     * Empty until setTasksList is called, so a refresh before that adds no rows. The caller's list
     * is kept by reference, so later changes to it appear on the next refresh.
     */
    public List<Integer> taskTypes = new ArrayList<>();
    public OnItemCallback callback;
    public OnTaskCountUpdateCallBack taskCountCallBack = new OnTaskCountUpdateCallBack() {
        @Override
        public void install(String pkgName) {
        }

        @Override
        public void update() {
            refresh();
        }
    };

    public LYDailyTasksViewNew(Context context) {
        this.context = context;
        taskView = new LinearLayout(context);
        taskView.setOrientation(LinearLayout.VERTICAL);
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        taskView.addView(listView);
        // The callback is registered only if the manager exists at construction; a view built
        // before the manager exists never gets update calls.
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(taskCountCallBack);
        }
    }

    // 头部：标题和签到提醒
    public void addHead() {
        int padding = LYDeviceUtils.dip2px(context, 12);
        LinearLayout head = new LinearLayout(context);
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("每日任务");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        // Zero width with weight 1 lets the title take all the space to the left of the reminder
        // link.
        head.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView reminder = new TextView(context);
        reminder.setText("签到提醒");
        reminder.setTextColor(Color.parseColor("#3295FF"));
        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.openReminder();
                }
            }
        });
        head.addView(reminder);
        // Index 0 puts the header above listView; calling addHead twice adds two headers.
        taskView.addView(head, 0);
    }

    public View getTaskView() {
        return taskView;
    }

    public void setTasksList(List<Integer> taskTypes, OnItemCallback callback) {
        this.taskTypes = taskTypes;
        this.callback = callback;
        refresh();
    }

    // 任务表中没有的类型不显示
    public void refresh() {
        // Clearing first means each call rebuilds the rows from current data instead of appending.
        // With no manager, the list is left empty.
        listView.removeAllViews();
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        if (manager == null) {
            return;
        }
        int padding = LYDeviceUtils.dip2px(context, 12);
        for (final Integer type : taskTypes) {
            // The daily map wins; the novice map is consulted only when the type is absent from
            // it, and a type found in neither map gets no row.
            LYTaskInfo taskInfo = manager.getTaskInfoMaps().get(type);
            if (taskInfo == null) {
                taskInfo = manager.getNoviceTaskCountHashMap().get(type);
            }
            if (taskInfo == null) {
                continue;
            }
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            // For name "Watch", count 2, max 5 and reward 100, the row reads "Watch (2/5)  +100".
            name.setText(taskInfo.task_name + " (" + taskInfo.count + "/" + taskInfo.max + ")  +" + taskInfo.reward);
            item.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView todo = new TextView(context);
            // A count at or above max means done, for example 5/5 or 6/5. Done rows get grey text
            // and no click listener, so only unfinished rows forward onTodo.
            boolean done = taskInfo.count >= taskInfo.max;
            todo.setText(done ? "已完成" : "去完成");
            todo.setTextColor(done ? Color.GRAY : Color.parseColor("#3295FF"));
            if (!done) {
                todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // type is the loop's final variable, so each row reports its own task
                            // type.
                            callback.onTodo(type);
                        }
                    }
                });
            }
            item.addView(todo);
            listView.addView(item);
        }
    }

    /**
     * Pairs with the constructor's registration so that progress updates stop reaching this view.
     */
    public void destroy() {
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(taskCountCallBack);
        }
    }

    /**
     * Host-supplied click handler: onTodo receives the task type of an unfinished row, and
     * openReminder fires from the header link.
     */
    public interface OnItemCallback {
        void onTodo(int type);

        void openReminder();
    }
}
