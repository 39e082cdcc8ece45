/*
 * Loads a rewarded video through the LYLoadAdsUtils singleton without submitting any task. The
 * named JavaScript function is called with 1 when the video closes or 2 when loading fails.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.utils.LYLoadAdsUtils;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 加载并播放激励视频，不上报任务
 */
public class CCLoadAndShowRewardVideoYang extends CCCommonInvoke implements ICCInvoke {

    public CCLoadAndShowRewardVideoYang(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        final String eval = new JSONObject(invokeJson).optString("eval");
        // The listener is set on the shared singleton before the load starts, so the callbacks are
        // in place for this load.
        LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onClose() {
                //1 看完
                LiYanCocosHelper.invokedCocosBridge(eval + "(1)");
            }

            @Override
            public void onFail(String errorMsg) {
                //2 失败
                LiYanCocosHelper.invokedCocosBridge(eval + "(2)");
            }
        }).loadRewardVideoAd(mContext);
    }
}
