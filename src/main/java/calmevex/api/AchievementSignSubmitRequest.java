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
 * Submits an achievement sign by id. The id is always sent, and it is "0" when unset.
 */
public class AchievementSignSubmitRequest extends LYBaseRequest<AchievementSignSubmitResponse> {

    public Context context;
    public int achievementSignId;
    public String token;

    public AchievementSignSubmitRequest(Context context) {
        TAG = "LYAchievementSignSubmitRequest";
        this.context = context;
    }

    /**
     * Copies the id and token from the given request. The context comes from the argument.
     */
    public AchievementSignSubmitRequest(Context context, AchievementSignSubmitRequest request) {
        TAG = "LYAchievementSignSubmitRequest";
        this.context = context;
        this.achievementSignId = request.achievementSignId;
        this.token = request.token;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.rewards.example/ad-sdk/achievement-sign-submit";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);

        // An int is never empty, so "achievement_sign_id" is always part of the signed string.
        params.put("achievement_sign_id", String.valueOf(achievementSignId));

        // Join the non-empty params as key=value pairs in sorted key order for signing
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            // Null or empty values are dropped. For example, {achievement_sign_id=5, token=} signs
            // only "achievement_sign_id=5".
            if (!TextUtils.isEmpty(value)) {
                if (signText.length() == 0) {
                    signText = CashTextUtils.concat4(signText, key, "=", value);
                }else{
                    signText = CashTextUtils.concat5(signText, "&", key, "=", value);
                }
            }
        }
        // The sign key always goes at the end after "&key=".
        signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));

        // "version_code" is added after signing, so it is not covered by the signature.
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.fillParams(params);
    }

    @Override
    public Class<AchievementSignSubmitResponse> getResponseType() {
        return AchievementSignSubmitResponse.class;
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Alias extends AchievementSignSubmitRequest
    {
        public Alias(Context context) {
            super(context);
            this.context = context;
        }
    }
}
