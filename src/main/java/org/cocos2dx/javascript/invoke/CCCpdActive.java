/*
 * Opens the game activation dialog by posting DialogEnum.CPD_ACTIVE to the game main handler.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 游戏激活
 */
public class CCCpdActive extends CCCommonInvoke implements ICCInvoke {

    @Override
    public void invoke() throws JSONException {
        // invokeJson is ignored; the message carries only what 0 and the dialog kind.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.CPD_ACTIVE).sendToTarget();
    }
}
