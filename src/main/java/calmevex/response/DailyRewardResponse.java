/*
 * Parses the daily-reward reply. The code and message are always read. A time_stamp also updates
 * the task manager's shared server time and notifies it. The four counters are filled only when
 * the code is 200.
 */
package calmevex.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * daily-reward 的返回：新余额、本次奖励、任务次数和上限
 */
public class DailyRewardResponse extends LYBaseResponse<Object> {

    public int coin;
    public int rewardCoin;
    public int taskCount;
    public int maxCount;

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            setResultCode(jsonObject.optInt("code"));
            // msg wins when both msg and message are present; with neither, no message is set.
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            } else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            if (jsonObject.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
            // On any other code, or if the body is not valid JSON, coin, rewardCoin, taskCount and
            // maxCount stay 0. optInt also gives 0 for a missing key.
            if (getResultCode() == 200) {
                coin = jsonObject.optInt("coin");
                rewardCoin = jsonObject.optInt("reward_coin");
                taskCount = jsonObject.optInt("task_count");
                maxCount = jsonObject.optInt("max_count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
