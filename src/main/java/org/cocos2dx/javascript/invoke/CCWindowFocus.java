/*
 * Saves the script function name from the JSON "eval" field under the WINDOW_FOCUS_CHANGED config
 * key. CCInvoked.onWindowFocusChanged later reads that key to tell the script about focus changes.
 */
package org.cocos2dx.javascript.invoke;

import com.google.gson.Gson;
import com.jalbero.base.utils.LYConfigUtils;

import java.util.HashMap;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;

/**
 * @describe  cocos窗口焦点是否改变
 */

public class CCWindowFocus extends CCCommonInvoke implements ICCInvoke{
    public CCWindowFocus(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }
    @Override
    public void invoke() throws JSONException {
        try{
            //其中js方法名
            HashMap map = new Gson().fromJson(invokeJson, HashMap.class);
            // Concatenation turns any Gson value into text, so a missing key is stored as the text
            // "null".
            String eval=""+map.get("eval");
            LYConfigUtils.setString(mContext,"WINDOW_FOCUS_CHANGED",eval);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
