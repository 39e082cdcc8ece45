/*
 * Asks for today's cash task with just the user's token. It signs the token and any entries
 * already in the map with the app sign key through CashTextUtils. The reply is read as
 * MoneyTaskResponse, which carries count, max and a LYVipTaskInfo.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;
import calmevex.response.MoneyTaskResponse;

// 今日现金任务
public class MoneyTaskRequest extends LYBaseRequest<MoneyTaskResponse> {

    public Context context;
    public String token;

    public MoneyTaskRequest(Context context) {
        TAG = "LYMoneyTaskRequest";
        this.context = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // Null or empty values are skipped when joining, but they remain in the map that goes out.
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
        // An example text is token=abc&key= followed by the sign key, which CashTextUtils builds
        // from the context and the manager's app id.
        signText += "&key=" + getSignKey();
        // 写入签名, 返回值作为 app_id
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        // Signing must finish before the base class fills its own parameters, so their values are
        // not in this sign text.
        super.fillParams(params);
    }

    @Override
    public Class<MoneyTaskResponse> getResponseType() {
        return MoneyTaskResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/money-task";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Builder extends MoneyTaskRequest {
        public Builder(Context context) {
            super(context);
            this.context = context;
        }
    }

    /**
     * Copies the token from another request; the context is the one passed in.
     */
    public MoneyTaskRequest(Context context, MoneyTaskRequest request) {
        TAG = "LYMoneyTaskRequest";
        this.context = context;
        this.token = request.token;
    }
}
