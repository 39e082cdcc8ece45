package calmevex.api;

import com.google.gson.Gson;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses user info. silverCoin and userInfo (get-user-info's "data" object) are set only on
 * code 200.
 */
public class UserInfoResponse extends LYBaseResponse<Integer> {

    public int silverCoin;
    public String customGmUserSegment;
    public LYUserInfo userInfo;

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "code" reads as 0, which leaves silverCoin unchanged.
            setResultCode(jsonObject.optInt("code"));
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            }else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            if (getResultCode() == 200){
                // If "silver_coin" is missing on code 200, it is read as 0.
                silverCoin = jsonObject.optInt("silver_coin");
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    userInfo = new Gson().fromJson(data.toString(), LYUserInfo.class);
                }
            }
            // The segment is read whenever the key exists, even on error codes.
            if (jsonObject.has("custom_gm_user_segment")) {
                customGmUserSegment = jsonObject.optString("custom_gm_user_segment");
            }
            // The server time updates the manager and notifies listeners regardless of the code.
            if (jsonObject.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
