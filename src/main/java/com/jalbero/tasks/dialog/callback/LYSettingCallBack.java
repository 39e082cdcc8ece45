/*
 * Callbacks for a settings dialog: music and sound toggles, and exit.
 */
package com.jalbero.tasks.dialog.callback;

import androidx.annotation.Keep;

// 设置弹窗回调
@Keep
public interface LYSettingCallBack {
    void music(boolean enable);

    void sound(boolean enable);

    void exit();
}
