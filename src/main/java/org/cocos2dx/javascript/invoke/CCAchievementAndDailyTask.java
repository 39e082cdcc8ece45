/*
 * Turns a JavaScript request into a message for the game main handler that opens the achievement
 * or daily-task dialog, passing the requested type along.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 成就和每日任务
 */
public class CCAchievementAndDailyTask extends CCCommonInvoke implements ICCInvoke {

    public CCAchievementAndDailyTask(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // type 1 打开成就页，其他打开每日任务页
        int type = new JSONObject(invokeJson).optInt("type");
        // what is 0, arg1 carries the type and obj carries DialogEnum.ACHIEVEMENT. A missing type
        // reads as 0 through optInt, which falls into the daily-task case.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, type, 0, DialogEnum.ACHIEVEMENT).sendToTarget();
    }
}
