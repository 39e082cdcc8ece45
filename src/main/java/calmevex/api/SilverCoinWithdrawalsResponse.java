package calmevex.api;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks2.model.SilverCoinWithdrawalsItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the silver coin withdrawal list response.
 */
public class SilverCoinWithdrawalsResponse extends LYBaseResponse<SilverCoinWithdrawalsItem> {

    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "code" becomes 0, and then no list is parsed.
            setResultCode(jsonObject.optInt("code"));
            // "msg" is used when present. Otherwise "message" is used.
            if (jsonObject.has("msg")) {
                setMsg(jsonObject.optString("msg"));
            }else if (jsonObject.has("message")) {
                setMsg(jsonObject.optString("message"));
            }
            // "time_stamp" updates the manager's web time regardless of the code.
            if (jsonObject.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(jsonObject.optString("time_stamp"));
                LYGameTaskManager.getInstance().notifyWebTime();
            }
            // The list is parsed only on code 200. If "list" is absent, the exception is caught
            // and listData stays as it was.
            if (getResultCode() == 200){
                listData = LYJson.parseArray(jsonObject.getString("list"), SilverCoinWithdrawalsItem[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
