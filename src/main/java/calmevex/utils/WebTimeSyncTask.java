/*
 * Posts app_id to the server-time endpoint on the calling thread, parses time_stamp into
 * milliseconds, then hops to the main looper to store the value in LYGameTaskManager.webTime and
 * notify the listener. The manager is read once per thread, and webTime is written only on the
 * main thread. A result of 0 from any step counts as failure.
 */
package calmevex.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 同步服务器时间：请求 server-time，把 time_stamp 写入 LYGameTaskManager.webTime，然后在主线程回调
 * （由 LYRxJavaUtil.run 在子线程执行）
 */
public class WebTimeSyncTask implements Runnable {

    public static final String TAG = "WebTimeSyncTask";
    public OnSucceedListener listener;

    public WebTimeSyncTask(OnSucceedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays 0 when the manager is null, the response is empty, the JSON fails to parse or
        // time_stamp cannot be parsed, and 0 routes to onError below.
        long time = 0;
        String msg = "同步服务器时间失败";
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        if (manager != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", manager.getAppId());
            String result = LYHttpUtils.postForm("https://sdk.taskplatform.example/ad-sdk/server-time", params);
            LYLog.d(TAG, "server-time: " + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // parseDateToLong accepts seconds, milliseconds or a "yyyy-MM-dd HH:mm:ss"
                    // string and returns 0 for anything else.
                    time = LYDateUtils.parseDateToLong(obj.optString("time_stamp"));
                    // A server msg replaces the default text even when the time parsed, though it
                    // is only shown on the failure path.
                    if (obj.has("msg")) {
                        msg = obj.optString("msg");
                    }
                } catch (Exception e) {
                    LYLog.e(TAG, "run: " + e);
                }
            }
        }
        // Copies into final locals because the anonymous Runnable can only capture effectively
        // final values.
        final long webTime = time;
        final String errorMsg = msg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LYGameTaskManager manager = LYGameTaskManager.getInstance();
                // The manager is fetched again on the main thread; success needs both a positive
                // time and a manager, and a null listener just skips the callback.
                if (webTime > 0 && manager != null) {
                    manager.webTime = webTime;
                    if (listener != null) {
                        listener.onSucceed();
                    }
                } else if (listener != null) {
                    listener.onError(errorMsg);
                }
            }
        });
    }
}
