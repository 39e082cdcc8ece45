package calmevex.api;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;

/**
 * Request for the achievement sign list. Only the token goes into the signed parameters.
 */
public class AchievementSignListRequest extends LYBaseRequest<AchievementSignResponse> {

    public Context context;
    public String token;

    public AchievementSignListRequest(Context context) {
        TAG = "LYAchievementSignListRequest";
        this.context = context;
    }

    /**
     * Copy constructor. It copies the token and takes the context from the argument.
     */
    public AchievementSignListRequest(Context context, AchievementSignListRequest request) {
        TAG = "LYAchievementSignListRequest";
        this.context = context;
        this.token = request.token;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.rewards.example/ad-sdk/achievement-sign-list";
    }

    /**
     * Every parameter that should be signed must be in the map before the keys are sorted.
     */
    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // Join the non-empty params as key=value pairs in sorted key order for signing
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            // Null or empty values are left out of the joined string. With a null token, only the
            // parameters already in the map get signed.
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = CashTextUtils.concat4(signText, key, "=", value);
                }else{
                    signText = CashTextUtils.concat5(signText, "&", key, "=", value);
                }
            }
        }
        // The sign key is appended last. For example, token "ab" with key K gives
        // "token=ab&key=K".
        signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
        // The signed result is stored under "app_id" before the base class adds its own
        // parameters.
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        super.fillParams(params);
    }

    @Override
    public Class<AchievementSignResponse> getResponseType() {
        return AchievementSignResponse.class;
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    /**
     * Alias adds no behavior. It repeats the context assignment that super already made.
     */
    public static class Alias extends AchievementSignListRequest
    {
        public Alias(Context context) {
            super(context);
            this.context = context;
        }
    }
}
