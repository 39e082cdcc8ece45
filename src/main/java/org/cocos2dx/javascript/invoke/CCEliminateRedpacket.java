/*
 * Opens the elimination red-packet dialog by posting DialogEnum.ELIMINATE to the game main
 * handler.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 消除红包
 */
public class CCEliminateRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCEliminateRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // invokeJson is never read, so this always posts the same message regardless of what
        // JavaScript passes.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.ELIMINATE).sendToTarget();
    }
}
