/*
 * Static bridge between the Cocos activity and native code: init stores the activity and the game
 * handler, the getters give them to the invoke classes, and invokedCocosBridge queues a script
 * string on the GL thread for evaluation. init must run before any getter or script call, since
 * until then both fields are null.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;

import com.jalbero.tasks.handler.GameMainHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJSBridge;

/**
 * @describe Cocos 与原生的桥：持有游戏 Activity 和 GameMainHandler
 */
public class LiYanCocosHelper {
    public static Cocos2dxActivity mActivity;
    public static GameMainHandler mGameMainHandler;

    public static void init(Cocos2dxActivity activity, GameMainHandler gameMainHandler) {
        mActivity = activity;
        mGameMainHandler = gameMainHandler;
    }

    public static Context getContext() {
        return mActivity;
    }

    public static GameMainHandler getGameMainHandler() {
        return mGameMainHandler;
    }

    /**
     * 调用 js，例如 fn(1)；脚本只能在 GL 线程上执行
     */
    public static void invokedCocosBridge(final String js) {
        // The runnable keeps a reference to js, and evaluation happens later on the GL thread
        // rather than during this call.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJSBridge.evalString(js);
            }
        });
    }
}
