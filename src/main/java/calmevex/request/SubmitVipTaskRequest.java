/*
 * Reports a VIP task with the fixed task_type 10001. fillParams generates a task id when none is
 * set, signs the sorted non-empty parameters and stores what logAndSign returns under app_id, then
 * adds version_code. The Builder offers chained setters for token, task id, reward and platform,
 * and build() copies them into a new request.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;
import calmevex.response.SubmitVipTaskResponse;

public class SubmitVipTaskRequest extends LYBaseRequest<SubmitVipTaskResponse> {

    public Context mContext;
    public String token;
    public String taskReward;
    public String adPlatform;
    public String taskId;

    public SubmitVipTaskRequest(Context context) {
        TAG = "LYSubmitVipTaskRequest";
        mContext = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // A missing id becomes "vip_task" + current millis + user id and stays in the field, so a
        // second fillParams call keeps the same id; getUserInfo() must not be null.
        if(TextUtils.isEmpty(taskId)) {
            taskId = "vip_task" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
        }
        params.put("task_id", taskId);
        params.put("task_type", String.valueOf(10001));
        // taskReward and adPlatform are strings, and a null or empty value is skipped in the sign
        // text but still put into the map.
        params.put("task_reward", taskReward);
        params.put("ad_platform", adPlatform);
        // Signs token, task_id, task_type, task_reward and ad_platform when non-empty, joined by
        // "&" in sortedKeys order, with "&key=" and the sign key appended.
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
        signText += "&key=" + getSignKey();
        // 写入签名, 返回值作为 app_id
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(mContext, mContext.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.fillParams(params);
    }

    @Override
    public Class<SubmitVipTaskResponse> getResponseType() {
        return SubmitVipTaskResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/submit-vip-task";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(mContext, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Builder extends SubmitVipTaskRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * Each setter returns the builder, so calls can be chained before build().
         */
        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setTaskReward(String taskReward) {
            this.taskReward = taskReward;
            return this;
        }

        public Builder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public SubmitVipTaskRequest build() {
            // The copy keeps the same context and the four fields set on the builder.
            return new SubmitVipTaskRequest(mContext, this);
        }
    }

    /**
     * Copies token, taskReward, adPlatform and taskId, and also resets TAG because the
     * one-argument constructor is not called.
     */
    public SubmitVipTaskRequest(Context context, SubmitVipTaskRequest request) {
        TAG = "LYSubmitVipTaskRequest";
        this.mContext = context;
        this.token = request.token;
        this.taskReward = request.taskReward;
        this.adPlatform = request.adPlatform;
        this.taskId = request.taskId;
    }
}
