package calmevex.api;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks2.model.LatestWithdrawalsItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the recent withdrawals list response.
 */
public class LatestWithdrawalsResponse extends LYBaseResponse<LatestWithdrawalsItem> {

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "code" is read as 0, so the list is not parsed.
            setResultCode(jsonObject.optInt("code"));
            // "msg" takes precedence over "message".
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            }else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            // A server "time_stamp" updates the manager's web time and notifies listeners,
            // whatever the result code.
            if (jsonObject.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
            // The list is read only on code 200. A missing "list" throws, and the exception is
            // caught, leaving listData unchanged.
            if (getResultCode() == 200){
                listData = LYJson.parseArray(jsonObject.getString("list"), LatestWithdrawalsItem[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
