/*
 * Opens the multi-game welfare page by posting DialogEnum.CPL_DUOYOU to the game main handler.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 多游福利页
 */
public class CCCplWithdrawalsMoney extends CCCommonInvoke implements ICCInvoke {

    @Override
    public void invoke() throws JSONException {
        // No JSON is read, and nothing is reported back to JavaScript from here.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.CPL_DUOYOU).sendToTarget();
    }
}
