/*
 * Reads the "type" field from the invoke JSON and reports that number to the task manager as a
 * completed custom task. Any reward or error the manager returns is dropped.
 */
package org.cocos2dx.javascript.invoke;

import android.text.TextUtils;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnResultCallback;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 上传任务完成
 */
public class CCCommitCustomTasks extends CCCommonInvoke implements ICCInvoke {

    public CCCommitCustomTasks(int invokeType,String invokeJson) {
        super(invokeType,invokeJson);
    }

    @Override
    public void invoke()throws JSONException {
        try {
            JSONObject jsonObject=new JSONObject(invokeJson);
            // Starts empty so that a missing "type" key and an empty value both take the early
            // return below.
            String type="";
            if(jsonObject.has("type")){
                type=jsonObject.getString("type");
            }
            if(TextUtils.isEmpty(type)){
                return;
            }
            // Integer.parseInt throws NumberFormatException for text such as "abc", and the catch
            // below only prints it. The callbacks are empty, so nothing is sent back to the
            // script.
            LYGameTaskManager.getInstance().commitCustomTask(LiYanCocosHelper.getContext(), Integer.parseInt(type), new OnResultCallback() {
                @Override
                public void onResult(int reward) {
                }

                @Override
                public void onError(String msg) {
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
