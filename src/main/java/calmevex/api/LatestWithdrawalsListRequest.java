package calmevex.api;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;

/**
 * Lists recent withdrawals page by page. The defaults are page 1 and size 50, and no token is
 * sent.
 */
public class LatestWithdrawalsListRequest extends LYBaseRequest<LatestWithdrawalsResponse> {

    public Context context;
    public int page = 1;
    public int size = 50;

    public LatestWithdrawalsListRequest(Context context) {
        TAG = "LYLatestWithdrawalsListRequest";
        this.context = context;
    }

    /**
     * Copies page and size from the given request.
     */
    public LatestWithdrawalsListRequest(Context context, LatestWithdrawalsListRequest request) {
        TAG = "LYLatestWithdrawalsListRequest";
        this.context = context;
        this.page = request.page;
        this.size = request.size;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.rewards.example/ad-sdk/latest-withdrawals-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // Page and size are ints, so both always appear in the signed string.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        // Join the non-empty params as key=value pairs in sorted key order for signing
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            // Empty values are skipped and the first pair gets no "&".
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = CashTextUtils.concat4(signText, key, "=", value);
                }else{
                    signText = CashTextUtils.concat5(signText, "&", key, "=", value);
                }
            }
        }
        // With the defaults, the string is "page=1&size=50&key=K".
        signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
        // The signature is stored under "app_id" before the base class runs.
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        super.fillParams(params);
    }

    @Override
    public Class<LatestWithdrawalsResponse> getResponseType() {
        return LatestWithdrawalsResponse.class;
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Alias extends LatestWithdrawalsListRequest
    {
        public Alias(Context context) {
            super(context);
            this.context = context;
        }
    }
}
