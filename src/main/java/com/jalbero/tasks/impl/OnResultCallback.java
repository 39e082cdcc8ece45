/*
 * Reports a task outcome either as an int reward through onResult or as a text through onError.
 */
package com.jalbero.tasks.impl;

import androidx.annotation.Keep;

// 任务结果回调，reward 为获得的金币
@Keep
public interface OnResultCallback {
    void onResult(int reward);

    void onError(String msg);
}
