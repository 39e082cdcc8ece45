/*
 * Callbacks for a red packet dialog: dismissal, and close with a task id.
 */
package com.jalbero.tasks.dialog.callback;

import androidx.annotation.Keep;

// 红包弹窗回调
@Keep
public interface LYCustomspassCallback {
    void onDismiss();

    void close(int taskid);
}
