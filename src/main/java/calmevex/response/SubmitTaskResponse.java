/*
 * Parses the submit-task reply. It records the body, code and message, and pushes any time_stamp
 * into the task manager. It reads the new coin balance, the reward, the video coin balance and the
 * task count only when the code is 200.
 */
package calmevex.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * submit-task 的返回：新余额、本次奖励、视频币余额（-1 = 不变）、任务次数（0 = 不变）
 */
public class SubmitTaskResponse extends LYBaseResponse<Object> {

    public int coin;
    public int rewardCoin;
    /**
     * -1 stays when the reply is not 200 or has no video_coin key, so callers can tell "not sent"
     * from a real balance of 0.
     */
    public int videoCoin = -1;
    public int taskCount;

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
            // Other codes leave coin, rewardCoin and taskCount at 0.
            if (getResultCode() == 200) {
                coin = jsonObject.optInt("coin");
                rewardCoin = jsonObject.optInt("reward_coin");
                // The explicit -1 fallback keeps a missing key apart from zero. No video_coin key
                // gives -1, while "video_coin":0 gives 0.
                videoCoin = jsonObject.optInt("video_coin", -1);
                taskCount = jsonObject.optInt("task_count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
