/*
 * Returns the current game user to JavaScript as JSON and remembers the callback name so
 * AppActivity can push later user changes to the same function.
 */
package org.cocos2dx.javascript.invoke;

import com.google.gson.Gson;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取用户信息
 */
public class CCLYUserInfos extends CCCommonInvoke implements ICCInvoke {

    public CCLYUserInfos(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        String eval = new JSONObject(invokeJson).optString("eval");
        // 记下 js 方法名，用户信息变化时 AppActivity 经 CCInvoked.updateUserIndo 再回调它
        LYConfigUtils.setString(mContext, CCInvoked.UPDATE_USER, eval);
        // Gson turns the user object into a JSON literal that becomes the call argument, for
        // example onUser({...}). Unlike the other stored callbacks, this one is called
        // immediately.
        LiYanCocosHelper.invokedCocosBridge(eval + "(" + new Gson().toJson(LYGameTaskManager.getInstance().getGameUserInfo()) + ")");
    }
}
