/*
 * Reads the achievement sign-in submit reply: code, message, server time, an optional segment tag,
 * and on code 200 the coin totals.
 */
package calmevex.api;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the achievement sign submit reply. coin and rewardCoin are set only on code 200.
 */
public class AchievementSignSubmitResponse extends LYBaseResponse<Object> {

    /**
     * Balance from the reply. It stays 0 unless code is 200.
     */
    public int coin;
    /**
     * Coins granted by this submit. It stays 0 unless code is 200.
     */
    public int rewardCoin;
    /**
     * Set whenever the key exists, even on a failing code.
     */
    public String customGmUserSegment;

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            setResultCode(jsonObject.optInt("code"));
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            } else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            if (jsonObject.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
            if (jsonObject.has("custom_gm_user_segment")) {
                customGmUserSegment = jsonObject.optString("custom_gm_user_segment");
            }
            if (getResultCode() == 200) {
                // optInt yields 0 for a missing key, so a success reply without coin fields leaves
                // both at 0.
                coin = jsonObject.optInt("coin");
                rewardCoin = jsonObject.optInt("reward_coin");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
