/*
 * Fills the token, task id, task type and an optional count into the parameter map and signs the
 * non-empty entries with the app sign key through CashTextUtils. It then hands the map to the base
 * class. The reply is parsed as DailyRewardResponse.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;
import calmevex.response.DailyRewardResponse;

// 领取每日、成就、循环任务的奖励
public class DailyRewardRequest extends LYBaseRequest<DailyRewardResponse> {

    public Context context;
    public String taskId;
    public int taskType;
    public int taskCount;
    public String token;

    public DailyRewardRequest(Context context) {
        TAG = "LYDailyRewardRequest";
        this.context = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("task_id", taskId);
        params.put("task_type", String.valueOf(taskType));
        // The count is sent only when it is positive. With taskCount 0 the key is missing from
        // both the map and the sign text, while taskCount 3 adds task_count=3.
        if (taskCount > 0) {
            params.put("task_count", String.valueOf(taskCount));
        }
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            // A null or empty token or task id stays in the map but is left out of the signed
            // text.
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = signText + key + "=" + value;
                } else {
                    signText = signText + "&" + key + "=" + value;
                }
            }
        }
        // The sign key is appended after all data pairs. Any field added to the map after this
        // point would not be covered by the sign text.
        signText += "&key=" + getSignKey();
        // 写入签名, 返回值作为 app_id
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        // The base class adds its own parameters only after signing, so they are outside this sign
        // text.
        super.fillParams(params);
    }

    @Override
    public Class<DailyRewardResponse> getResponseType() {
        return DailyRewardResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/daily-reward";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Builder extends DailyRewardRequest {
        public Builder(Context context) {
            super(context);
            this.context = context;
        }
    }

    /**
     * Copies task id, type, count and token from another request but uses the given context and
     * this class's TAG.
     */
    public DailyRewardRequest(Context context, DailyRewardRequest request) {
        TAG = "LYDailyRewardRequest";
        this.context = context;
        this.taskId = request.taskId;
        this.taskType = request.taskType;
        this.taskCount = request.taskCount;
        this.token = request.token;
    }
}
