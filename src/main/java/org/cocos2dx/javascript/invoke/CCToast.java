/*
 * Shows a short message from the script side, taking the msg field of the invoke JSON.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.utils.LYToastUtils;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 提示
 */
public class CCToast extends CCCommonInvoke implements ICCInvoke {

    public CCToast(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // mContext is the activity the helper held when this object was built; malformed JSON
        // throws to the caller.
        LYToastUtils.show(mContext, new JSONObject(invokeJson).optString("msg"));
    }
}
