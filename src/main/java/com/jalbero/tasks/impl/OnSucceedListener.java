/*
 * Success-or-message callback; LYUserCacheUtils chains login, refresh and loadTaskList through it
 * and passes server or network messages to onError.
 */
package com.jalbero.tasks.impl;

import androidx.annotation.Keep;

@Keep
public interface OnSucceedListener {
    void onSucceed();

    void onError(String msg);
}
