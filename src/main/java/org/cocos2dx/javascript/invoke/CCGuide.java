/*
 * Grants the new-user reward when JavaScript reports that the tutorial is over.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks2.NewTaskUtils;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;

/**
 * @describe 新手引导结束：新用户奖励
 */
public class CCGuide extends CCCommonInvoke implements ICCInvoke {

    public CCGuide(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // A null callback means the outcome is never reported back to JavaScript.
        NewTaskUtils.newUserReward(mContext, null);
    }
}
