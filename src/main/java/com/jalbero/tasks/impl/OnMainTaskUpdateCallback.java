/*
 * Delivers a MainTaskInfo on success; onError gives no reason, so callers cannot tell one failure
 * from another.
 */
package com.jalbero.tasks.impl;

import androidx.annotation.Keep;

import com.jalbero.tasks.model.MainTaskInfo;

// 主线任务回调
@Keep
public interface OnMainTaskUpdateCallback {
    void onSucceed(MainTaskInfo info);

    void onError();
}
