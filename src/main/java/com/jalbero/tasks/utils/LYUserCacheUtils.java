/*
 * Keeps the current user in step between config storage, LYGameTaskManager and the server.
 * restoreUserInfo loads the saved JSON user and token, logs in by device ID when no token is
 * saved, and then calls refresh. refresh fetches user info and, on success, calls loadTaskList,
 * which rebuilds the manager's task maps and lists; device info is submitted only after that
 * succeeds. save writes the manager's current user and its token back, and getUserToken supplies
 * the token that every request sends. wechatAuthLogin binds a WeChat code to the current token
 * before refreshing.
 */
package com.jalbero.tasks.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;

import org.json.JSONObject;

import java.util.HashMap;

import calmevex.api.UserInfoResponse;
import calmevex.request.SubmitDeviceRequest;
import calmevex.request.TaskListRequest;
import calmevex.request.UserInfoRequest;
import calmevex.response.TaskListResponse;
import calmevex.utils.CashTextUtils;
import wechat.WeChatAuth;

/**
 * 用户缓存：保存和恢复用户（"sdk_user_info"、"user_token"），没有 token 时登录，
 * 从服务器刷新用户信息和任务列表
 */
public class LYUserCacheUtils {

    public static final String TAG = "UserCacheUtils";

    /**
     * Used by every instance method for config access, requests and broadcasts.
     */
    public Context context;

    public LYUserCacheUtils(Context context) {
        this.context = context;
    }

    /**
     * 恢复缓存的用户；没有 token 时先登录，然后刷新用户信息和任务列表，并上报一次设备信息
     */
    public static void restoreUserInfo(Context context) {
        // A fresh instance carries the context into the nested callbacks below.
        final LYUserCacheUtils cacheUtils = new LYUserCacheUtils(context);
        String json = LYConfigUtils.getString(context, "sdk_user_info");
        String token = LYConfigUtils.getString(context, "user_token");
        // Restoring is best-effort: missing or unparsable JSON leaves the manager's user as it
        // was, and the login or refresh below still runs.
        if (!TextUtils.isEmpty(json)) {
            try {
                LYUserInfo userInfo = new Gson().fromJson(json, LYUserInfo.class);
                if (userInfo != null) {
                    // The saved token fills in for a stored user that has none, so later reads of
                    // the user's token see it.
                    if (TextUtils.isEmpty(userInfo.token)) {
                        userInfo.token = token;
                    }
                    LYGameTaskManager.getInstance().setUserInfo(userInfo);
                }
            } catch (Exception e) {
                LYLog.e(TAG, "restoreUserInfo: " + e);
            }
        }
        // Runs only after both the user info and the task list load; the device report is sent
        // with no listener.
        final OnSucceedListener refreshListener = new OnSucceedListener() {
            @Override
            public void onSucceed() {
                SubmitDeviceRequest.Builder builder = new SubmitDeviceRequest.Builder(cacheUtils.context);
                builder.token = getUserToken(cacheUtils.context);
                builder.build().request(null);
            }

            @Override
            public void onError(String msg) {
                LYLog.e(TAG, "refresh: " + msg);
            }
        };
        // Without a saved token, refresh would have nothing to send, so login runs first. A login
        // error ends the chain with only a log line.
        if (TextUtils.isEmpty(token)) {
            cacheUtils.login(new OnSucceedListener() {
                @Override
                public void onSucceed() {
                    cacheUtils.refresh(refreshListener);
                }

                @Override
                public void onError(String msg) {
                    LYLog.e(TAG, "login: " + msg);
                }
            });
        } else {
            cacheUtils.refresh(refreshListener);
        }
    }

    // 保存的 token，没有时用当前用户的 token
    public static String getUserToken(Context context) {
        // Config wins over memory: the manager's token is used only when nothing non-empty is
        // saved, which requires the manager to hold a user at that point.
        String token = LYConfigUtils.getString(context, "user_token");
        if (TextUtils.isEmpty(token) && LYGameTaskManager.getInstance() != null) {
            token = LYGameTaskManager.getInstance().getUserInfo().token;
        }
        return token;
    }

    /**
     * 设备登录（login 接口），在子线程请求，主线程回调
     */
    public void login(final OnSucceedListener listener) {
        // App ID and channel come from the manager, so the manager must be set up before login.
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        final HashMap<String, String> params = new HashMap<>();
        params.put("app_id", manager.getAppId());
        params.put("channel", manager.getChannel());
        params.put("device_id", LYDeviceUtils.getAndroidId(context));
        // The handler is bound to the main looper, so the post below lands on the main thread
        // whatever thread calls login.
        final Handler handler = new Handler(Looper.getMainLooper());
        LYRxJavaUtil.run(new Runnable() {
            @Override
            public void run() {
                String result = LYHttpUtils.postForm("https://sdk.taskplatform.example/ad-sdk/login", params);
                LYLog.d(TAG, "login: " + result);
                LYUserInfo userInfo = null;
                // This default message stays when the body is not JSON, when parsing throws, or
                // when the response has neither code 200 with data nor a msg.
                String msg = "登录失败";
                try {
                    JSONObject obj = new JSONObject(result);
                    // For example, {"code":401,"msg":"x"} reports x, while code 200 without a data
                    // object reports the default message.
                    if (obj.optInt("code") == 200 && obj.optJSONObject("data") != null) {
                        userInfo = new Gson().fromJson(obj.optJSONObject("data").toString(), LYUserInfo.class);
                    } else if (!TextUtils.isEmpty(obj.optString("msg"))) {
                        msg = obj.optString("msg");
                    }
                } catch (Exception e) {
                    LYLog.e(TAG, "login: " + e);
                }
                final LYUserInfo user = userInfo;
                final String errorMsg = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A parsed user without a token counts as a failure, since every later
                        // request sends the token.
                        if (user != null && !TextUtils.isEmpty(user.token)) {
                            user.isLogin = true;
                            LYGameTaskManager.getInstance().setUserInfo(user);
                            // Saving before onSucceed puts the token in config before refresh
                            // calls getUserToken.
                            save();
                            if (listener != null) {
                                listener.onSucceed();
                            }
                        } else if (listener != null) {
                            listener.onError(errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 刷新用户信息（get-user-info），成功后再加载任务列表（task-list）填入任务表
     */
    public void refresh(final OnSucceedListener listener) {
        UserInfoRequest.Builder builder = new UserInfoRequest.Builder(context);
        builder.token = getUserToken(context);
        builder.build().request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                // userInfo is read before the success check; the update path needs both a
                // successful response and a non-null user.
                LYUserInfo userInfo = ((UserInfoResponse) response).userInfo;
                if (response.isSuccess() && userInfo != null) {
                    userInfo.isLogin = true;
                    // The user-info response may omit the token; reusing the current one keeps the
                    // stored user and the later requests supplied with it.
                    if (TextUtils.isEmpty(userInfo.token)) {
                        userInfo.token = getUserToken(context);
                    }
                    LYGameTaskManager.getInstance().setUserInfo(userInfo);
                    save();
                    // The coin broadcast and the init callback both fire before the task list
                    // loads, so listeners see the new coins even if loadTaskList later fails.
                    CashTextUtils.sendBroadcast("UPDATE_COIN", context);
                    if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                        LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(userInfo);
                    }
                    // The same listener is passed on, so its onSucceed fires only after the task
                    // list has also loaded.
                    loadTaskList(listener);
                } else if (listener != null) {
                    listener.onError(response.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    // Network failures become one fixed message, and the exception itself is not
                    // passed on.
                    listener.onError("网络异常,请重试");
                }
            }
        });
    }

    /**
     * 任务列表：2xxx 放 achievementTaskMap，3xxx 放 taskCountMap，4xxx 放 loopTaskCountMap，其余放 taskInfoMap
     */
    public void loadTaskList(final OnSucceedListener listener) {
        TaskListRequest.Builder builder = new TaskListRequest.Builder(context);
        builder.token = getUserToken(context);
        // The request is constructed directly from the builder's context and the builder itself.
        new TaskListRequest(builder.mContext, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                // On failure the previous maps stay untouched, because clearing happens only after
                // a successful response.
                if (!response.isSuccess()) {
                    if (listener != null) {
                        listener.onError(response.getMsg());
                    }
                    return;
                }
                TaskListResponse taskListResponse = (TaskListResponse) response;
                LYGameTaskManager manager = LYGameTaskManager.getInstance();
                // All five maps are cleared before refilling so that tasks dropped by the server
                // disappear. Types are the keys, so a duplicate type keeps the last entry.
                manager.taskInfoMap.clear();
                manager.achievementTaskMap.clear();
                manager.taskCountMap.clear();
                manager.loopTaskCountMap.clear();
                manager.noviceTaskCountMap.clear();
                if (taskListResponse.taskList != null) {
                    for (LYTaskInfo taskInfo : taskListResponse.taskList) {
                        // Integer division picks the map: 2005 gives 2 for achievementTaskMap,
                        // 3012 gives 3, 4001 gives 4, and 1007 or 20000 fall to taskInfoMap.
                        int group = taskInfo.task_type / 1000;
                        if (group == 2) {
                            manager.achievementTaskMap.put(taskInfo.task_type, taskInfo);
                        } else if (group == 3) {
                            manager.taskCountMap.put(taskInfo.task_type, taskInfo);
                        } else if (group == 4) {
                            manager.loopTaskCountMap.put(taskInfo.task_type, taskInfo);
                        } else {
                            manager.taskInfoMap.put(taskInfo.task_type, taskInfo);
                        }
                    }
                }
                if (taskListResponse.noviceTaskList != null) {
                    for (LYTaskInfo taskInfo : taskListResponse.noviceTaskList) {
                        // Novice tasks go to their own map whatever their type, and
                        // LYDailyTasksViewNew falls back to that map.
                        manager.noviceTaskCountMap.put(taskInfo.task_type, taskInfo);
                    }
                }
                manager.taskList.clear();
                if (taskListResponse.h5TaskList != null) {
                    manager.taskList.addAll(taskListResponse.h5TaskList);
                }
                // The game amount list is passed to the manager only when present, whereas
                // amountList is cleared and refilled on every successful load.
                if (taskListResponse.gameAmountList != null) {
                    manager.setGameAmountList(taskListResponse.gameAmountList);
                }
                manager.amountList.clear();
                if (taskListResponse.amountList != null) {
                    manager.amountList.addAll(taskListResponse.amountList);
                }
                // Assigned even when null, which drops the previous sign group.
                manager.signTaskGroup = taskListResponse.signTaskGroup;
                // Both broadcasts go out after every map and list has been filled, so receivers
                // read the new data.
                CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", context);
                CashTextUtils.sendBroadcast("UPDATE_TASK_CHANGED", context);
                if (listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError("网络异常,请重试");
                }
            }
        });
    }

    // 保存当前用户和 token
    public void save() {
        // Serializes whatever user the manager holds. The token key is overwritten only with a
        // non-empty token, so an empty one keeps the previously saved token.
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        LYConfigUtils.setString(context, "sdk_user_info", new Gson().toJson(userInfo));
        if (!TextUtils.isEmpty(userInfo.token)) {
            LYConfigUtils.setString(context, "user_token", userInfo.token);
        }
    }

    /**
     * 微信登录：微信授权给出 code，wechat-login 接口把它绑定到当前用户（得到 openid），然后刷新用户信息
     */
    public void wechatAuthLogin(final OnSucceedListener listener) {
        // Uses the WeChat app ID from the manager; the code arrives in onCode.
        WeChatAuth.authorize(LYGameTaskManager.getInstance().getWxAppId(), new WeChatAuth.Callback() {
            @Override
            public void onCode(String code) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("token", getUserToken(context));
                params.put("code", code);
                final Handler handler = new Handler(Looper.getMainLooper());
                LYRxJavaUtil.run(new Runnable() {
                    @Override
                    public void run() {
                        // msg starts as an empty string, not null, because null marks success; a
                        // network or parse failure therefore reports an empty message to onError.
                        String msg = "";
                        try {
                            JSONObject obj = new JSONObject(LYHttpUtils.postForm("https://sdk.taskplatform.example/ad-sdk/wechat-login", params));
                            // Code 200 gives null; any other code gives the server's msg, which
                            // may itself be empty.
                            msg = obj.optInt("code") == 200 ? null : obj.optString("msg");
                        } catch (Exception e) {
                            LYLog.e(TAG, "wechatAuthLogin: " + e);
                        }
                        final String errorMsg = msg;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (errorMsg == null) {
                                    // After binding, refresh reloads the user so that the manager
                                    // receives the new openid and fresh task data.
                                    refresh(listener);
                                } else if (listener != null) {
                                    listener.onError(errorMsg);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
