/*
 * Opens the new-user welfare dialog by posting DialogEnum.NEWWELFARE to the game main handler.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.handler.DialogEnum;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 新人福利
 */
public class CCNewsWelfare extends CCCommonInvoke implements ICCInvoke {

    public CCNewsWelfare(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // invokeJson is not read and no result is returned, so the dialog's outcome stays on the
        // native side.
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.NEWWELFARE).sendToTarget();
    }
}
