/*
 * One task from the task list. LYUserCacheUtils sorts it into a manager map by task_type / 1000,
 * and LYDailyTasksViewNew shows it as count/max and treats count >= max as done.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

import java.util.List;

// 任务信息，字段名与接口返回一致
@Keep
public class LYTaskInfo {
    public int task_type;
    public String task_name;
    public String task_desc;
    public int count;
    public int max;
    public int reward;
    // 1 = 奖励已领取
    public int task_status;
    // H5 任务地址
    public String url;
    public String icon;
    public int is_achievement;
    public int is_loop;
    // 阶梯任务：每一阶的目标次数和奖励
    public AchievementInfo achievement_info;

    @Keep
    public static class AchievementInfo {
        public List<Integer> target;
        public List<Integer> reward;
    }
}
