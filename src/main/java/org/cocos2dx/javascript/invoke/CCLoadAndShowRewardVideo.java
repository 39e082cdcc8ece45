/*
 * Loads and plays a rewarded video through RewardVideoUtils for the JavaScript-supplied task type,
 * then calls the named JavaScript function with 1 on success or 2 on failure.
 */
package org.cocos2dx.javascript.invoke;

import android.app.Activity;

import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.task.RewardVideoUtils;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 加载并播放激励视频，看完上报 type 任务
 */
public class CCLoadAndShowRewardVideo extends CCCommonInvoke implements ICCInvoke {

    public CCLoadAndShowRewardVideo(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        JSONObject jsonObject = new JSONObject(invokeJson);
        final String eval = jsonObject.optString("eval");
        // mContext must be an Activity for this cast. A missing type becomes 0, and the two
        // boolean flags are fixed here, not taken from JavaScript.
        new RewardVideoUtils((Activity) mContext).loadAndShowRewardVideo(jsonObject.optInt("type"), true, false, new OnSucceedListener() {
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
