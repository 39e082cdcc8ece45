/*
 * Parses the submit-device reply into the base response. It keeps the raw body, sets the code and
 * one message, and pushes any server time_stamp into the task manager.
 */
package calmevex.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * submit-device 的返回：只有 code、msg、time_stamp
 */
public class SubmitDeviceResponse extends LYBaseResponse<Object> {

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code reads as 0, which callers cannot mistake for 200.
            setResultCode(jsonObject.optInt("code"));
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            } else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            if (jsonObject.has("time_stamp")) {
                // The parsed time is stored in the manager's shared webTime before notifyWebTime
                // runs. NewUserRewardChecker prefers that value over the device clock.
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
