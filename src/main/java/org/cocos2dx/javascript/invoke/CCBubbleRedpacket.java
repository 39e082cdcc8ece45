/*
 * Opens the bubble red-packet dialog and passes along the JavaScript callback name and bubble id,
 * so the closing popup can tell the game which bubble to hide.
 */
package org.cocos2dx.javascript.invoke;

import android.os.Message;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 泡泡红包
 */
public class CCBubbleRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCBubbleRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        JSONObject jsonObject = new JSONObject(invokeJson);
        // The Bundle returned by getData belongs to the message, so the strings put into it travel
        // with the message to the handler.
        Message message = LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.BUBBLES);
        // 红包关闭时 AppActivity.hidePopView 用 eval(id) 告诉 js 隐藏哪个泡泡
        message.getData().putString("eval", jsonObject.optString("eval"));
        // Missing keys become empty strings through optString; an empty eval later makes
        // AppActivity.callCocos skip the JavaScript call.
        message.getData().putString("id", jsonObject.optString("id"));
        message.sendToTarget();
    }
}
