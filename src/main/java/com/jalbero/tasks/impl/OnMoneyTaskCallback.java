/*
 * Delivers an LYVipTaskInfo on success; onError carries no code or message.
 */
package com.jalbero.tasks.impl;

import androidx.annotation.Keep;

import com.jalbero.tasks.model.LYVipTaskInfo;

// 现金任务回调
@Keep
public interface OnMoneyTaskCallback {
    void onSucceed(LYVipTaskInfo info);

    void onError();
}
