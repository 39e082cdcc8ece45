/*
 * Opens the settings dialog and saves the JavaScript callback name that AppActivity.settingChange
 * uses to report switch changes or exit.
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
 * @describe 设置
 */
public class CCSetting extends CCCommonInvoke implements ICCInvoke {
    /**
     * Preference key under which the settings callback name is stored.
     */
    public static String CALL = "cocos_setting_change_call";

    public CCSetting(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // 开关变化或退出时 AppActivity.settingChange 回调这个 js 方法
        LYConfigUtils.setString(mContext, CALL, new JSONObject(invokeJson).optString("eval"));
        // Posted after the name is saved, so the handler and dialog always find the current
        // callback; a new request overwrites the old name.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.SETTING).sendToTarget();
    }
}
