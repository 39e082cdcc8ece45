/*
 * Builds a signed ad event report. fillParams puts the token, platform, ad type, secondary
 * platform, ecpm and report type into the map. It joins the non-empty entries in the order
 * sortedKeys gives and appends the sign key. It passes that text to CashTextUtils.logAndSign, and
 * only then lets the base class add its own parameters. The sign key needs the context and the
 * task manager singleton's app id, so the manager must be ready before a request is filled.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;

// 广告上报：1 展示，2 点击，3 激活
public class AdReportRequest extends LYBaseRequest<LYBaseResponse> {

    public Context context;
    public String userToken;
    public String adPlatform;
    public String adType;
    public int secondAdPlatform;
    public String ecpm;
    public String reportType;

    public AdReportRequest(Context context) {
        TAG = "LYAdReportRequest";
        this.context = context;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", userToken);
        params.put("ad_platform", adPlatform);
        params.put("ad_type", adType);
        // The int is always sent as text, so 0 becomes "0". That value is non-empty and so always
        // takes part in the sign text.
        params.put("second_ad_platform", String.valueOf(secondAdPlatform));
        params.put("ecpm", ecpm);
        params.put("report_type", reportType);
        // Every entry in params at this point takes part, including any the caller added earlier.
        // Null or empty values, such as an unset ecpm, stay in the map but are skipped here. If
        // sortedKeys yields a=1, b empty, c=3, the text becomes a=1&c=3.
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
        // The key pair always comes last. If every value was empty, the text is just &key=
        // followed by the sign key.
        signText += "&key=" + getSignKey();
        // 写入签名, 返回值作为 app_id
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        // The base class adds its parameters only after signing, so nothing it puts in the map is
        // part of this sign text.
        super.fillParams(params);
    }

    @Override
    public Class<LYBaseResponse> getResponseType() {
        return LYBaseResponse.class;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/ad-report";
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Builder extends AdReportRequest {
        public Builder(Context context) {
            super(context);
            this.context = context;
        }
    }

    /**
     * Copies every report field from another request but takes the given context and resets TAG to
     * this class's tag.
     */
    public AdReportRequest(Context context, AdReportRequest request) {
        TAG = "LYAdReportRequest";
        this.context = context;
        this.userToken = request.userToken;
        this.adPlatform = request.adPlatform;
        this.adType = request.adType;
        this.secondAdPlatform = request.secondAdPlatform;
        this.ecpm = request.ecpm;
        this.reportType = request.reportType;
    }
}
