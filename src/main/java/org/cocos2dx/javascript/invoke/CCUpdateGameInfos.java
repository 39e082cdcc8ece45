/*
 * Submits game data: copies every top-level key of the invoke JSON into a string map and passes
 * it, with the context captured at construction, to the task manager singleton.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 上传游戏数据
 */
public class CCUpdateGameInfos extends CCCommonInvoke implements ICCInvoke {

    public CCUpdateGameInfos(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        // json 的每个键值都是游戏数据
        JSONObject jsonObject = new JSONObject(invokeJson);
        HashMap<String, String> gameData = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is read through getString and stored as text under its own key.
            gameData.put(key, jsonObject.getString(key));
        }
        // The map is handed over only after every key is read, so a JSONException from any value
        // means nothing is submitted.
        LYGameTaskManager.getInstance().submitGameData(mContext, gameData);
    }
}
