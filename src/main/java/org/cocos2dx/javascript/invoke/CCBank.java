/*
 * Opens the bank task dialog by posting DialogEnum.BANK to the game main handler.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 银行任务
 */
public class CCBank extends CCCommonInvoke implements ICCInvoke {

    @Override
    public void invoke() throws JSONException {
        // invokeJson is never parsed here, so any parameters sent by JavaScript are ignored.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.BANK).sendToTarget();
    }
}
