/*
 * Shows a rewarded video and tells the script how it ended. It calls the function named by the
 * JSON "eval" field with 1 on success or 2 on error.
 */
package org.cocos2dx.javascript.invoke;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.task.RewardVideoUtils;

import java.util.HashMap;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe 观看激励视频
 */

public class CCWatchsVideo extends CCCommonInvoke implements ICCInvoke {

    public CCWatchsVideo(int invokeType, String invokeJson) {
        super(invokeType,invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        //获取回调js
        final String eval=(String) new Gson().fromJson(invokeJson,HashMap.class).get("eval");
        // mContext is cast to Activity, so this handler only works when its context is an
        // Activity.
        RewardVideoUtils rewardVideoUtils=new RewardVideoUtils((Activity) mContext);
        // The callbacks run when the video flow ends. Each one builds a call expression from the
        // stored function name.
        rewardVideoUtils.loadAndShowRewardVideo(47, true, false, new OnSucceedListener() {
            @Override
            public void onSucceed() {
                //1 成功
                try {
                    // For example, an eval of "onVideoDone" evaluates "onVideoDone(1)".
                    LiYanCocosHelper.invokedCocosBridge(eval+"(1)");
                } catch (Exception e) {
                    // A failed bridge call is only logged, tagged with the invoke type, and is not
                    // retried.
                    Log.e(TAG, "type: "+invokeType+",err: " + e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                //2 失败
                try {
                    LiYanCocosHelper.invokedCocosBridge(eval+"(2)");
                } catch (Exception e) {
                    Log.e(TAG, "type: "+invokeType+",err: " + e.getMessage());
                }
            }
        });
    }
}
