/*
 * Progress record with the same type, name, description, count, max, icon and reward fields as
 * LYTaskInfo, but without status or URL.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 对外的任务进度
@Keep
public class LYTaskCount {
    public int task_type;
    public String task_name;
    public String task_desc;
    public int count;
    public int max;
    public String icon;
    public int reward;
}
