/*
 * Reports a completed task: token, task_id, task_type and any positive coin amounts are signed
 * with MD5 into "sign". task_count, channel and app_id are added after signing, so they are
 * outside the signed text. The Builder sets fields directly and copies them through the
 * two-argument constructor.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;
import calmevex.response.SubmitTaskResponse;

public class SubmitTaskRequest extends LYBaseRequest<SubmitTaskResponse> {

    public Context mContext;
    public String token;
    public String taskId;
    public int taskType;
    /**
     * The three counters default to 0, and any value at or below 0 is left out of the request.
     */
    public int taskCount = 0;
    public int coin = 0;
    public int videoCoin = 0;

    public SubmitTaskRequest(Context context) {
        TAG = "SubmitTaskRequest";
        mContext = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("task_id", taskId);
        params.put("task_type", String.valueOf(taskType));
        // With coin=5 and videoCoin=0, only "coin"="5" is added.
        if(coin > 0) {
            params.put("coin", String.valueOf(coin));
        }
        if(videoCoin > 0) {
            params.put("video_coin", String.valueOf(videoCoin));
        }
        // For token x, taskId "t1", taskType 3 and coin 5, the text is the sortedKeys order of
        // coin=5, task_id=t1, task_type=3, token=x joined by "&", followed by "&key=" and the sign
        // key.
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = signText + key + "=" + value;
                } else {
                    signText = signText + "&" + key + "=" + value;
                }
            }
        }
        LYLog.v(TAG, "params: " + signText);
        signText += "&key=" + getSignKey();
        // The MD5 covers the sign key, while the logged text above omits it.
        params.put("sign", LYMd5.md5(signText));
        // Added after signing, so the task count is not covered by "sign".
        if(taskCount > 0) {
            params.put("task_count", String.valueOf(taskCount));
        }
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<SubmitTaskResponse> getResponseType() {
        return SubmitTaskResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/submit-task";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(mContext, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Builder extends SubmitTaskRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setTaskCount(int count) {
            this.taskCount = count;
            return this;
        }

        public SubmitTaskRequest build() {
            return new SubmitTaskRequest(mContext, this);
        }
    }

    /**
     * Copies six fields, so build() carries every value the Builder can hold.
     */
    public SubmitTaskRequest(Context context, SubmitTaskRequest request) {
        TAG = "SubmitTaskRequest";
        this.mContext = context;
        this.taskId = request.taskId;
        this.taskType = request.taskType;
        this.coin = request.coin;
        this.token = request.token;
        this.taskCount = request.taskCount;
        this.videoCoin = request.videoCoin;
    }
}
