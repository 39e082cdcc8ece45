package calmevex.api;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;

/**
 * Requests the coin withdrawal list. Only the token is signed here.
 */
public class CoinWithdrawalsListRequest extends LYBaseRequest<CoinWithdrawalsListResponse> {

    public Context context;
    public String token;

    public CoinWithdrawalsListRequest(Context context) {
        TAG = "LYCoinWithdrawalsListRequest";
        this.context = context;
    }

    /**
     * Copy constructor. It copies the token only.
     */
    public CoinWithdrawalsListRequest(Context context, CoinWithdrawalsListRequest request) {
        TAG = "LYCoinWithdrawalsListRequest";
        this.context = context;
        this.token = request.token;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.rewards.example/ad-sdk/coin-withdrawals-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // Add parameters before sorting, or they will be missing from the signed string.
        params.put("token", token);
        // Join the non-empty params as key=value pairs in sorted key order for signing
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            // Empty values are skipped. The first pair has no leading "&".
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = CashTextUtils.concat4(signText, key, "=", value);
                }else{
                    signText = CashTextUtils.concat5(signText, "&", key, "=", value);
                }
            }
        }
        // Example: token "t1" and key K give "token=t1&key=K".
        signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
        // The signed value is written to "app_id" before super.fillParams.
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        super.fillParams(params);
    }

    @Override
    public Class<CoinWithdrawalsListResponse> getResponseType() {
        return CoinWithdrawalsListResponse.class;
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Alias extends CoinWithdrawalsListRequest
    {
        public Alias(Context context) {
            super(context);
            this.context = context;
        }
    }
}
