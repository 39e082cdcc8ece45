/*
 * Holds what each script command shares: its call type, the raw JSON text its subclass parses, a
 * log tag and the helper's context.
 */
package org.cocos2dx.javascript.invoke.common;

import android.content.Context;

import org.cocos2dx.javascript.utils.LiYanCocosHelper;

/**
 * @describe Cocos 调用的公共字段
 */
public class CCCommonInvoke {
    public String TAG = getClass().getSimpleName();
    public int invokeType;
    public String invokeJson;
    /**
     * Read once when the object is built; null if init has not run.
     */
    public Context mContext = LiYanCocosHelper.getContext();

    public CCCommonInvoke() {
    }

    public CCCommonInvoke(int invokeType, String invokeJson) {
        this.invokeType = invokeType;
        this.invokeJson = invokeJson;
    }
}
