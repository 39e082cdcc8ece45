/*
 * Sign-in data that LYUserCacheUtils.loadTaskList assigns as a whole to the manager's
 * signTaskGroup. It nests a list of items, and each item holds tasks with their type, name and
 * required count.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

import java.util.List;

// 签到任务组
@Keep
public class LYSignTaskGroup {
    // 1 = 今日已签到
    public int signStatus;
    public List<LYSignTaskItem> items;

    @Keep
    public static class LYSignTaskItem {
        public List<Task> tasks;

        @Keep
        public static class Task {
            public int task_type;
            public String task_name;
            // 需完成次数
            public int count;
        }
    }
}
