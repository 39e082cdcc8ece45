/*
 * Parses the withdrawals-record reply. It records the body, code and message, and forwards any
 * time_stamp to the task manager. Only on code 200 does it fill the base response's listData with
 * LYWithdrawalsInfo items.
 */
package calmevex.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYWithdrawalsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * withdrawals-record 的返回：list 为提现记录
 */
public class WithdrawalsRecordResponse extends LYBaseResponse<LYWithdrawalsInfo> {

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
                // The server time is stored on the shared manager singleton, so every reply
                // carrying time_stamp overwrites the previous value.
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
            if (getResultCode() == 200) {
                // listData belongs to the base response and is set only here. A missing list key
                // passes an empty string to LYJson.parseArray.
                listData = LYJson.parseArray(jsonObject.optString("list"), LYWithdrawalsInfo[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
