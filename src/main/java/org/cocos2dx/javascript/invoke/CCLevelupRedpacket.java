/*
 * Shows the level-up red packet through LYGameTaskManager.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;

/**
 * @describe 升级红包
 */
public class CCLevelupRedpacket extends CCCommonInvoke implements ICCInvoke {

    public CCLevelupRedpacket(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // Called directly with mContext; the payload is ignored and no result goes back to
        // JavaScript.
        LYGameTaskManager.getInstance().showLevelupRedpacket(mContext);
    }
}
