/*
 * Fetches user info: only the token is signed, and what logAndSign returns is stored under app_id.
 * Afterwards it adds user agent, device id and ad report data, each only when non-empty and never
 * covered by the signed text. Builder and copy constructor carry just the token.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.config.LYSdkParams;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;
import calmevex.api.UserInfoResponse;

public class UserInfoRequest extends LYBaseRequest<UserInfoResponse> {

    public Context mContext;
    public String token;

    public UserInfoRequest(Context context) {
        TAG = "UserInfoRequest";
        mContext = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // The token is the only key in the sign text at this point, so a null or empty token
        // leaves just "&key=" and the sign key.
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
        // Optional values follow; each key is omitted rather than sent empty.
        String uaStr = LYGameTaskManager.getInstance().userAgent;
        if (!TextUtils.isEmpty(uaStr)) {
            params.put("user_agent", uaStr);
        }
        LYSdkParams sdkParams = LYGameTaskManager.getInstance().getSdkParams();
        // Guards against both a missing params object and an empty smdid before sending ddi_id.
        if (sdkParams != null && !TextUtils.isEmpty(sdkParams.smdid)) {
            params.put("ddi_id", sdkParams.smdid);
        }
        // 广告上报参数
        String adData = AdReportUtils.getReportData(mContext);
        if (!TextUtils.isEmpty(adData)) {
            params.put("ad_data", adData);
        }
        super.fillParams(params);
    }

    @Override
    public Class<UserInfoResponse> getResponseType() {
        return UserInfoResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/get-user-info";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(mContext, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Builder extends UserInfoRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * The built request carries the builder's context and token.
         */
        public UserInfoRequest build() {
            return new UserInfoRequest(mContext, this);
        }
    }


    /**
     * Copies only the token and sets TAG itself, since this constructor does not chain to the
     * one-argument form.
     */
    public UserInfoRequest(Context context, UserInfoRequest request) {
        TAG = "UserInfoRequest";
        this.mContext = context;
        this.token = request.token;
    }

}
