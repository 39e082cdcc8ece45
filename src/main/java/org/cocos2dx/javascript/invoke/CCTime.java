/*
 * Answers a script's time request: reads the callback expression from the invoke JSON, takes the
 * task manager's web time in milliseconds, uses the device clock when that is zero or negative,
 * and evaluates eval(time) on the script side.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取网络时间（毫秒）
 */
public class CCTime extends CCCommonInvoke implements ICCInvoke {

    public CCTime(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        String eval = new JSONObject(invokeJson).optString("eval");
        long time = LYGameTaskManager.getWebTime();
        // 还没同步到网络时间时用本机时间
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        LiYanCocosHelper.invokedCocosBridge(eval + "(" + time + ")");
    }
}
