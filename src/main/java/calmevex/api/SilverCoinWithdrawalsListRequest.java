package calmevex.api;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;

/**
 * Requests the silver coin withdrawal list. Only the token is signed.
 */
public class SilverCoinWithdrawalsListRequest extends LYBaseRequest<SilverCoinWithdrawalsResponse> {

    public Context context;
    public String token;

    public SilverCoinWithdrawalsListRequest(Context context) {
        TAG = "LYSilverCoinWithdrawalsListRequest";
        this.context = context;
    }

    /**
     * Copy constructor. It copies the token only, and the context comes from the argument.
     */
    public SilverCoinWithdrawalsListRequest(Context context, SilverCoinWithdrawalsListRequest request) {
        TAG = "LYSilverCoinWithdrawalsListRequest";
        this.context = context;
        this.token = request.token;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.rewards.example/ad-sdk/silver-coin-withdrawals-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // Parameters must be added before sorting to be included in the signature.
        params.put("token", token);
        // Join the non-empty params as key=value pairs in sorted key order for signing
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            // Null or empty values are dropped from the signed string.
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = CashTextUtils.concat4(signText, key, "=", value);
                }else{
                    signText = CashTextUtils.concat5(signText, "&", key, "=", value);
                }
            }
        }
        // Example: token "s" with key K gives "token=s&key=K".
        signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
        // The signed value is stored as "app_id" before super.fillParams.
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        super.fillParams(params);
    }

    @Override
    public Class<SilverCoinWithdrawalsResponse> getResponseType() {
        return SilverCoinWithdrawalsResponse.class;
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Alias extends SilverCoinWithdrawalsListRequest
    {
        public Alias(Context context) {
            super(context);
            this.context = context;
        }
    }
}
