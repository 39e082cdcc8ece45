package calmevex.api;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;

/**
 * Requests a coin withdrawal for withdrawalsId. The token and id are both signed.
 */
public class CoinWithdrawalsRequest extends LYBaseRequest<CoinWithdrawalsResponse> {

    public Context context;
    public int withdrawalsId;
    public String token;

    public CoinWithdrawalsRequest(Context context) {
        TAG = "LYCoinWithdrawalsRequest";
        this.context = context;
    }

    /**
     * Copies withdrawalsId and token. The context comes from the argument.
     */
    public CoinWithdrawalsRequest(Context context, CoinWithdrawalsRequest request) {
        TAG = "LYCoinWithdrawalsRequest";
        this.context = context;
        this.withdrawalsId = request.withdrawalsId;
        this.token = request.token;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.rewards.example/ad-sdk/coin-withdrawals";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // Since the id is an int, it is always present, and it is "0" when never set.
        params.put("withdrawals_id", String.valueOf(withdrawalsId));

        // Join the non-empty params as key=value pairs in sorted key order for signing
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            // Null or empty values, such as a missing token, are left out of the signature.
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = CashTextUtils.concat4(signText, key, "=", value);
                }else{
                    signText = CashTextUtils.concat5(signText, "&", key, "=", value);
                }
            }
        }
        // Example: id 3 and token "t" give "token=t&withdrawals_id=3&key=K" when sorted by plain
        // string order.
        signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));

        // "version_code" is added after signing, so changing its position would change what is
        // signed.
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.fillParams(params);
    }

    @Override
    public Class<CoinWithdrawalsResponse> getResponseType() {
        return CoinWithdrawalsResponse.class;
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Alias extends CoinWithdrawalsRequest
    {
        public Alias(Context context) {
            super(context);
            this.context = context;
        }
    }
}
