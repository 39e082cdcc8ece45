/*
 * Opens the level-pass red-packet dialog and saves the JavaScript callback name for AppActivity to
 * call when that dialog finishes.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 关卡红包
 */
public class CCCustomspassRedpacket extends CCCommonInvoke implements ICCInvoke {
    /**
     * Preference key holding the callback name; AppActivity.showCustomsPassAnimation reads it.
     */
    public static String CALL = "cocos_customs_pass_call";

    public CCCustomspassRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // 红包关闭后 AppActivity.showCustomsPassAnimation 回调这个 js 方法
        LYConfigUtils.setString(mContext, CALL, new JSONObject(invokeJson).optString("eval"));
        // The name is saved before the message is posted, so it is already stored when the handler
        // runs and the dialog can close. A later request overwrites the previous name.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.CUSTOMSPASS).sendToTarget();
    }
}
