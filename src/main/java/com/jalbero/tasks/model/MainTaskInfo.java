/*
 * Main-line task snapshot: type, name, description, progress count toward max, and reward.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 主线任务
@Keep
public class MainTaskInfo {
    public int task_type;
    public String task_name;
    public String task_desc;
    public int count;
    public int max;
    public int reward;
}
