/*
 * Static entry points for the task and withdrawal features, each firing one server request and
 * reporting through a caller-supplied callback. Most request methods build a throwaway Alias or
 * Default request, fill it from the shared user info in LYGameTaskManager, copy it into a fresh
 * request and call request() with an anonymous listener. Successful reward and withdrawal calls
 * change the cached user info, send the UPDATE_COIN broadcast and then call the callback.
 * Server-side failures pass the response's code and message on, exceptions are reported as code
 * 500, and the list loaders report 400 when LYGameTaskManager.getInstance() is null. commitTask
 * instead routes through NewCommitUtils, its listener classes and VerifyDialog.
 */
package com.jalbero.tasks2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYWithdrawalsInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.jalbero.tasks.web.request.LYWithdrawalsRecordRequest;
import com.jalbero.tasks2.impl.OnCoinCallback;
import com.jalbero.tasks2.model.AchievementSignInfo;
import com.jalbero.tasks2.model.CoinWithdrawalsItem;
import com.jalbero.tasks2.model.LatestWithdrawalsItem;
import com.jalbero.tasks2.model.SilverCoinWithdrawalsItem;
import com.jalbero.tasks2.util.NewCommitUtils;

import calmevex.utils.CashTextUtils;
import calmevex.api.AchievementSignListRequest;
import calmevex.api.AchievementSignResponse;
import calmevex.api.AchievementSignSubmitRequest;
import calmevex.api.AchievementSignSubmitResponse;
import calmevex.api.CoinWithdrawalsListRequest;
import calmevex.api.CoinWithdrawalsListResponse;
import calmevex.api.CoinWithdrawalsRequest;
import calmevex.api.CoinWithdrawalsResponse;
import calmevex.api.LatestWithdrawalsListRequest;
import calmevex.api.LatestWithdrawalsResponse;
import calmevex.api.SilverCoinWithdrawalsListRequest;
import calmevex.api.SilverCoinWithdrawalsRequest;
import calmevex.api.SilverCoinWithdrawalsResponse;
import calmevex.api.UserInfoResponse;
import calmevex.dialog.VerifyDialog;
import calmevex.response.WithdrawalsRecordResponse;
import calmevex.reward.NewUserRewardChecker;
import calmevex.reward.NewUserRewardRunnable;
import calmevex.listener.AchievementTaskCommitListener;
import calmevex.listener.DailyTaskRewardListener;
import calmevex.listener.TaskVerifyListener;
import calmevex.device.SimUtils;
import calmevex.request.DailyRewardRequest;
import calmevex.request.SubmitTaskRequest;

/**
 * Holds no state; every member is a static method, so calls do not share anything here beyond
 * LYGameTaskManager's user info.
 */
@Keep
public class NewTaskUtils {

    /**
     * 绑定微信
     * @param context 上下文
     */
    public static void WeChatLogin(Context context) {
        // The dialog is shown before the auth call starts and is dismissed in both callbacks, so a
        // listener that never calls back would leave it on screen.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("登录中");
        progressDialog.show();
        new LYUserCacheUtils(context).wechatAuthLogin(new OnSucceedListener() {
            @Override
            public void onError(String msg) {
                progressDialog.dismiss();
                // An empty error message falls back to the generic bind-failure text, so the user
                // always sees a toast.
                if (!TextUtils.isEmpty(msg)) {
                    LYToastUtils.show(context, msg);
                } else {
                    LYToastUtils.show(context, "绑定失败");
                }
            }

            @Override
            public void onSucceed() {
                progressDialog.dismiss();
                LYToastUtils.show(context, "绑定成功");
                // Other screens listening for UPDATE_USER_UI refresh their user display only after
                // a successful bind.
                CashTextUtils.sendBroadcast("UPDATE_USER_UI", context);
            }
        });
    }

    /**
     * 提现接口
     * @param context 上下文
     * @param item 金币提现项参数
     * @param onCoinCallback 金币回调
     */
    public static void coinWithdrawals(Context context, CoinWithdrawalsItem item, OnCoinCallback onCoinCallback) {
        // The Alias instance only carries token and withdrawals_id; the copy made on the next
        // lines is the request actually sent.
        CoinWithdrawalsRequest builder = new CoinWithdrawalsRequest.Alias(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = item.withdrawals_id;
        new CoinWithdrawalsRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) {
            }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    CoinWithdrawalsResponse response = (CoinWithdrawalsResponse) baseResponse;
                    // The cached user info object is changed in place and then handed back through
                    // updateUserInfo. With withdrawals_count 2 and withdrawals_limit 3, a success
                    // leaves 3 and 2.
                    LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                    userInfo.coin = response.coin;
                    userInfo.isWithdrawals = true;
                    userInfo.withdrawals_count += 1;
                    userInfo.withdrawals_limit -= 1;
                    // Any positive extra_withdrawals marks the extra quota as used, however many
                    // extra withdrawals remain.
                    if (userInfo.extra_withdrawals > 0) {
                        userInfo.extra_withdrawals_used = true;
                    }
                    // An empty segment from the server keeps the previously stored segment instead
                    // of clearing it.
                    if (!TextUtils.isEmpty(response.customGmUserSegment)) {
                        userInfo.custom_gm_user_segment = response.customGmUserSegment;
                    }
                    LYGameTaskManager.getInstance().updateUserInfo(userInfo);
                    // The broadcast goes out before the callback, so listeners may redraw balances
                    // before the caller's own handler runs.
                    CashTextUtils.sendBroadcast("UPDATE_COIN", context);
                    if (onCoinCallback != null) {
                        // The first argument is the new gold balance from the response and the
                        // silver slot is 0; silverCoinWithdrawals uses the opposite slots.
                        onCoinCallback.onResult(response.coin, 0);
                    }
                } else {
                    if (onCoinCallback != null) {
                        onCoinCallback.onError(baseResponse.getResultCode(), baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                // A null exception produces no callback at all, so the caller is left waiting.
                if (onCoinCallback != null && exception != null) {
                    onCoinCallback.onError(500, exception.getMessage());
                }
            }
        });
    }

    /**
     * 提交任务奖励
     * @param context 上下文
     * @param type 任务类型：获取金币的类型
     * @param taskType 任务项返回id
     * @param onCoinCallback 金币回调
     */
    public static void commitTask(Context context, NewCommitUtils.Type type, int taskType, @NonNull OnCoinCallback onCoinCallback) {
        // Branches on the ordinal of the type, not on its constant names, so reordering
        // NewCommitUtils.Type changes which branch runs. Ordinals other than 0, 1 and 2 do nothing
        // and never call the callback.
        switch (type.ordinal()) {
            case 2: {
                // 领取任务奖励
                NewCommitUtils newCommitUtils = new NewCommitUtils(context);
                // Looks up three maps in turn, and the prefix records which one matched: the
                // achievement map gives "DailyTask_", the task count map "AchievementTask_", and
                // the loop map "LoopTask_". When no map holds the task, the prefix stays
                // "LoopTask_" but the null check below rejects it anyway.
                LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
                String rewardPrefix = "DailyTask_";
                if (taskInfo == null) {
                    taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
                    rewardPrefix = "AchievementTask_";
                }
                if (taskInfo == null) {
                    taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
                    rewardPrefix = "LoopTask_";
                }

                // The id is prefix, task type, "_" and the current time in milliseconds, with the
                // user id added by appendToString. For prefix DailyTask_, type 7 and time 123456
                // it starts with DailyTask_7_123456.
                String taskId = CashTextUtils.appendToString(new StringBuilder().append(rewardPrefix).append(taskType).append("_")
                        .append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);

                if (taskInfo != null) {
                    LYLog.d("NewTaskUtil", CashTextUtils.newBuilder("getDailyTaskReward: ").append(taskInfo.task_name).append("|max=").append(taskInfo.max).append("_count=").append(taskInfo.count).toString());
                    // Claiming is allowed only once progress has reached max and task_status is
                    // not 1. With max 5, count 3 is refused as unfinished; count 5 with status 0
                    // sends the request.
                    if (taskInfo.count < taskInfo.max) {
                        onCoinCallback.onError(taskType, "该任务未完成，无法领取");
                    } else if (taskInfo.task_status == 1) {
                        onCoinCallback.onError(taskType, "该任务奖励已领取，不要重复提交");
                    } else {
                        DailyRewardRequest.Builder builder = new DailyRewardRequest.Builder(newCommitUtils.context);
                        builder.taskId = taskId;
                        builder.taskType = taskType;
                        // The server gets max as the count only for achievement tasks; every other
                        // task sends 0.
                        builder.taskCount = taskInfo.is_achievement == 1 ? taskInfo.max : 0;
                        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                        new DailyRewardRequest(builder.context, builder).request(new DailyTaskRewardListener(newCommitUtils, taskType, onCoinCallback));
                    }
                } else {
                    onCoinCallback.onError(taskType, "无效的任务");
                }
                break;
            }
            case 1: {
                NewCommitUtils newCommitUtils = new NewCommitUtils(context);
                // 完成成就任务、新手任务,完成循环任务
                LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
                String rewardPrefix = "DailyTask_";
                if (taskInfo == null) {
                    taskInfo = LYGameTaskManager.getInstance().getTaskCountMap().get(taskType);
                    rewardPrefix = "AchievementTask_";
                }
                if (taskInfo == null) {
                    taskInfo = LYGameTaskManager.getInstance().getLoopTaskCountHashMap().get(taskType);
                    rewardPrefix = "LoopTask_";
                }
                String taskId = CashTextUtils.appendToString(new StringBuilder().append(rewardPrefix).append(taskType).append("_")
                        .append(System.currentTimeMillis()), LYGameTaskManager.getInstance().getUserInfo().user_id);
                if (taskInfo != null) {
                    LYLog.d("NewTaskUtil", CashTextUtils.newBuilder("commitAchievementTask: ").append(taskInfo.task_name).append("|max=").append(taskInfo.max).append("_count=").append(taskInfo.count).toString());
                    // Reporting progress is the reverse check of claiming: a task whose count
                    // already reached max is refused. With max 5, count 4 is submitted and count 5
                    // is rejected.
                    if (taskInfo.count >= taskInfo.max) {
                        onCoinCallback.onError(taskType, "该任务已完成");
                    } else {
                        SubmitTaskRequest.Builder builder = new SubmitTaskRequest.Builder(newCommitUtils.context);
                        builder.taskId = taskId;
                        builder.taskType = taskType;
                        // max is sent as the count for achievement or loop tasks and 0 otherwise;
                        // setTaskCount returns the builder that is then built and sent.
                        SubmitTaskRequest.Builder countBuilder = builder.setTaskCount(taskInfo.is_achievement == 1 || taskInfo.is_loop == 1 ? taskInfo.max : 0);
                        countBuilder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                        countBuilder.build().request(new AchievementTaskCommitListener(newCommitUtils, taskType, onCoinCallback));
                    }
                } else {
                    onCoinCallback.onError(taskType, "无效的任务");
                }
                break;
            }
            case 0: {
                // 解答验证
                NewCommitUtils newCommitUtils = new NewCommitUtils(context);
                // The verify state is refreshed before the fail count is read, so the count
                // checked is the current one.
                VerifyDialog.refreshVerify(newCommitUtils.context);
                int count = VerifyDialog.getFailCount(newCommitUtils.context);
                // Three or more failed verifications, or an abnormal device, only shows a toast;
                // onCoinCallback is not called on either path.
                if (count >= 3) {
                    LYToastUtils.show(newCommitUtils.context, "帐号异常,未通过验证");
                } else if (SimUtils.isDeviceAbnormal(newCommitUtils.context)) {
                    LYToastUtils.show(newCommitUtils.context, "设备异常");
                } else {
                    boolean needVerify = false;
                    // Types 2, 36, 32, 31 and 34 share one rule: a check is required when the
                    // stored count is a positive multiple of 5. Count 10 requires it, while 0 and
                    // 7 do not; any other type is submitted directly.
                    if (taskType == 2) { // 任务的提交类型
                        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
                        if (taskInfo != null && taskInfo.count > 0 && taskInfo.count % 5 == 0) {
                            needVerify = true;
                        }
                    } else if (taskType == 36) { // 任务的提交类型
                        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
                        if (taskInfo != null && taskInfo.count > 0 && taskInfo.count % 5 == 0) {
                            needVerify = true;
                        }
                    } else if (taskType == 32) { // 任务的提交类型
                        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
                        if (taskInfo != null && taskInfo.count > 0 && taskInfo.count % 5 == 0) {
                            needVerify = true;
                        }
                    } else if (taskType == 31) { // 任务的提交类型
                        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
                        if (taskInfo != null && taskInfo.count > 0 && taskInfo.count % 5 == 0) {
                            needVerify = true;
                        }
                    } else if (taskType == 34) { // 任务的提交类型
                        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
                        if (taskInfo != null && taskInfo.count > 0 && taskInfo.count % 5 == 0) {
                            needVerify = true;
                        }
                    }
                    // Both paths end in a submit with the same task type and zero arguments; the
                    // dialog's TaskVerifyListener receives them so the submit can follow a passed
                    // check.
                    if (needVerify) {
                        VerifyDialog verifyDialog = new VerifyDialog(newCommitUtils.context, new TaskVerifyListener(newCommitUtils, taskType, 0, 0, onCoinCallback));
                        verifyDialog.show();
                    } else {
                        newCommitUtils.submit(taskType, 0, 0, onCoinCallback);
                    }
                }
                break;
            }
        }
    }

    /**
     * 显示新用户奖励对话框
     * @param context 上下文
     * @param dismissListener 对话框关闭回调
     */
    public static void newUserReward(Context context, DialogInterface.OnDismissListener dismissListener) {
        // new Handler() binds to the calling thread's Looper and needs one to exist. With zero
        // delay the runnable runs after the current message, not inline.
        if (NewUserRewardChecker.isNewUserRewardEnabled()) {
            // When the reward is disabled nothing is posted, and dismissListener is not called
            // from here.
            new Handler().postDelayed(new NewUserRewardRunnable(context, dismissListener), 0);
        }
    }

    /**
     * 银币提现接口
     * @param context 上下文
     * @param item 银币提现项参数
     * @param onCoinCallback 银币回调
     */
    public static void silverCoinWithdrawals(Context context, SilverCoinWithdrawalsItem item, OnCoinCallback onCoinCallback) {
        // Mirrors coinWithdrawals but sends a SilverCoinWithdrawalsRequest built from the silver
        // item's withdrawals_id.
        SilverCoinWithdrawalsRequest builder = new SilverCoinWithdrawalsRequest.Alias(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = item.withdrawals_id;
        new SilverCoinWithdrawalsRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) {
            }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    // A successful response is read as UserInfoResponse for the new silver balance
                    // and the segment.
                    UserInfoResponse response = (UserInfoResponse) baseResponse;
                    LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                    userInfo.silver_coin = response.silverCoin;
                    userInfo.isWithdrawals = true;
                    // The same withdrawal counters change as in the gold path, so gold and silver
                    // withdrawals draw on one shared count and limit.
                    userInfo.withdrawals_count += 1;
                    userInfo.withdrawals_limit -= 1;
                    if (userInfo.extra_withdrawals > 0) {
                        userInfo.extra_withdrawals_used = true;
                    }
                    if (!TextUtils.isEmpty(response.customGmUserSegment)) {
                        userInfo.custom_gm_user_segment = response.customGmUserSegment;
                    }
                    LYGameTaskManager.getInstance().updateUserInfo(userInfo);

                    CashTextUtils.sendBroadcast("UPDATE_COIN", context);

                    if (onCoinCallback != null) {
                        // The gold slot is 0 and the second argument is the new silver balance,
                        // the reverse of coinWithdrawals.
                        onCoinCallback.onResult(0, response.silverCoin);
                    }
                } else {
                    if (onCoinCallback != null) {
                        onCoinCallback.onError(baseResponse.getResultCode(), baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                if (onCoinCallback != null && exception != null) {
                    onCoinCallback.onError(500, exception.getMessage());
                }
            }
        });
    }

    /**
     * 获取提现记录列表
     * @param context 上下文
     * @param page 分页，当前返回第几页面的列表
     * @param size 分页，每页返回条数
     * @param callBack 返回回调
     */
    public static void getWithdrawalsRecordList(Context context, int page, int size, LYWithdrawalsInfo.OnCallBack callBack) {
        // Fails fast with code 400 when the manager is missing, before the token is read; the
        // callback is optional throughout.
        if (LYGameTaskManager.getInstance() == null) {
            if (callBack != null) {
                callBack.onLoadFail(400, "SDK 初始化异常");
            }
            return;
        }
        // The Default instance only collects token, page and size; the copy constructor moves them
        // into the request that is signed and sent.
        LYWithdrawalsRecordRequest request = new LYWithdrawalsRecordRequest.Default(context);
        request.token = LYGameTaskManager.getInstance().getUserInfo().token;
        request.page = page;
        request.size = size;
        new LYWithdrawalsRecordRequest(request.mContext, request).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) { }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    WithdrawalsRecordResponse withdrawalsRecordResponse = (WithdrawalsRecordResponse) baseResponse;
                    // 返回提现记录列表
                    if (callBack != null) callBack.onLoadSucceed(withdrawalsRecordResponse.getListData());
                } else {
                    if (callBack != null)
                        callBack.onLoadFail(baseResponse.getResultCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callBack != null && exception != null) {
                    callBack.onLoadFail(500, exception.getMessage());
                }
            }
        });
    }

    /**
     * 获取实时提现列表
     * @param context 上下文
     * @param page 分页，当前返回第几页面的列表
     * @param size 分页，每页返回条数
     * @param callBack 返回实时提现列表回调
     */
    public static void getLatestWithdrawalsList(Context context, int page, int size, LatestWithdrawalsItem.OnCallBack callBack) {
        if (LYGameTaskManager.getInstance() == null) {
            if (callBack != null) {
                callBack.onLoadFail(400, "SDK 初始化异常");
            }
            return;
        }
        // No token is set here; this list request carries only page and size.
        LatestWithdrawalsListRequest builder = new LatestWithdrawalsListRequest.Alias(context);
        builder.page = page;
        builder.size = size;
        new LatestWithdrawalsListRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) { }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    LatestWithdrawalsResponse latestWithdrawalsResponse = (LatestWithdrawalsResponse) baseResponse;
                    // 返回 实时提现列表
                    if (callBack != null) callBack.onLoadSucceed(latestWithdrawalsResponse.getListData());
                } else {
                    if (callBack != null)
                        callBack.onLoadFail(baseResponse.getResultCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callBack != null && exception != null) {
                    callBack.onLoadFail(500, exception.getMessage());
                }
            }
        });
    }

    /**
     * 获取金币提现列表
     * @param context 上下文
     * @param callBack 返回金币提现列表回调
     */
    public static void getCoinWithdrawalsList(Context context, CoinWithdrawalsItem.OnCallBack callBack) {
        if (LYGameTaskManager.getInstance() == null) {
            if (callBack != null) {
                callBack.onLoadFail(400, "SDK 初始化异常");
            }
            return;
        }
        // Only the token is sent; this list has no paging arguments.
        CoinWithdrawalsListRequest builder = new CoinWithdrawalsListRequest.Alias(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new CoinWithdrawalsListRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) { }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    CoinWithdrawalsListResponse coinWithdrawalsResponse = (CoinWithdrawalsListResponse) baseResponse;
                    // 返回 金币提现列表
                    if (callBack != null) callBack.onLoadSucceed(coinWithdrawalsResponse.getListData());
                } else {
                    if (callBack != null)
                        callBack.onLoadFail(baseResponse.getResultCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callBack != null && exception != null) {
                    callBack.onLoadFail(500, exception.getMessage());
                }
            }
        });
    }

    /**
     * 获取银币提现列表
     * @param context 上下文
     * @param callBack 返回银币提现列表回调
     */
    public static void getSilverCoinWithdrawalsList(Context context, SilverCoinWithdrawalsItem.OnCallBack callBack) {
        if (LYGameTaskManager.getInstance() == null) {
            if (callBack != null) {
                callBack.onLoadFail(400, "SDK 初始化异常");
            }
            return;
        }
        // Same shape as the gold list: token only, no paging.
        SilverCoinWithdrawalsListRequest builder = new SilverCoinWithdrawalsListRequest.Alias(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new SilverCoinWithdrawalsListRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) { }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    SilverCoinWithdrawalsResponse silverCoinWithdrawalsResponse = (SilverCoinWithdrawalsResponse) baseResponse;
                    // 返回 银币提现列表
                    if (callBack != null) callBack.onLoadSucceed(silverCoinWithdrawalsResponse.getListData());
                } else {
                    if (callBack != null)
                        callBack.onLoadFail(baseResponse.getResultCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callBack != null && exception != null) {
                    callBack.onLoadFail(500, exception.getMessage());
                }
            }
        });
    }

    /**
     * 获取累签信息
     * @param context 上下文
     * @param callBack 返回累签信息回调
     */
    public static void getAchievementSignInfo(Context context, AchievementSignInfo.OnCallBack callBack) {
        if (LYGameTaskManager.getInstance() == null) {
            if (callBack != null) {
                callBack.onLoadFail(400, "SDK 初始化异常");
            }
            return;
        }
        // The response payload from getData is cast to AchievementSignInfo before it is passed to
        // the callback.
        AchievementSignListRequest builder = new AchievementSignListRequest.Alias(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new AchievementSignListRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) { }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    AchievementSignResponse signResponse = (AchievementSignResponse) baseResponse;
                    if (callBack != null) callBack.onLoadSucceed((AchievementSignInfo) signResponse.getData());
                } else {
                    if (callBack != null)
                        callBack.onLoadFail(baseResponse.getResultCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callBack != null && exception != null) {
                    callBack.onLoadFail(500, exception.getMessage());
                }
            }
        });
    }

    /**
     * 累签奖励接口
     * @param context 上下文
     * @param achievementSignId 累签项id
     * @param onCoinCallback 金币回调
     */
    public static void submitAchievementSign(Context context, int achievementSignId, OnCoinCallback onCoinCallback) {
        if (LYGameTaskManager.getInstance() == null) {
            if (onCoinCallback != null) {
                onCoinCallback.onError(400, "SDK 初始化异常");
            }
            return;
        }
        // The sign item id and token are the only fields set before the request is copied and
        // sent.
        AchievementSignSubmitRequest builder = new AchievementSignSubmitRequest.Alias(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.achievementSignId = achievementSignId;
        new AchievementSignSubmitRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse baseResponse) { }

            @Override
            public void onResponse(LYBaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    AchievementSignSubmitResponse signResponse = (AchievementSignSubmitResponse) baseResponse;
                    // The new balance is written straight into the cached user info object;
                    // updateUserInfo is not called on this path, unlike the withdrawal methods.
                    LYGameTaskManager.getInstance().getUserInfo().coin = signResponse.coin;

                    CashTextUtils.sendBroadcast("UPDATE_COIN", context);

                    // The callback gets rewardCoin, the amount granted, while the balance itself
                    // was stored above; withdrawals pass the balance instead.
                    if (onCoinCallback != null) onCoinCallback.onResult(signResponse.rewardCoin, 0);

                    // The segment is pushed to the ad manager only when it is non-empty and an ad
                    // manager exists, and only after the callback has run.
                    if (!TextUtils.isEmpty(signResponse.customGmUserSegment) && LYAdManagerFactory.getLYAdManager() != null) {
                        LYAdManagerFactory.getLYAdManager().setCustomGMUserSegment(signResponse.customGmUserSegment);
                    }
                } else {
                    if (onCoinCallback != null)
                        onCoinCallback.onError(baseResponse.getResultCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                // As elsewhere, a null exception is dropped without calling the callback.
                if (onCoinCallback != null && exception != null) {
                    onCoinCallback.onError(500, exception.getMessage());
                }
            }
        });
    }
}
