/*
 * Parses the money-task reply. It records the body, code and message, and forwards any time_stamp
 * to the task manager's shared server time. It reads count and max for every code but builds the
 * LYVipTaskInfo data only on 200.
 */
package calmevex.response;

import com.google.gson.Gson;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYVipTaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * money-task 的返回：count、max 有就读（任何 code），现金任务 data 只在 200 时读
 */
public class MoneyTaskResponse extends LYBaseResponse<LYVipTaskInfo> {

    public int count;
    public int max;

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
            // The stored time is what NewUserRewardChecker prefers over the device clock.
            if (jsonObject.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
            // count and max are read before the code check, so a failure reply can still report
            // them, and missing keys give 0. For example, code 403 with count 5 and max 5 yields
            // 5, 5 and null data.
            count = jsonObject.optInt("count");
            max = jsonObject.optInt("max");
            if (getResultCode() == 200) {
                data = new Gson().fromJson(jsonObject.optString("data"), LYVipTaskInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
