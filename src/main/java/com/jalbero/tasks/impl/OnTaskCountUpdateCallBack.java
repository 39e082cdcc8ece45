/*
 * Progress-change hooks; LYDailyTasksViewNew ignores install and rebuilds its task rows on update.
 */
package com.jalbero.tasks.impl;

import androidx.annotation.Keep;

// 任务进度变化回调
@Keep
public interface OnTaskCountUpdateCallBack {
    // 安装了应用
    void install(String pkgName);

    void update();
}
