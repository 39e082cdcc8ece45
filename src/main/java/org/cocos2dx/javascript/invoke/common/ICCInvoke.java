/*
 * A script command, run through invoke, which may throw JSONException.
 */
package org.cocos2dx.javascript.invoke.common;

import org.json.JSONException;

/**
 * @describe Cocos 调用原生的处理
 */
public interface ICCInvoke {
    void invoke() throws JSONException;
}
