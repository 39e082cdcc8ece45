/*
 * Asks the game main handler to show the daily sign-in dialog, passing the JavaScript type as
 * arg1.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 签到
 */
public class CCDailyAttendance extends CCCommonInvoke implements ICCInvoke {

    public CCDailyAttendance(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // type 1 今天已签到时不弹出，其他总是弹出
        int type = new JSONObject(invokeJson).optInt("type");
        // A missing type reads as 0 through optInt, which takes the always-show path described
        // above.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, type, 0, DialogEnum.DAILYATTENDANCE).sendToTarget();
    }
}
