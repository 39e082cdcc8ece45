/*
 * Tab listener that passes the selected position straight to TaskListAdapter.loadTasks. It keeps
 * the context and opening type it was built with.
 */
package calmevex.dialog;

import android.content.Context;

import calmevex.adapter.TaskListAdapter;

// 成就弹框标签切换：加载该标签的任务
public class AchievementTabListener implements AchievementDialog.OnTabSelectedListener {
    public Context context;
    // 打开时的类型：1 成就标签，其余每日标签
    public int type;

    public AchievementTabListener(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onTabSelected(TaskListAdapter adapter, int position) {
        adapter.loadTasks(position);
    }
}
