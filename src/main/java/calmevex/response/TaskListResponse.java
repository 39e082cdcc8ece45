/*
 * Parses the task-list reply. It records the body, code and message, and pushes any time_stamp
 * into the task manager. On code 200 it fills five lists from their keys through LYJson and builds
 * the sign task group through Gson. Callers read the public fields directly after parseData
 * returns.
 */
package calmevex.response;

import com.google.gson.Gson;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYAmountInfo;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * task-list 的返回：全部任务、新手任务、H5 任务、提现档位和签到任务组（缺少的列表为空）
 */
public class TaskListResponse extends LYBaseResponse<LYTaskInfo> {

    /**
     * The lists start as empty ArrayLists, so a non-200 or unparsable reply leaves callers with
     * empty lists rather than null. signTaskGroup has no such default and stays null.
     */
    public List<LYTaskInfo> taskList = new ArrayList<>();
    public List<LYTaskInfo> noviceTaskList = new ArrayList<>();
    public List<LYTaskInfo> h5TaskList = new ArrayList<>();
    public List<LYGameAmountInfo> gameAmountList = new ArrayList<>();
    public List<LYAmountInfo> amountList = new ArrayList<>();
    public LYSignTaskGroup signTaskGroup;

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code reads as 0, so such a reply keeps every list at its empty default.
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
            if (getResultCode() == 200) {
                // On 200 each list is replaced by whatever LYJson.parseArray returns for its key.
                // A missing key reaches it as the empty string from optString.
                taskList = LYJson.parseArray(jsonObject.optString("list"), LYTaskInfo[].class);
                noviceTaskList = LYJson.parseArray(jsonObject.optString("novice_list"), LYTaskInfo[].class);
                h5TaskList = LYJson.parseArray(jsonObject.optString("h5_list"), LYTaskInfo[].class);
                gameAmountList = LYJson.parseArray(jsonObject.optString("game_amount_list"), LYGameAmountInfo[].class);
                amountList = LYJson.parseArray(jsonObject.optString("amount_list"), LYAmountInfo[].class);
                // An absent sign_task_group gives an empty string, which Gson parses to null, so
                // signTaskGroup can be null even on success.
                signTaskGroup = new Gson().fromJson(jsonObject.optString("sign_task_group"), LYSignTaskGroup.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
