/*
 * Shows the friend invitation view with an amount and a hide flag taken from the JavaScript
 * payload.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 好友邀请
 */
public class CCInvite extends CCCommonInvoke implements ICCInvoke {

    public CCInvite(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        JSONObject jsonObject = new JSONObject(invokeJson);
        // Called directly, not through the handler. A missing amount becomes 0 and a missing hide
        // becomes false.
        LYGameTaskManager.getInstance().showInvitation(mContext, jsonObject.optInt("amount"), jsonObject.optBoolean("hide"));
    }
}
