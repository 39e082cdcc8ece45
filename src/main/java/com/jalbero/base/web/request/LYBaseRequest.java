/*
 * Provides the base for API calls. request() hops to an io thread, where fillParams builds a form
 * that LYHttpUtils.postForm sends to getUrl(). The body is then posted to the main thread, checked
 * to be a JSON object and parsed into a new instance of getResponseType(). On success the listener
 * gets onPretreatment, then onResponse, with the same object; a network exception, an empty body
 * or a parse failure gives onError instead.
 */
package com.jalbero.base.web.request;

import android.os.Handler;
import android.os.Looper;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.HashMap;

/**
 * 接口请求基类：子线程发送请求，主线程回调 onPretreatment -> onResponse（失败时 onError）
 */
public abstract class LYBaseRequest<T extends LYBaseResponse> {

    private static Handler mainHandler;

    public String TAG = "LYBaseRequest";

    public LYBaseRequest() {
    }

    // 请求参数；基类不添加公共参数，子类签名后调用 super.fillParams
    public void fillParams(HashMap<String, String> params) {
    }

    public abstract Class<T> getResponseType();

    // 2 = POST 表单
    public int getMethod() {
        return 2;
    }

    public abstract String getUrl();

    public String getSignKey() {
        return "";
    }

    // listener 可为 null
    public void request(final RequestListener listener) {
        LYRxJavaUtil.run(new Runnable() {
            @Override
            public void run() {
                execute(listener);
            }
        });
    }

    // 子线程只发送请求；解析（会刷新界面上的网络时间）和回调都在主线程
    private void execute(final RequestListener listener) {
        String body;
        try {
            HashMap<String, String> params = new HashMap<>();
            fillParams(params);
            body = LYHttpUtils.postForm(getUrl(), params);
            LYLog.d(TAG, "response: " + body);
        } catch (Exception e) {
            // A null body becomes onError on the main thread, so network failures still reach the
            // listener.
            body = null;
            LYLog.e(TAG, "request error: " + e);
        }
        final String result = body;
        postMain(new Runnable() {
            @Override
            public void run() {
                deliver(result, listener);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void deliver(String body, RequestListener listener) {
        final T response;
        try {
            if (body == null || body.isEmpty()) {
                throw new IOException("empty response: " + getUrl());
            }
            // Checking the first JSON value rejects arrays, strings and numbers before any
            // response object is built; malformed text makes nextValue throw JSONException.
            if (!(new JSONTokener(body).nextValue() instanceof JSONObject)) {
                throw new JSONException("response is not a JSON object");
            }
            // Class.newInstance needs an accessible no-argument constructor; any exception it
            // throws goes to onError.
            response = getResponseType().newInstance();
            // Stores the raw body even when a subclass's parseData does not call super.
            response.setResponse(body);
            response.parseData(body);
        } catch (Exception e) {
            LYLog.e(TAG, "request error: " + e);
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        // The listener runs outside the try, so an exception from onPretreatment or onResponse is
        // not turned into onError.
        if (listener != null) {
            listener.onPretreatment(response);
            listener.onResponse(response);
        }
    }

    /**
     * One lazily created main-looper Handler is shared by all request instances; synchronized
     * stops concurrent io threads from creating two.
     */
    private static synchronized void postMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public interface RequestListener {
        void onPretreatment(LYBaseResponse response);

        void onResponse(LYBaseResponse response);

        void onError(Exception e);
    }
}
