/*
 * Cash task with its ad details; ext marks an extra task whose per-platform parts sit in
 * ext_task_info, each with its own ad type, task type, reward and count.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

import java.util.List;

// 现金任务
@Keep
public class LYVipTaskInfo {
    public int count;
    public int max;
    // 任务奖励，原样提交（task_reward）
    public String reward;
    public String ad_platform;
    public int task_type;
    public String ad_type;
    // 附加任务（submit-ext-vip-task）
    public boolean ext;
    public List<PlatformInfo> ext_task_info;

    @Keep
    public static class PlatformInfo {
        public String ad_type;
        public int task_type;
        public String reward;
        public String ad_platform;
        public int count;
    }
}
