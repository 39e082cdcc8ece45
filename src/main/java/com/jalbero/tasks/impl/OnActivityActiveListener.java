/*
 * Implementers get onPause and onResume with no arguments, so any state they need must be kept by
 * the implementer.
 */
package com.jalbero.tasks.impl;

import androidx.annotation.Keep;

// 页面前后台切换
@Keep
public interface OnActivityActiveListener {
    void onPause();

    void onResume();
}
