/*
 * Opens the friend-assist entrance dialog by posting DialogEnum.INVITE_ENTRANCE to the game main
 * handler.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 好友助力入口
 */
public class CCInviteIntroduction extends CCCommonInvoke implements ICCInvoke {

    public CCInviteIntroduction(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // No parameters are read, so every call opens the same entrance regardless of the payload.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.INVITE_ENTRANCE).sendToTarget();
    }
}
