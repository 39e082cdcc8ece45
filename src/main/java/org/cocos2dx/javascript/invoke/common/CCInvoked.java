/*
 * Entry point for script-to-native calls. invoke and updateUserIndo put a type code and a JSON
 * string into a Message and post it to a Handler on the main looper. The handler then builds the
 * matching ICCInvoke through CCInvokingFactory and runs it on the main thread, whatever thread
 * made the call. onWindowFocusChanged works the other way: it calls the script function that
 * CCWindowFocus stored earlier.
 */
package org.cocos2dx.javascript.invoke.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalbero.base.utils.LYConfigUtils;

import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.json.JSONException;

/**
 * @describe Cocos 被调用入口
 */

public class CCInvoked {
    public static String TAG="CCInvoked";
    public static String UPDATE_USER="cocos_user_update_call";
    public static boolean isRunning=false;
    public static Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            //触发类型
            try {
                // Only JSONException is caught here. Any other exception thrown by a handler
                // reaches the main looper.
                ICCInvoke invoke=CCInvokingFactory.getInvoke(msg.arg1, msg.obj.toString());
                invoke.invoke();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 触发
     * @param invokeType 类型
     * @param invokeJson json
     */
    public static void invoke(int invokeType,String invokeJson){
        Message message=Message.obtain();
        message.arg1=invokeType;
        message.obj=invokeJson;
        mHandler.sendMessage(message);
    }
    public static void updateUserIndo(String info) {
        //更新用户个人信息
        Message message=Message.obtain();
        message.arg1=20002;
        // info is inserted without quotes, so it must already be a JSON value. For example,
        // passing "\"cb\"" gives {"eval":"cb"} for the 20002 handler.
        message.obj="{\"eval\":"+info+"}";
        mHandler.sendMessage(message);
    }
    /**
     * 窗口焦点变化
     * @param hasFocus
     */
    public static void onWindowFocusChanged(boolean hasFocus){
        try{
            //Activity 窗口焦点改变
            String CocosFn=LYConfigUtils.getString(LiYanCocosHelper.getContext(),"WINDOW_FOCUS_CHANGED");
            if(!TextUtils.isEmpty(CocosFn)){
                // With a stored name of "onFocus" and hasFocus true, this evaluates
                // onFocus({"type":40001,"msg":true}).
                LiYanCocosHelper.invokedCocosBridge(CocosFn+"({\"type\":40001,\"msg\":"+hasFocus+"})");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
