/*
 * onError carries a numeric code and a message; LYUserCacheUtils.refresh calls onUserDataUpdate
 * after each successful user-info refresh.
 */
package com.jalbero.tasks.impl;

import androidx.annotation.Keep;

import com.jalbero.tasks.model.IGameUser;

// 初始化回调
@Keep
public interface OnInitCallback {
    void onError(int code, String msg);

    // 用户数据（金币等）有变化
    void onUserDataUpdate(IGameUser user);
}
