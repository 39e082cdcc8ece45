/*
 * Reports a task completion requested by JavaScript through LYGameTaskManager.commitTask,
 * optionally after a rewarded video. The outcome is returned to the named JavaScript function as a
 * status code plus either the reward or the error text.
 */
package org.cocos2dx.javascript.invoke;

import android.app.Activity;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnResultCallback;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 上报任务
 */
public class CCCommitTasks extends CCCommonInvoke implements ICCInvoke {

    public CCCommitTasks(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // A malformed payload throws JSONException out of invoke before anything is submitted.
        JSONObject jsonObject = new JSONObject(invokeJson);
        final String eval = jsonObject.optString("eval");
        // showAd 为 true 时先看激励视频
        LYGameTaskManager.getInstance().commitTask((Activity) mContext, jsonObject.optInt("type"), jsonObject.optBoolean("showAd"), new OnResultCallback() {
            @Override
            public void onResult(int reward) {
                //1 成功，奖励金币
                LiYanCocosHelper.invokedCocosBridge(eval + "(1," + reward + ")");
            }

            @Override
            public void onError(String msg) {
                //2 失败，原因
                LiYanCocosHelper.invokedCocosBridge(eval + "(2," + JSONObject.quote(msg) + ")");
            }
        });
    }
}
