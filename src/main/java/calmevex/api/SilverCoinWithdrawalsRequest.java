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
 * Submits a silver coin withdrawal. The reply is parsed as a UserInfoResponse.
 */
public class SilverCoinWithdrawalsRequest extends LYBaseRequest<UserInfoResponse> {

	public Context context;
	public int withdrawalsId;
	public String token;

	public SilverCoinWithdrawalsRequest(Context context) {
		TAG = "LYSilverCoinWithdrawalsRequest";
		this.context = context;
	}

	/**
	 * Copies the id and token. The context comes from the argument.
	 */
	public SilverCoinWithdrawalsRequest(Context context, SilverCoinWithdrawalsRequest request) {
		TAG = "LYSilverCoinWithdrawalsRequest";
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
		return "https://sdk.rewards.example/ad-sdk/silver-coin-withdrawals";
	}

	@Override
	public void fillParams(HashMap<String, String> params) {
		params.put("token", token);
		// The id is always sent, and it is "0" if it was never set.
		params.put("withdrawals_id", String.valueOf(withdrawalsId));

		// Join the non-empty params as key=value pairs in sorted key order for signing
		List<String> keys = CashTextUtils.sortedKeys(params.keySet());
		String signText = "";
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = CashTextUtils.logAndGet("key: ", key, TAG, params, key);
			// Empty values, including a null token, are not signed.
			if (!TextUtils.isEmpty(value)) {
				if (signText.length() == 0) {
					signText = CashTextUtils.concat4(signText, key, "=", value);
				}else{
					signText = CashTextUtils.concat5(signText, "&", key, "=", value);
				}
			}
		}
		// Example: "token=t&withdrawals_id=7&key=K".
		signText = CashTextUtils.newBuilder(signText, "&key=").append(getSignKey()).toString();
		params.put("app_id", CashTextUtils.logAndSign("params: ", signText, TAG, signText, params, "sign", "channel"));

		// "version_code" is added after signing, so it stays outside the signature.
		try {
			params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.fillParams(params);
	}

	/**
	 * The reply is read as UserInfoResponse, so the updated silver coin balance is available from
	 * it.
	 */
	@Override
	public Class<UserInfoResponse> getResponseType() {
		return UserInfoResponse.class;
	}

	@Override
    public String getSignKey() {
        return CashTextUtils.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

	public static class Alias extends SilverCoinWithdrawalsRequest
	{
		public Alias(Context context) {
			super(context);
			this.context = context;
		}
	}
}
