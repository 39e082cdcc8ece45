/*
 * Opens the free-claim red-packet dialog by posting DialogEnum.FREE to the game main handler.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 免费领取
 */
public class CCFreeRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCFreeRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // No parameters are read and nothing is reported back; the handler alone decides what the
        // dialog shows.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.FREE).sendToTarget();
    }
}
