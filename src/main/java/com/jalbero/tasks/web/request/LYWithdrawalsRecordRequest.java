/*
 * Builds the signed form parameters for the withdrawal-record list request on top of
 * LYBaseRequest. Callers set page, size and token directly, or copy them from another request
 * through the second constructor. fillParams joins the non-empty entries in sorted key order,
 * appends "&key=" and getSignKey(), and stores the CashTextUtils.logAndSign result in the map
 * before the base class fills in the rest. getSignKey reads mContext, so the context must be set
 * before parameters are filled.
 */
package com.jalbero.tasks.web.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import calmevex.utils.CashTextUtils;
import calmevex.response.WithdrawalsRecordResponse;

// 任务系统：提现记录列表请求
@Keep
public class LYWithdrawalsRecordRequest extends LYBaseRequest<WithdrawalsRecordResponse> {

    public Context mContext;

    // 分页，当前返回第几页面的列表
    public int page;
    // 分页，每页返回条数
    public int size;
    // 用户token
    public String token;

    public LYWithdrawalsRecordRequest(Context context) {
        TAG = "WithdrawalsRecordRequest";
        mContext = context;
    }

    // 复制另一请求的参数
    public LYWithdrawalsRecordRequest(Context context, LYWithdrawalsRecordRequest request) {
        TAG = "WithdrawalsRecordRequest";
        mContext = context;
        page = request.page;
        size = request.size;
        token = request.token;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public Class<WithdrawalsRecordResponse> getResponseType() {
        return WithdrawalsRecordResponse.class;
    }

    @Override
    public String getUrl() {
        return "https://sdk.tasks.example/ad-sdk/withdrawals-record";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        // 按排序后的键拼接非空参数，再附加签名key
        List<String> keys = CashTextUtils.sortedKeys(params.keySet());
        String signText = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
            if (!TextUtils.isEmpty(value)) {
                // The first kept pair gets no leading "&" and later ones do, so a skipped empty
                // value never leaves a stray separator.
                if (signText.length() == 0) {
                    signText = CashTextUtils.concat4(signText, key, "=", value);
                } else {
                    signText = CashTextUtils.concat5(signText, "&", key, "=", value);
                }
            }
        }
        signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
        params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));
        super.fillParams(params);
    }

    @Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(mContext, LYGameTaskManager.getInstance().getAppId());
    }

    public static class Default extends LYWithdrawalsRecordRequest {

        public Default(Context context) {
            super(context);
            mContext = context;
        }
    }
}
