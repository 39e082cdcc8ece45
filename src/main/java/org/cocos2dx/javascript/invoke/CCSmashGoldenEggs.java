/*
 * Shows the surprise red packet (watch a video to claim it) and reports 1 or 2 to the named
 * JavaScript function.
 */
package org.cocos2dx.javascript.invoke;

import android.app.Activity;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 砸金蛋（惊喜红包：看视频领奖）
 */
public class CCSmashGoldenEggs extends CCCommonInvoke implements ICCInvoke {

    public CCSmashGoldenEggs(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        final String eval = new JSONObject(invokeJson).optString("eval");
        // mContext must be an Activity for this cast. A missing eval gives an empty name, which
        // produces calls like "(1)".
        LYGameTaskManager.getInstance().showSurpriseRedPacket((Activity) mContext, new OnSucceedListener() {
            @Override
            public void onSucceed() {
                //1 成功
                LiYanCocosHelper.invokedCocosBridge(eval + "(1)");
            }

            @Override
            public void onError(String msg) {
                //2 失败
                LiYanCocosHelper.invokedCocosBridge(eval + "(2)");
            }
        });
    }
}
