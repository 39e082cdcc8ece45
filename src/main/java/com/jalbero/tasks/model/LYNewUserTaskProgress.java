/*
 * Plain holder of a novice task's type, description text and reward text.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 新手任务进度
@Keep
public class LYNewUserTaskProgress {
    public int type;
    public String desc;
    public String reward;
}
