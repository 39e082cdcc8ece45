/*
 * Reads the achievement sign-in reply: the result code, a message from msg or message, the server
 * time, and on success a Gson-built AchievementSignInfo.
 */
package calmevex.api;

import com.google.gson.Gson;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks2.model.AchievementSignInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the achievement sign reply. data is read only on code 200.
 */
public class AchievementSignResponse extends LYBaseResponse<AchievementSignInfo> {

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            setResultCode(jsonObject.optInt("code"));
            // msg wins when both keys are present. With neither key, the message stays unset.
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            } else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            if (jsonObject.has("time_stamp")) {
                // webTime is stored before notifyWebTime, so listeners read the new server time.
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
            if (getResultCode() == 200) {
                data = new Gson().fromJson(jsonObject.optString("data"), AchievementSignInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
