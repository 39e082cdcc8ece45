/*
 * Keeps one process-wide manager for a reward-task SDK. init builds it or reuses it; the
 * constructor checks the params, registers the power, package-install and task-update receivers,
 * reads the WebView user agent and starts a one-second timer that moves the cached network time
 * forward. The task maps, H5 task list and amount lists are shared state, read by the commit,
 * loop-task and withdrawal helpers. Most show and open methods dismiss the static instance of one
 * dialog class, then build and show a fresh one. onPause and onResume store an offline start time
 * and foreground duration in config storage, and destroy clears the instance, the timer, the lists
 * and the receivers.
 */
package com.jalbero.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.BatteryManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYAesUtils;
import com.jalbero.base.utils.LYBase64;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYFormatUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.config.LYSdkPage;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.dialog.HealthTipsDialog;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.floatball.FloatBallManager;
import com.jalbero.tasks.impl.OnActivityActiveListener;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.impl.OnMoneyTaskCallback;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.IGameUser;
import com.jalbero.tasks.model.LYAmountInfo;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYNewUserTaskProgress;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskCount;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.model.MainTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.task.RewardVideoUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import io.reactivex.disposables.Disposable;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import calmevex.callback.TaskCallback;
import calmevex.data.LYAdReportUtils;
import calmevex.dialog.AchievementDialog;
import calmevex.dialog.AchievementTabListener;
import calmevex.dialog.AppTaskDialog;
import calmevex.dialog.BankDialog;
import calmevex.dialog.BindWeChatDialog;
import calmevex.dialog.CoinCashDialog;
import calmevex.dialog.CoinReceiveDialog;
import calmevex.dialog.CpdActiveDialog;
import calmevex.dialog.CustomDialog;
import calmevex.dialog.DailySignDialog;
import calmevex.dialog.DailyTaskSignDialog;
import calmevex.dialog.FloatRedPacketDialog;
import calmevex.dialog.H5TaskDialog;
import calmevex.dialog.InviteEntranceDialog;
import calmevex.dialog.LevelUpDialog;
import calmevex.dialog.LotteryDialog;
import calmevex.dialog.MainTaskDialog;
import calmevex.dialog.NewWelfareDialog;
import calmevex.dialog.RedPacketDialog;
import calmevex.dialog.RewardCoinDialog;
import calmevex.dialog.RewardDialog;
import calmevex.dialog.SettingDialog;
import calmevex.dialog.SignRewardDialog;
import calmevex.dialog.SurpriseRedPacketDialog;
import calmevex.dialog.SurpriseRewardVideoListener;
import calmevex.dialog.TaskRewardDialog;
import calmevex.dialog.TipDialog;
import calmevex.dialog.VideoAwardDialog;
import calmevex.dialog.VideoCoinNeedDialog;
import calmevex.dialog.VipTaskDialog;
import calmevex.dialog.WebPageDialog;
import calmevex.dialog.WithdrawDetailDialog;
import calmevex.dialog.WithdrawDialog;
import calmevex.listener.ManagerAdReportListener;
import calmevex.listener.ManagerDownloadListener;
import calmevex.request.AdReportRequest;
import calmevex.request.MainTaskRequest;
import calmevex.request.MoneyTaskRequest;
import calmevex.request.SubmitGameDataRequest;
import calmevex.response.MainTaskResponse;
import calmevex.response.MoneyTaskResponse;
import calmevex.utils.CashTextUtils;
import calmevex.update.AppUpdateChecker;
import calmevex.update.AppUpdateTask;
import calmevex.utils.RawResourceUtils;
import calmevex.device.SimUtils;
import calmevex.utils.WebTimeSyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class LYGameTaskManager {
    /**
     * Set by init and cleared by destroy. getInstance returns it as is, so the static helpers that
     * dereference getInstance() without a check must only run between init and destroy.
     */
    public static LYGameTaskManager sInstance;
    /**
     * Always the application context, so the receivers registered in the constructor and
     * unregistered in destroy go through the same Context object.
     */
    public final Context context;
    public OnInitCallback initCallback;
    /**
     * Read once from a throwaway WebView in the constructor. It stays null if that WebView can't
     * be built.
     */
    public String userAgent;

    public OnActivityActiveListener activeListener;
    /**
     * Only ever set to true, in onResume, so isResumed reports whether onResume has run at least
     * once on this instance.
     */
    public boolean resumed;
    /**
     * Wall-clock millis of the last onResume. onPause turns it into a foreground duration and
     * resets it to 0, so a second onPause with no resume between adds nothing.
     */
    public long resumeTime;
    /**
     * Filled by refreshOfflineTime and handed out once: getOfflineSecondTime returns it and zeroes
     * it, so a second read gives 0.
     */
    public long offlineSeconds;
    /**
     * Network time in millis. 0 means not synced yet: the timer only advances a positive value,
     * and the offline-time methods fall back to System.currentTimeMillis() when it is 0.
     */
    public long webTime;

    /**
     * Static and mutable, so a host can replace the page before calling showPrivacy; showProtocol
     * reads protocolUrl the same way.
     */
    @Keep
    public static String privacyUrl = "http://www.vendor.example/privacy_app.html";
    @Keep
    public static String protocolUrl = "http://www.vendor.example/user_app.html";

    /**
     * Replaced by each showFloatBallView call. notifyWebTime refreshes whichever manager is stored
     * here on every timer tick.
     */
    public FloatBallManager floatBallManager;

    /**
     * Handle of the one-second loop. startTimer checks it so that only one loop runs, and destroy
     * disposes it and sets it to null.
     */
    public Disposable timerDisposable;

    /**
     * Replaced whole by setUserInfo and cleanUserInfo. getUserInfo and getGameUserInfo recreate an
     * empty one when it is null.
     */
    public LYUserInfo userInfo = new LYUserInfo();
    public MainTaskInfo mainTaskInfo;
    /**
     * Task maps keyed by task type. This class only reads and clears them. commitTask and
     * getTaskCount look in taskInfoMap and then noviceTaskCountMap; commitAchievementTask and
     * commitOtherTask look in achievementTaskMap, then taskCountMap, then loopTaskCountMap.
     */
    public final HashMap<Integer, LYTaskInfo> taskInfoMap = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> noviceTaskCountMap = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> achievementTaskMap = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> taskCountMap = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> loopTaskCountMap = new HashMap<>();
    /**
     * Cache refilled from the decrypted game_info each time getGameDataHashMap runs; callers get
     * this same map object back.
     */
    public final HashMap<String, String> gameDataMap = new HashMap<>();
    /**
     * H5 tasks. hasH5Task and openH5Page both look for the first non-null entry whose count is
     * still below max.
     */
    public final List<LYTaskInfo> taskList = new ArrayList<>();
    /**
     * Withdrawal tiers, split by is_special == 1. The lookups below write videoCoinNeed into the
     * shared entries themselves.
     */
    public final List<LYGameAmountInfo> gameAmountList = new ArrayList<>();
    public final List<LYAmountInfo> amountList = new ArrayList<>();
    /**
     * Cleared at the start of each fetchMoneyTask, so it is null while a fetch is pending or after
     * a fetch fails.
     */
    public LYVipTaskInfo vipTaskInfo;
    /**
     * Built in fetchMoneyTask's onPretreatment from the response's count and max, separately from
     * vipTaskInfo.
     */
    public LYVipTaskInfo moneyVipTaskInfo;

    public LYSignTaskGroup signTaskGroup;

    public LYSdkParams sdkParams;

    /**
     * Null until the first addTaskCountUpdateCallBack. The receivers copy it to a local before the
     * null check, because destroy can set the field to null.
     */
    public List<OnTaskCountUpdateCallBack> taskCountCallbacks = null;

    /**
     * Stays -1 when the constructor rejects the params, and becomes 1 after the constructor
     * registers everything. init and isRecycle treat -1 as an instance that must be rebuilt.
     */
    public int state = -1;

    public boolean started = false;

    /**
     * A pending ad click. reportAdEventFull stores the pair when reportType is 2, and
     * packageReceiver uses it and clears it on the next package install.
     */
    public String adPlatform, adType;

    /**
     * Stores the context, callback and params first. Each failed check then calls
     * callback.onError(500, ...) and returns before any receiver or timer exists, so the callback
     * must not be null when the params may be bad.
     */
    public LYGameTaskManager(Context context, LYSdkParams params, OnInitCallback callback) {
        this.context = context.getApplicationContext();
        this.initCallback = callback;
        this.sdkParams = params;
        // A return here leaves state at -1, so the next init call builds a new instance instead of
        // reusing this one.
        if (sdkParams == null) {
            LYLog.e("LYGameTaskManager", "SdkParams is null");
            callback.onError(500, "SdkParams is null");
            return;
        }
        if (TextUtils.isEmpty(sdkParams.appId)) {
            LYLog.e("LYGameTaskManager", "SdkParams appId not found");
            callback.onError(500, "SdkParams appId not found");
            return;
        }
        if (TextUtils.isEmpty(params.wxAppId) || TextUtils.isEmpty(params.wxSecretId)) {
            LYLog.e("LYGameTaskManager", "SdkParams wxAppId or wxSecretId not found");
            callback.onError(500, "SdkParams wxAppId or wxSecretId not found");
            return;
        }
        EncrypUtils.checkSign(this.context, "");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
        // battery state at once and the charging flag is set right away.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Unregistering a receiver that was never registered throws IllegalArgumentException. The
        // catch keeps that from stopping the registration after it; the same pattern repeats for
        // the other two receivers.
        try {
            this.context.unregisterReceiver(powerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.context.registerReceiver(powerReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter packFilter = new IntentFilter();
        packFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED intents carry a "package:" data URI, and a filter with no data scheme
        // would not match them.
        packFilter.addDataScheme("package");
        try {
            this.context.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.context.registerReceiver(packageReceiver, packFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter myFilter = new IntentFilter();
        // Custom action that fetchMoneyTask broadcasts through CashTextUtils.sendBroadcast after
        // each server answer.
        myFilter.addAction("UPDATE_TASK_COUNT");
        try {
            this.context.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.context.registerReceiver(updateReceiver, myFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only built to read the default user agent string. WebView construction fails off the
            // main thread, and that failure lands in the catch and leaves userAgent null.
            WebView webView = new WebView(this.context);
            webView.layout(0, 0, 0, 0);
            this.userAgent = webView.getSettings().getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when every check passed, so a rejected instance has no timer until init
        // reuses or rebuilds it.
        startTimer();
        state = 1;
    }

    /**
     * Turns the three power actions into one charging flag kept by SimUtils.
     */
    public BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                LYLog.d("LYGameTaskManager", "action:" + action);
                if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                    SimUtils.setCharging(context, true);
                } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                    SimUtils.setCharging(context, false);
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    // -1 is the fallback when the extra is missing, and it falls to the
                    // not-charging branch below.
                    int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    LYLog.d("LYGameTaskManager", "batteryStatus: " + batteryStatus);
                    // CHARGING and FULL both count as charging, so a full battery still on the
                    // cable keeps the flag true. DISCHARGING, NOT_CHARGING and unknown all clear
                    // it.
                    if (BatteryManager.BATTERY_STATUS_CHARGING == batteryStatus || BatteryManager.BATTERY_STATUS_FULL == batteryStatus) {
                        SimUtils.setCharging(context, true);
                    } else {
                        SimUtils.setCharging(context, false);
                    }
                }
            }
        }
    };

    /**
     * On each install, tells the task-count callbacks. When an ad click is pending, it also
     * launches the new app, reports an ad event with reportType 3 and records the package in the
     * third_wake_ad table.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                LYLog.i("LYGameTaskManager", "action: " + action);
            }
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The data string looks like "package:com.example.app", and getSchemeSpecificPart
                // gives back "com.example.app".
                String pkgName = URI.create(intent.getDataString()).getSchemeSpecificPart();
                if (!TextUtils.isEmpty(pkgName)) {
                    // Every registered callback gets install(pkgName), whether or not the install
                    // followed an ad click.
                    List<OnTaskCountUpdateCallBack> callBacks = taskCountCallbacks;
                    if (callBacks != null) {
                        for (OnTaskCountUpdateCallBack callBack : callBacks) {
                            callBack.install(pkgName);
                        }
                    }
                    // Runs only when reportAdEventFull stored a reportType 2 click. Clearing both
                    // fields right after means only the first install after that click is handled
                    // here.
                    if (!TextUtils.isEmpty(adPlatform) && !TextUtils.isEmpty(adType)) {
                        LYPackageUtils.openApp(LYGameTaskManager.this.context, pkgName);
                        CashTextUtils.appendAndLog(new StringBuilder().append("onAdReport: adPlatform=").append(adPlatform)
                                .append("|adType=").append(adType).append("|reportType=").append(3)
                                .append("|packageName="), pkgName, "LYGameTaskManager");
                        reportAdEvent(adPlatform, adType, 3);
                        adPlatform = adType = null;
                        // The host app's own package is skipped. Any other package gets a row only
                        // when the query finds none, so a package is recorded once with webTime (0
                        // if not synced yet) and status 0.
                        Context appContext = LYGameTaskManager.this.context;
                        LYLog.d("ThirdAdWakeUpDBUtils", "addThirdWakeUpAd: " + pkgName);
                        // 记录由广告安装的第三方应用，已记录过的不再重复写入
                        if (!pkgName.equals(appContext.getPackageName())) {
                            SQLiteDatabase database = null;
                            Cursor cursor = null;
                            try {
                                database = LYAdReportUtils.getDatabase(appContext);
                                // The package name is bound as a query argument instead of being
                                // joined into the SQL text.
                                cursor = database.rawQuery("select * from third_wake_ad where packageName=?",
                                        new String[]{pkgName});
                                if (cursor == null || cursor.getCount() == 0) {
                                    database.execSQL("insert into third_wake_ad (packageName,installTime,status) values(?,?,?)",
                                            new Object[]{pkgName,
                                                    Long.valueOf(LYGameTaskManager.getInstance().webTime),
                                                    Integer.valueOf(0)});
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } finally {
                                // Cursor and database are both closed on every path, including
                                // after a caught SQLException.
                                if (cursor != null) {
                                    cursor.close();
                                }
                                if (database != null) {
                                    database.close();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Fans one UPDATE_TASK_COUNT broadcast out as update() on every registered callback. Nothing
     * happens when none are registered.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                LYLog.d("LYGameTaskManager", "action: " + action);
            }
            if ("UPDATE_TASK_COUNT".equals(action)) {
                List<OnTaskCountUpdateCallBack> callBacks = taskCountCallbacks;
                if (callBacks != null) {
                    for (OnTaskCountUpdateCallBack callBack : callBacks) {
                        callBack.update();
                    }
                }
            }
        }
    };

    @Keep
    public static void checkAppUpdate(Context context, boolean isAutoDownload) {
        AppUpdateChecker appUpdateCheckInfo = new AppUpdateChecker(context);
        appUpdateCheckInfo.autoDownload = isAutoDownload;
        new Thread(new AppUpdateTask(appUpdateCheckInfo)).start();
    }

    @Keep
    public static float coinChangeYuan(int coin) {
        return LYFormatUtils.formatFloatRound((1.0f * coin) / LYGameTaskManager.getInstance().getUserInfo().coinRate);
    }

    /**
     * 上报成就任务
     *
     * @param type 任务类型
     */
    @Keep
    public static void commitAchievementTask(LYTaskCommitUtils.TaskType type) {
        // Runs the LYTaskCommitUtils chain getTaskInfo then getPutTaskId, then commits with the
        // manager's application context. showNextLevel calls the same two steps in the other
        // order.
        LYTaskCommitUtils.getInstance().getTaskInfo(type).getPutTaskId(type).commintTask(getInstance().context);
    }

    public static int applyCoinOffset(int count) {
        // Adds the user's per-account offset to a coin count; for example 50 with an offset of 5
        // gives 55. It is used for withdrawal coin needs and money-task maxima.
        return count + LYGameTaskManager.getInstance().getUserInfo().offset;
    }

    @Keep
    private HashMap<String, String> getGameData() {
        if (!LYGameTaskManager.getInstance().getUserInfo().isLogin) {
            return new HashMap<>();
        }
        String gameInfo = LYGameTaskManager.getInstance().getUserInfo().game_info;
        if (!TextUtils.isEmpty(gameInfo)) {
            gameInfo = LYAesUtils.decrypt(gameInfo);
            try {
                HashMap<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject(gameInfo);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.optString(key);
                    map.put(key, value);
                }
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    @Keep
    public static LYGameTaskManager getInstance() {
        return sInstance;
    }

    /**
     * 获取网络时间
     *
     * @return 网络时间
     */
    @Keep
    public static long getWebTime() {
        // Returns 0 when there is no instance, the same value as a not-yet-synced time, so callers
        // can't tell the two apart.
        LYGameTaskManager manager = getInstance();
        if (manager != null) {
            return manager.webTime;
        }
        return 0;
    }

    /**
     * 初始化
     *
     * @param context  ApplicationContext
     * @param params   SdkParams
     * @param callback OnInitCallback
     */
    @Keep
    public synchronized static void init(final Context context, LYSdkParams params, OnInitCallback callback) {
        // The first call builds the instance, and so does a call after one whose params failed.
        // Later calls only make sure the timer runs, then replace the params and callback with the
        // new ones.
        if (sInstance == null || sInstance.state == -1) {
            sInstance = new LYGameTaskManager(context, params, callback);
        } else {
            sInstance.startTimer();
        }
        // On the reuse path the new params are stored without the constructor's checks; the appId
        // test below is the only check they get.
        sInstance.setSdkParams(params);
        sInstance.setInitCallback(callback);

        LYGameTaskManager instance = sInstance;
        // The ad manager is set up only when an appId exists. Its download and ad-report listeners
        // are wired to this instance, and the oaid is passed on only when it is not empty.
        if (instance.sdkParams != null && !TextUtils.isEmpty(instance.sdkParams.appId)) {
            LYAdManagerFactory.getInstance(instance.context, instance.sdkParams.appId, instance.sdkParams.channel, LYLog.EnableLog).init();
            if (LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setLYTTAppDownloadListener(new ManagerDownloadListener(instance));
                LYAdManagerFactory.getLYAdManager().setLYAdReportListener(new ManagerAdReportListener(instance));
                if (!TextUtils.isEmpty(instance.sdkParams.oaid)) {
                    LYAdManagerFactory.getLYAdManager().setOaid(instance.sdkParams.oaid);
                }
            }
        }  else {
            Log.e("LYGameTaskManager", "SDK params appId not found");
        }

        // Loads the cached user back from config storage before the time sync starts.
        LYUserCacheUtils.restoreUserInfo(context);

        // Runs once the network time sync succeeds. refreshOfflineTime needs a real webTime to
        // measure the time since the stored offline start. onError does nothing, so a failed sync
        // leaves webTime at 0 and the device clock is used as the fallback.
        OnSucceedListener succeedListener = new OnSucceedListener() {
            @Override
            public void onSucceed() {
                FloatRedPacketDialog.syncState(context);
                LYGameTaskManager.getInstance().refreshOfflineTime();
                LYGameTaskManager.getInstance().notifyWebTime();
            }

            @Override
            public void onError(String msg) {

            }
        };
        // Resetting to 0 keeps the timer from advancing an old value while the sync is in flight,
        // and notifyWebTime pushes that 0 to the ad manager and the float ball.
        getInstance().webTime = 0;
        getInstance().notifyWebTime();
        LYRxJavaUtil.run(new WebTimeSyncTask(succeedListener));
    }

    /**
     * 判断是否被回收
     *
     * @return true被回收 false未被回收
     */
    @Keep
    public static boolean isRecycle() {
        // True before init, after destroy, and when the last constructor rejected its params.
        if (sInstance == null) {
            return true;
        }
        return sInstance.state == -1;
    }

    /**
     * 设置debug模式
     *
     * @param debug debug true是 false否
     */
    @Keep
    public static void setDebug(boolean debug) {
        // init passes LYLog.EnableLog to the ad manager factory, so this must be set before init
        // for the ad side to follow it.
        LYLog.EnableLog = debug;
    }

    /**
     * 展示隐私策略
     *
     * @param context ApplicationContext
     */
    @Keep
    public static void showPrivacy(Context context) {
        // The title shown is the privacy-policy label, and the page is whatever privacyUrl holds
        // at call time.
        WebPageDialog.open(context, "隐私政策", privacyUrl);
    }

    /**
     * 展示用户协议
     *
     * @param context ApplicationContext
     */
    @Keep
    public static void showProtocol(Context context) {
        WebPageDialog.open(context, "用户协议", protocolUrl);
    }

    /**
     * Same pattern as most show methods here: dismiss the class's static instance, then build,
     * store and show a new one, so only one dialog of each kind is open.
     */
    public void showCustomDialog(Context context, CustomDialog.Callback callbak) {
        LYBaseDialog alertDialog = CustomDialog.instance;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        CustomDialog.instance = new CustomDialog(context);
        CustomDialog customDialog = CustomDialog.instance;
        customDialog.callback = callbak;
        customDialog.show();
    }

    /**
     * 注册任务更新回调
     *
     * @param callback 回调接口
     */
    @Keep
    public void addTaskCountUpdateCallBack(OnTaskCountUpdateCallBack callback) {
        // The list is created on first use. contains uses equals, so adding the same callback
        // twice keeps a single entry and it is notified once per broadcast.
        if (this.taskCountCallbacks == null) {
            this.taskCountCallbacks = new ArrayList<>();
        }
        if (!this.taskCountCallbacks.contains(callback)) {
            this.taskCountCallbacks.add(callback);
        }
    }

    /**
     * 展示金币折算成现金的弹框
     *
     * @param coin 金币个数
     */
    public void showCoinDialog(Context context, int coin) {
        // Converts the coin count with LYTaskUtils.coinChangeYuan and adds the yuan suffix. It
        // also starts an update check with autoDownload off.
        LYBaseDialog dialog = CoinCashDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        CoinCashDialog.instance = new CoinCashDialog(context);
        CoinCashDialog.instance.amountText.setText(String.valueOf(LYTaskUtils.coinChangeYuan(coin)) + "元");
        CoinCashDialog.instance.show();
        checkAppUpdate(context, false);
    }

    /**
     * 展示奖励弹窗
     *
     * @param context ApplicationContext
     */
    public void showRewardDialog(Context context) {
        // Same dismiss-and-replace pattern, with nothing else set on the dialog before show.
        LYBaseDialog dialog = RewardDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        RewardDialog.instance = new RewardDialog(context);
        RewardDialog.instance.show();
    }

    /**
     * 清除离线时间
     */
    @Keep
    public void cleanOfflineTime() {
        // A stored 0 means no offline start, and refreshOfflineTime computes nothing for a value
        // of 0 or below.
        LYLog.d("LYGameTaskManager", "cleanOfflineTime");
        LYConfigUtils.setLong(this.context, "offline_time", 0);
    }

    /**
     * 清除用户信息
     */
    @Keep
    public void cleanUserInfo() {
        // Replaces the user with a blank one marked isLogout and empties the stored token and
        // cached user JSON. It does not go through setUserInfo, so the ad manager keeps the old
        // user.
        userInfo = new LYUserInfo();
        userInfo.isLogout = true;
        LYConfigUtils.setString(context, "user_token", "");
        LYLog.d("UserCacheUtils", "cleanUserInfo");
        LYConfigUtils.setString(context, "sdk_user_info", "");
    }

    /**
     * 上报自定义任务
     *
     * @param context  上下文
     * @param taskType 任务类型
     * @param callback 回调
     */
    @Keep
    public void commitCustomTask(final Context context, final int taskType, OnResultCallback callback) {
        // The bill number is built from the "custom_" prefix, the current millis and the user id,
        // so two calls in different milliseconds give different numbers.
        StringBuilder builder = CashTextUtils.newBuilder("custom_");
        builder.append(System.currentTimeMillis());
        String billno = CashTextUtils.appendToString(builder, LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(context).commitTaskWithExtra(taskType, billno, 0, new LYTaskUtils.TaskCommitCallback() {
            @Override
            public void onSucceed(int type, int reward) {
                if (callback != null) {
                    callback.onResult(reward);
                }
            }

            @Override
            public void onError(int type, String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * 上报外部任务
     *
     * @param context  上下文
     * @param taskType 任务类型
     * @param callback 回调
     */
    @Keep
    public void commitOtherTask(final Context context, final int taskType, final OnResultCallback callback) {
        // Looks the task up in achievementTaskMap, then taskCountMap, then loopTaskCountMap. When
        // none has it, the method returns without calling the callback. The commit uses the found
        // task's own task_type.
        LYTaskInfo taskInfo = getAchievementTaskMap().get(taskType);
        if (taskInfo == null) {
            taskInfo = getTaskCountMap().get(taskType);
        }
        if (taskInfo == null) {
            taskInfo = getLoopTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("other_task");
            builder.append(taskType).append(System.currentTimeMillis());
            String billno = CashTextUtils.appendToString(builder, LYGameTaskManager.getInstance().getUserInfo().user_id);
            LYTaskUtils taskUtils = new LYTaskUtils(context);
            taskUtils.commitAchievementTask(taskInfo.task_type, billno, new LYTaskUtils.AchievementCallback() {

                @Override
                public void onSucceed(int type, int reward) {
                    if (callback != null) {
                        callback.onResult(reward);
                    }
                }

                @Override
                public void onError(int type, String message) {
                    if (callback != null) {
                        callback.onError(message);
                    }
                }
            });
        }
    }

    /**
     * 上报任务直接返回结果
     *
     * @param context  页面对象
     * @param taskType 任务类型
     * @param showAd   是否展示广告来获取奖励
     * @param callback 回调
     */
    @Keep
    public void commitTask(final Activity context, final int taskType, final boolean showAd, final OnSucceedListener callback) {
        // Checks taskInfoMap, then noviceTaskCountMap. A task with count >= max fails at once with
        // the limit message, and an unknown type fails with the fetch-failed message.
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            if (taskInfo.count >= taskInfo.max) {
                if (callback != null) {
                    callback.onError("任务次数已达到上限");
                }
                return;
            }
            if (showAd) {
                // The video path takes the reward through RewardVideoUtils with loadInAdvance and
                // showAd both true, so this method shows no dialog itself.
                new RewardVideoUtils(context).loadAndShowRewardVideo(taskType, true, true, callback);
            } else {
                //参数三：固定值0
                StringBuilder builder = new StringBuilder();
                builder.append("task_");
                builder.append(taskType).append(System.currentTimeMillis());
                String billno = CashTextUtils.appendToString(builder, LYGameTaskManager.getInstance().getUserInfo().user_id);
                new LYTaskUtils(context).commitTaskWithExtra(taskType, billno, 0, new LYTaskUtils.TaskCommitCallback() {
                    @Override
                    public void onSucceed(int taskType, int reward) {
                        // The reward is shown in the coin dialog with no video.
                        LYGameTaskManager.getInstance().showOfflineDialog(context, reward, false);
                        if (callback != null) {
                            callback.onSucceed();
                        }
                    }

                    @Override
                    public void onError(int taskType, String message) {
                        LYToastUtils.show(context, message);
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onError("任务获取失败");
            }
        }
    }

    public Context getContext() {
        return context;
    }

    @Keep
    public void destroy() {
        // Writes the offline start time first, while webTime is still set, then clears sInstance,
        // so timer ticks and static helpers that check getInstance() see null.
        resetOfflineTime();
        sInstance = null;
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (taskCountCallbacks != null) {
            taskCountCallbacks.clear();
            taskCountCallbacks = null;
        }
        if (signTaskGroup != null) {
            signTaskGroup = null;
        }
        // The final lists and maps are emptied in place, not replaced, so any caller still holding
        // a reference sees them empty.
        taskList.clear();
        gameAmountList.clear();
        amountList.clear();
        gameDataMap.clear();
        taskInfoMap.clear();
        noviceTaskCountMap.clear();
        achievementTaskMap.clear();
        taskCountMap.clear();
        loopTaskCountMap.clear();
        // Each receiver is unregistered in its own try, so a receiver that was never registered
        // does not stop the others from being removed.
        if (powerReceiver != null) {
            try {
                context.unregisterReceiver(powerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (packageReceiver != null) {
            try {
                context.unregisterReceiver(packageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (updateReceiver != null) {
            try {
                context.unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LYGameAmountInfo getAvailableAmountInfo() {
        // Picks the first non-special tier that has remaining uses (max > 0). Its index is
        // videoCoin.size() - max, so max counts down through the list from the end: with videoCoin
        // [100, 200, 300] and max 2, index 1 gives 200 plus the offset. This needs max <=
        // videoCoin.size().
        for (LYGameAmountInfo cashInfo : gameAmountList) {
            if (cashInfo.max <= 0) {
                continue;
            }
            if (cashInfo.is_special == 1) {
                continue;
            }
            int index = cashInfo.videoCoin.size() - cashInfo.max;
            cashInfo.videoCoinNeed = cashInfo.videoCoin.get(index).intValue();
            cashInfo.videoCoinNeed = applyCoinOffset(cashInfo.videoCoinNeed);
            return cashInfo;
        }
        return null;
    }

    public HashMap<Integer, LYTaskInfo> getAchievementTaskMap() {
        return achievementTaskMap;
    }

    public List<LYGameAmountInfo> getNormalAmountList() {
        // Returns a new list on each call, but its entries are the shared gameAmountList objects.
        List<LYGameAmountInfo> normalList = new ArrayList<>();
        for (LYGameAmountInfo cashInfo : gameAmountList) {
            if (cashInfo.is_special != 1) {
                normalList.add(cashInfo);
            }
        }
        return normalList;
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    @Keep
    public String getChannel() {
        // Falls back to "default" only when sdkParams is null; a null channel inside params is
        // returned as is.
        if (sdkParams != null) {
            return sdkParams.channel;
        }
        return "default";
    }

    /**
     * 获取游戏侧提交的游戏数据
     *
     * @return 游戏数据
     */
    @Keep
    public HashMap<String, String> getGameDataHashMap() {
        // getGameData never returns null, so the shared map is always cleared and refilled, and a
        // caller holding the old reference sees the new contents.
        HashMap<String, String> hashMap = getGameData();
        if (hashMap != null) {
            gameDataMap.clear();
            gameDataMap.putAll(hashMap);
        }
        return gameDataMap;
    }

    /**
     * 获取用户信息
     *
     * @return LYUserInfo
     */
    @Keep
    public IGameUser getGameUserInfo() {
        // Creates an empty user when the field is null, so callers always get an object back.
        if (userInfo == null) {
            userInfo = new LYUserInfo();
        }
        return userInfo;
    }

    /**
     * 获取循环任务的hashmap
     *
     * @return 任务列表
     */
    @Keep
    public HashMap<Integer, LYTaskInfo> getLoopTaskCountHashMap() {
        return loopTaskCountMap;
    }

    /**
     * 展示任务进度数据
     *
     * @return 任务进度数据
     */
    @Keep
    public List<LYTaskInfo> getLoopTaskList() {
        // Builds the visible ladder for loop task types 4001 to 4004. Each pass of the while loop
        // handles tier index for every type still in play, so the result is ordered by tier first
        // and by type inside each tier.
        List<LYTaskInfo> taskInfoList = new ArrayList<>();
        List<Integer> taskTypes = new ArrayList<>();
        int minTaskType = 4001;
        int maxTaskType = 4004;
        for (int taskType = minTaskType; taskType <= maxTaskType; taskType++) {
            taskTypes.add(taskType);
        }
        int index = 0;
        //找出任务类型对应的任务
        while (taskTypes.size() != 0) {
            for (int i = 0; i < taskTypes.size(); i++) {
                LYTaskInfo task = loopTaskCountMap.get(taskTypes.get(i));
                // A type leaves the list when it has no info or no target left at this index, and
                // the loop ends when all four have left.
                if (task == null || task.achievement_info == null || task.achievement_info.target.size() <= index) {
                    //判断任务是否超出阶梯
                    taskTypes.remove(i--);
                    continue;
                }
                int taskType = taskTypes.get(i);
                // The reward list is read at the same index, so it must be at least as long as the
                // target list.
                int max = task.achievement_info.target.get(index);
                LYTaskInfo taskInfo = new LYTaskInfo();
                taskInfo.task_type = taskType;
                taskInfo.max = max;
                taskInfo.count = task.count;
                if (taskInfo.count > taskInfo.max) {
                    taskInfo.count = taskInfo.max;
                }
                taskInfo.reward = task.achievement_info.reward.get(index);
                // task.max is the tier the server is on. Example: targets [10, 30, 50], task.max
                // 30, count 12 gives tier 10 done (status 1, dropped), tier 30 with the server's
                // status, and tier 50 status 0 with count 12.
                if (task.max > taskInfo.max) {
                    taskInfo.task_status = 1;
                } else if (task.max < taskInfo.max) {
                    taskInfo.task_status = 0;
                } else {
                    taskInfo.task_status = task.task_status;
                }
                // For 4001 the name shows how many videos are left, e.g. max 30 and count 12 give
                // 18, and the withdrawable label appears once the count reaches the tier. Other
                // types put the tier target in place of $count$.
                if (taskType == 4001) {
                    int needCount = taskInfo.max - taskInfo.count;
                    if (needCount > 0) {
                        taskInfo.task_name = CashTextUtils.newBuilder("再看").append(needCount).append("个视频").toString();
                    } else {
                        taskInfo.task_name = "可提现";
                    }
                } else {
                    taskInfo.task_name = task.task_name.replace("$count$", String.valueOf(taskInfo.max));
                }
                // Only status 0 entries, the current unfinished tier and later tiers, go into the
                // result; finished tiers are only logged.
                if (taskInfo.task_status == 0) {
                    taskInfoList.add(taskInfo);
                }
                LYLog.d("LYGameTaskManager", taskInfo.task_name + "_" + taskInfo.count + "/" + taskInfo.max + "_" + taskInfo.reward);
            }
            index++;
        }
        return taskInfoList;
    }

    /**
     * 获取限时福利到次日零点的倒计时
     *
     * @return 新手任务进度数据
     */
    @Keep
    public LYNewUserTaskProgress getNewUserTaskProgress() {
        // Moves webTime one day ahead and truncates it to midnight in the device time zone, which
        // gives the next local midnight. Example: 22:30:00 gives a target 90 minutes away and a
        // countdown of 5400 seconds. With webTime 0 the countdown is measured from the epoch, not
        // from now.
        long webTime = LYGameTaskManager.getWebTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(webTime + 24 * 60 * 60 * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        long targetTime = calendar.getTimeInMillis();
        long cutdown = targetTime - webTime;
        cutdown = cutdown / 1000;
        String reward = LYDateUtils.parseSecond(cutdown);
        LYNewUserTaskProgress newUserTaskProgress = new LYNewUserTaskProgress();
        newUserTaskProgress.type = 1;
        newUserTaskProgress.desc = "限时福利";
        newUserTaskProgress.reward = reward;
        return newUserTaskProgress;
    }

    /**
     * 获取新手任务已完成和未完成的hashmap
     *
     * @return 任务列表
     */
    @Keep
    public HashMap<Integer, LYTaskInfo> getNoviceTaskCountHashMap() {
        return noviceTaskCountMap;
    }

    /**
     * 获取离线的时间
     *
     * @return 离线时间(秒)
     */
    @Keep
    public long getOfflineSecondTime() {
        // Read-once: the seconds found by refreshOfflineTime are returned and zeroed, so the
        // offline reward is counted a single time.
        long offset = 0;
        if (offlineSeconds > 0) {
            offset = offlineSeconds;
            offlineSeconds = 0;
        }
        return offset;
    }

    /**
     * 获取任务详情
     *
     * @param taskType 任务类型
     * @return 任务详情
     */
    @Keep
    public LYTaskCount getTaskCount(int taskType) {
        // Same lookup order as commitTask. The result is a new LYTaskCount filled field by field,
        // and it is null when neither map has the type.
        LYTaskInfo taskInfo = getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            LYTaskCount taskCount = new LYTaskCount();
            taskCount.task_type = taskInfo.task_type;
            taskCount.task_name = taskInfo.task_name;
            taskCount.task_desc = taskInfo.task_desc;
            taskCount.count = taskInfo.count;
            taskCount.max = taskInfo.max;
            taskCount.icon = taskInfo.icon;
            taskCount.reward = taskInfo.reward;
            return taskCount;
        }
        return null;
    }

    /**
     * 获取任务静态列表hashmap
     *
     * @return 任务列表
     */
    @Keep
    public HashMap<Integer, LYTaskInfo> getTaskInfoMaps() {
        return taskInfoMap;
    }

    /**
     * 获取金币奖励
     *
     * @param context  上下文
     * @param taskType 任务类型
     * @param billno   订单编号标识
     * @param callback 回调
     */
    @Keep
    public void getTaskReward(final Context context, final int taskType, String billno, final OnResultCallback callback) {
        // The caller's billno is only a prefix. Task type, current millis and user id are appended
        // to it, and the parameter is overwritten with the result.
        StringBuilder builder = new StringBuilder();
        builder.append(billno);
        builder.append(taskType).append(System.currentTimeMillis());
        billno = CashTextUtils.appendToString(builder, LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(context).getDailyTaskReward(taskType, billno, new LYTaskUtils.DailyRewardCallback() {
            @Override
            public void onSucceed(int type, int reward) {
                if (callback != null) {
                    callback.onResult(reward);
                }
            }

            @Override
            public void onError(int type, String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * 获取H5任务列表
     *
     * @return 任务列表
     */
    public List<LYTaskInfo> getTaskList() {
        return taskList;
    }

    /**
     * 获取是否有H5的小游戏配置
     *
     * @return true有，false无 或已完成
     */
    @Keep
    public boolean hasH5Task() {
        // True as soon as any non-null entry has count below max. Every entry checked before that
        // is logged with its name and url.
        if (taskList.size() > 0) {
            for (LYTaskInfo taskInfo : taskList) {
                if (taskInfo == null) {
                    continue;
                }
                CashTextUtils.appendAndLog(CashTextUtils.newBuilder("hasH5Task: ").append(taskInfo.task_name).append("_"), taskInfo.url, "LYGameTaskManager");
                if (taskInfo.max > taskInfo.count) {
                    return true;
                }
            }
        }
        return false;
    }

    public LYVipTaskInfo getVipTaskInfo() {
        return vipTaskInfo;
    }

    /**
     * 判定是否隐藏悬浮面板
     *
     * @return true隐藏 false显示
     */
    @Keep
    public boolean isHideRewardView() {
        // Without params the panel is treated as visible.
        if (sdkParams != null) {
            return sdkParams.hideRewardView;
        }
        return false;
    }

    public LYVipTaskInfo getMoneyVipTaskInfo() {
        return moneyVipTaskInfo;
    }

    public LYSdkParams getSdkParams() {
        return sdkParams;
    }

    public MainTaskInfo getMainTaskInfo() {
        return mainTaskInfo;
    }

    /**
     * 加载并展示激励视频
     *
     * @param activity      页面对象
     * @param taskType      任务类型
     * @param loadInAdvance 是否预加载
     * @param showAd        是否展示APP下载类广告
     */
    @Keep
    public void loadAndShowRewardVideo(Activity activity, int taskType, boolean loadInAdvance, boolean showAd) {
        // Fire-and-forget: no listener is passed, so the caller gets no result.
        new RewardVideoUtils(activity).loadAndShowRewardVideo(taskType, loadInAdvance, showAd, (OnSucceedListener) null);
    }

    public List<LYTaskInfo> getPendingTaskList() {
        // Returns null for a user with no create_time. The check is skipped when userInfo is null.
        // Entries come from HashMap.values(), so their order is not fixed.
        if (userInfo != null && TextUtils.isEmpty(userInfo.create_time)) {
            return null;
        }
        // 未完成的新手任务
        List<LYTaskInfo> list = new ArrayList<>();
        for (LYTaskInfo taskInfo : noviceTaskCountMap.values()) {
            if (taskInfo.count < taskInfo.max) {
                list.add(taskInfo);
            }
        }
        return list;
    }

    @Keep
    public void mainPageOpened(Context context) {
        // The sign reward dialog wins when it should show. Otherwise the main task panel opens
        // unless the user's hide_main_view flag is set.
        if (SignRewardDialog.shouldShow()) {
            SignRewardDialog.open(context, 0);
        } else if (!userInfo.hide_main_view) {
            LYGameTaskManager.getInstance().showMainTaskPanel(context, true);
        }
    }

    public String getOaid() {
        if (sdkParams != null) {
            return sdkParams.oaid;
        }
        return "";
    }

    public OnInitCallback getInitCallback() {
        return initCallback;
    }

    @Keep
    public void onPause() {
        // Stores the offline start before telling the listener. The foreground time since onResume
        // is then added to the health total, e.g. a resume at t and a pause at t + 90000 add 90000
        // ms.
        resetOfflineTime();
        OnActivityActiveListener listener = activeListener;
        if (listener != null) {
            listener.onPause();
        }
        if (resumeTime > 0L) {
            long duration = System.currentTimeMillis() - resumeTime;
            resumeTime = 0L;
            HealthTipsDialog.addHealthTime(context, duration);
        }
    }

    @Keep
    public void onResume() {
        // Clears the stored offline start so time spent in the foreground is never counted as
        // offline.
        cleanOfflineTime();
        resumed = true;
        OnActivityActiveListener listener = activeListener;
        if (listener != null) {
            listener.onResume();
        }
        resumeTime = System.currentTimeMillis();
    }

    @Keep
    public void openBank(Context context) {
        LYBaseDialog dialog = BankDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        BankDialog.instance = new BankDialog(context);
        BankDialog.instance.show();
    }

    @Keep
    public void openH5Page(Context context) {
        // The do-while moves to the first non-null entry with count below max. It returns quietly
        // when every entry is null or finished.
        if (taskList.size() > 0) {
            Iterator<LYTaskInfo> iterator = taskList.iterator();
            LYTaskInfo taskInfo;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                taskInfo = iterator.next();
            } while (taskInfo == null || taskInfo.max <= taskInfo.count);
            CashTextUtils.appendAndLog(CashTextUtils.newBuilder("openH5Page: ").append(taskInfo.task_name).append("_"), taskInfo.url, "LYGameTaskManager");
            String taskName = taskInfo.task_name;
            String url = taskInfo.url;
            LYBaseDialog dialog = H5TaskDialog.instance;
            if (dialog != null) {
                dialog.dismiss();
            }
            H5TaskDialog.instance = new H5TaskDialog(context);
            H5TaskDialog.instance.setTitle(taskName);
            H5TaskDialog h5Dialog = H5TaskDialog.instance;
            h5Dialog.url = url;
            // The raw resource holds Base64 text that decodes to JSON. Only its url, r1 and r2
            // keys are read, into configUrl, firstRate and secondRate.
            String config = RawResourceUtils.readRaw(h5Dialog.mContext, R.raw.hb);
            if (!TextUtils.isEmpty(config)) {
                String json = new String(LYBase64.decode(config, 0));
                try {
                    JSONObject object = new JSONObject(json);
                    h5Dialog.configUrl = object.optString("url");
                    h5Dialog.firstRate = object.optInt("r1");
                    h5Dialog.secondRate = object.optInt("r2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 按配置的概率改为打开配置中的地址
            String targetUrl;
            // nextInt(100) gives 0 to 99, and the configured url is used when that value is below
            // firstRate. A firstRate of 30 means about 30 out of 100 opens, and 100 or more means
            // every open. hide_main_view, an empty configUrl or a rate of 0 or below keep the task
            // url.
            if (getInstance().getUserInfo().hide_main_view || TextUtils.isEmpty(h5Dialog.configUrl) || h5Dialog.firstRate <= 0
                    || new Random().nextInt(100) >= h5Dialog.firstRate) {
                targetUrl = "";
            } else {
                h5Dialog.usingConfigUrl = true;
                targetUrl = h5Dialog.configUrl;
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                h5Dialog.url = targetUrl;
            }
            // Loading happens before show, with either the task url or the configured one.
            h5Dialog.webView.loadUrl(h5Dialog.url);
            H5TaskDialog.instance.show();
        }
    }

    @Keep
    public void openPage(Activity activity, @NonNull LYSdkPage page, OnSucceedListener listener) {
        // Maps each page value to its show method. DailyTask opens the achievement dialog on its
        // task tab, BindWechat opens only when the user has no openid, and values not listed do
        // nothing.
        if (LYSdkPage.DailyTask == page) {
            showAchievement(activity, 2);
        } else if (LYSdkPage.SurpriseRedPacket == page) {
            showSurpriseRedPacket(activity, listener);
        } else if (LYSdkPage.BindWechat == page) {
            if (TextUtils.isEmpty(getUserInfo().openid)) {
                showBindingWeChat(activity);
            }
        } else if (LYSdkPage.WithdrawalsPage == page) {
            openWithdrawalsDialog(activity);
        } else if (LYSdkPage.WithdrawalsRecordPage == page) {
            showWithdrawDetail(activity);
        } else if (LYSdkPage.LotteryPage == page) {
            showDailyLottery(activity);
        } else if (LYSdkPage.DailySignPage == page) {
            showDailySignDialog(activity);
        } else if (LYSdkPage.MoneyTaskPage == page) {
            showMoneyTaskDialog(activity);
        } else if (LYSdkPage.FloatRedPacketPage == page) {
            showFloatRedPacketDialog(activity);
        } else if (LYSdkPage.H5Page == page) {
            openH5Page(activity);
        } else if (LYSdkPage.BankPage == page) {
            openBank(activity);
        }
    }

    @Keep
    public void openWithdrawalsDialog(Context context) {
        // selfMode false and no callback.
        showWithdrawDialog(context, false, null);
    }

    /**
     * Example: stored start 1,000,000 ms and webTime 1,600,000 ms give 600 seconds. A clock at or
     * before the stored start leaves 0. The stored start is cleared either way, so the same gap is
     * never counted twice.
     */
    public void refreshOfflineTime() {
        this.offlineSeconds = 0;
        long lastTime = LYConfigUtils.getLong(context, "offline_time");
        LYLog.d("LYGameTaskManager", CashTextUtils.newBuilder("getOfflineSecondTime:  离线开始时间=").append(LYDateUtils.parseLongTime(lastTime)).toString());
        if (lastTime > 0) {
            long currentTime = webTime;
            if (currentTime == 0) {
                currentTime = System.currentTimeMillis();
            }
            LYLog.d("LYGameTaskManager", CashTextUtils.newBuilder("getOfflineSecondTime: 当前网络时间=").append(LYDateUtils.parseLongTime(webTime)).toString());
            LYLog.d("LYGameTaskManager", "getOfflineSecondTime: 当前时间=" + LYDateUtils.parseLongTime(currentTime));
            if (currentTime > lastTime) {
                offlineSeconds = (currentTime - lastTime) / 1000;
            }
        }
        cleanOfflineTime();
        LYLog.d("LYGameTaskManager", "getOfflineSecondTime: 离线时间=" + offlineSeconds + "秒");
    }

    /**
     * 加载并展示激励视频
     *
     * @param context       页面对象
     * @param videoId       视频id
     * @param taskType      任务类型
     * @param loadInAdvance 是否预加载
     * @param showAd        是否展示APP下载类广告
     */
    @Keep
    public void loadAndShowRewardVideo(final Activity context, final String videoId, final int taskType, boolean loadInAdvance, boolean showAd) {
        // Same as the other overload, but with a caller-chosen video id.
        new RewardVideoUtils(context).loadAndShowRewardVideo(videoId, taskType, loadInAdvance, showAd, (OnSucceedListener) null);
    }

    /**
     * 初始化的appId
     *
     * @return appId
     */
    public String getAppId() {
        // Empty string rather than null when there are no params.
        if (sdkParams != null) {
            return sdkParams.appId;
        }
        return "";
    }

    public void showCashAmountDialog(Context context, String amount) {
        LYBaseDialog dialog = CoinCashDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        CoinCashDialog.instance = new CoinCashDialog(context);
        // Shows an amount that is already in yuan, so there is no coin conversion and no update
        // check, unlike showCoinDialog.
        CoinCashDialog.instance.amountText.setText(amount + "元");
        CoinCashDialog.instance.show();
    }

    public void showPrizeDialog(Context context, int requestCode, TaskCallback callback) {
        VipTaskDialog.open(context, callback, requestCode);
    }

    public void showBindHintOrDialog(final Context context) {
        // With location allowed and an account at least 86,400,000 ms (one day) old by network
        // time, VipTaskDialog opens with code 3; every other case opens AppTaskDialog with code 3.
        // With webTime still 0 the difference is negative, so AppTaskDialog opens.
        if (userInfo.user_location_allowed) {
            long createTime = LYDateUtils.parseDateToLong(userInfo.create_time);
            long currentTime = LYGameTaskManager.getInstance().webTime;
            if (currentTime - createTime >= 1000 * 60 * 60 * 24) {
                VipTaskDialog.open(context, null, 3);
            } else {
                AppTaskDialog.open(context, 3, null);
            }
        } else {
            AppTaskDialog.open(context, 3, null);
        }
    }

    public void showTipDialog(Context context) {
        LYBaseDialog dialog = TipDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        TipDialog.instance = new TipDialog(context);
        TipDialog.instance.show();
    }

    public void showWithdrawAmountDialog(Context context, int amount, CoinReceiveDialog.Callback callback) {
        CoinReceiveDialog dialog = CoinReceiveDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        CoinReceiveDialog.instance = new CoinReceiveDialog(context);
        CoinReceiveDialog receiveDialog = CoinReceiveDialog.instance;
        receiveDialog.coin = amount;
        receiveDialog.coinText.setText(String.valueOf(receiveDialog.coin));
        // The yuan hint is set only from 100 coins up; smaller amounts keep the dialog's default
        // hint.
        if (amount >= 100) {
            receiveDialog.hintText.setText(CashTextUtils.newBuilder("领取后可获得").append(LYTaskUtils.coinChangeYuan(receiveDialog.coin))
                    .append("元").toString());
        }
        CoinReceiveDialog.instance.setCallback(callback);
        CoinReceiveDialog.instance.show();
    }

    public List<LYAmountInfo> getAmountList() {
        return amountList;
    }

    /**
     * 上报任务直接返回结果
     *
     * @param context  页面对象
     * @param taskType 任务类型
     * @param showAd   是否展示广告来获取奖励
     * @param callback 回调
     */
    @Keep
    public void commitTask(Activity context, int taskType, boolean showAd, OnResultCallback callback) {
        // Same checks as the OnSucceedListener overload. Here the video path passes showAd false,
        // and the direct commit shows no dialog or toast and returns the reward through onResult.
        LYTaskInfo taskInfo = getTaskInfoMaps().get(taskType);
        if (taskInfo == null) {
            taskInfo = getNoviceTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            if (taskInfo.count >= taskInfo.max) {
                if (callback != null) {
                    callback.onError("任务次数已达到上限");
                }
                return;
            }
            if (showAd) {
                new RewardVideoUtils(context).loadAndShowRewardVideo(taskType, true, false, callback);
            } else {
                //参数三：固定值0
                StringBuilder builder = new StringBuilder();
                builder.append("task_");
                builder.append(taskType).append(System.currentTimeMillis());
                String billno = CashTextUtils.appendToString(builder, LYGameTaskManager.getInstance().getUserInfo().user_id);
                new LYTaskUtils(context).commitTaskWithExtra(taskType, billno, 0, new LYTaskUtils.TaskCommitCallback() {
                    @Override
                    public void onSucceed(int taskType, int reward) {
                        if (callback != null) {
                            callback.onResult(reward);
                        }
                    }

                    @Override
                    public void onError(int taskType, String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onError("任务获取失败");
            }
        }
    }

    public void showCashDialog(Context context, boolean useTicket, int needCount, TaskCallback callback) {
        LYBaseDialog dialog = VideoCoinNeedDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        VideoCoinNeedDialog.instance = new VideoCoinNeedDialog(context);
        VideoCoinNeedDialog needDialog = VideoCoinNeedDialog.instance;
        needDialog.needCoin = needCount;
        needDialog.tipText.setVisibility(useTicket ? View.VISIBLE : View.GONE);
        // The text is a four-character prefix, then the number, then the suffix.
        SpannableStringBuilder builder = new SpannableStringBuilder(CashTextUtils.newBuilder("提现还需").append(needDialog.needCoin)
                .append("视频币").toString());
        // Example with needCoin 250: the prefix 0 to 4 and the suffix 7 to the end are drawn at
        // 0.8 size, and the digits 4 to 7 are coloured. The offsets need the prefix to stay four
        // characters.
        builder.setSpan(new RelativeSizeSpan(0.8F), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.8F), String.valueOf(needDialog.needCoin).length() + 4, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD12")), 4, String.valueOf(needDialog.needCoin).length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        needDialog.tipText.setText(builder);
        VideoCoinNeedDialog.instance.callback = callback;
        VideoCoinNeedDialog.instance.show();
    }

    public void showRedPacketDialog(Context context, String coinAmount, String title) {
        LYBaseDialog dialog = RewardCoinDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The title is made visible and the bottom view hidden, then the update check runs with
        // autoDownload off.
        RewardCoinDialog.instance = new RewardCoinDialog(context);
        RewardCoinDialog coinDialog = RewardCoinDialog.instance;
        coinDialog.titleText.setText(title);
        coinDialog.titleText.setVisibility(View.VISIBLE);
        coinDialog.amount = coinAmount;
        coinDialog.amountText.setText(coinAmount + "元");
        coinDialog.bottomView.setVisibility(View.GONE);
        RewardCoinDialog.instance.show();
        checkAppUpdate(context, false);
    }

    public void setInitCallback(OnInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void setSdkParams(LYSdkParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public void showTaskRedPacket(Context context, int taskType, LYTaskInfo taskInfo) {
        // Task type 1 opens the red packet dialog as type 2, and every other task type as type 3.
        if (taskType == 1) {
            RedPacketDialog dialog = RedPacketDialog.instance;
            if (dialog != null) {
                dialog.dismiss();
            }
            RedPacketDialog.instance = new RedPacketDialog(context);
            RedPacketDialog.instance.setType(2);
            RedPacketDialog.instance.setTaskInfo(taskInfo);
            RedPacketDialog.instance.show();
        } else {
            RedPacketDialog dialog = RedPacketDialog.instance;
            if (dialog != null) {
                dialog.dismiss();
            }
            RedPacketDialog.instance = new RedPacketDialog(context);
            RedPacketDialog.instance.setType(3);
            RedPacketDialog.instance.setTaskInfo(taskInfo);
            RedPacketDialog.instance.show();
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    public void reportAdEvent(String adPlatform, String adType, int reportType) {
        // Short form with secondary platform 0 and an empty ecpm.
        reportAdEventFull(adPlatform, adType, 0, "", reportType);
    }

    /**
     * Interstitial and feed ads return after logging, so they are never sent and never become the
     * pending install click.
     */
    public void reportAdEventFull(String adPlatform, String adType, int type, String ecpm, int reportType) {
        if (TextUtils.isEmpty(ecpm)) {
            LYLog.d("LYGameTaskManager", "onAdReport: adPlatform=" + adPlatform + "|adType=" + adType + "|reportType=" + reportType);
        } else {
            LYLog.d("LYGameTaskManager", "onAdReport: adPlatform=" + adPlatform + "|adType=" + adType + "|secondAdPlatform=" + type + "|ecpm=" + ecpm + "|reportType=" + reportType);
        }
        if ("chaping".equals(adType) || "feeds".equals(adType)) {
            return;
        }
        // Storing the pair lets packageReceiver link the next install to this click.
        if (reportType == 2) {
            this.adPlatform = adPlatform;
            this.adType = adType;
        }
        // The request carries the stored user token and is sent with a null listener, so its
        // outcome is not handled.
        AdReportRequest.Builder builder = new AdReportRequest.Builder(context);
        builder.userToken = LYUserCacheUtils.getUserToken(context);
        builder.adPlatform = adPlatform;
        builder.adType = adType;
        builder.secondAdPlatform = type;
        builder.ecpm = ecpm;
        builder.reportType = reportType + "";
        new AdReportRequest(builder.context, builder).request(null);
    }

    public void showLotteryDialog(Context context, LotteryDialog.Callback callback) {
        LotteryDialog lotteryDialog = LotteryDialog.instance;
        if (lotteryDialog != null) {
            lotteryDialog.dismiss();
        }
        LotteryDialog.instance = new LotteryDialog(context);
        LotteryDialog.instance.setCallback(callback);
        LotteryDialog.instance.show();
    }

    public void setUserInfo(LYUserInfo userInfo) {
        this.userInfo = userInfo;
        // The ad manager only gets the id, token and segment of a logged-in user; a null or
        // logged-out user is stored but not passed on.
        if (userInfo != null && userInfo.isLogin && LYAdManagerFactory.getLYAdManager() != null) {
            LYAdManagerFactory.getLYAdManager().setUserInfo(userInfo.user_id, userInfo.token, userInfo.custom_gm_user_segment);
        }
    }

    // 换上新的用户信息并保存
    public void updateUserInfo(LYUserInfo userInfo) {
        setUserInfo(userInfo);
        new LYUserCacheUtils(context).save();
    }

    public void showWithdrawDialog(Context context, boolean self, WithdrawDialog.Callback callback) {
        LYBaseDialog dialog = WithdrawDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        WithdrawDialog.instance = new WithdrawDialog(context);
        WithdrawDialog withdrawDialog = WithdrawDialog.instance;
        // The dialog's selfMode and callback are set before show.
        withdrawDialog.selfMode = self;
        withdrawDialog.setCallback(callback);
        WithdrawDialog.instance.show();
    }

    public HashMap<Integer, LYTaskInfo> getTaskCountMap() {
        return taskCountMap;
    }

    public void setFloatBallManager(FloatBallManager floatBallManager) {
        this.floatBallManager = floatBallManager;
    }

    public void showAdDialog(Context context, int coin) {
        // Same dialog as showOfflineDialog, but with the video option always on.
        RewardCoinDialog.open(context, coin, true);
    }

    public void showOfflineDialog(Context context, int coin, boolean showVideo) {
        RewardCoinDialog.open(context, coin, showVideo);
    }

    public void showTaskDialog(Context context, int taskType, TaskRewardDialog.Callback callback) {
        TaskRewardDialog.open(context, taskType, true, callback);
    }

    public void showTaskDialogWithCallback(Context context, int taskType, boolean needPop, TaskRewardDialog.Callback callback) {
        TaskRewardDialog.open(context, taskType, needPop, callback);
    }

    public void showMainTaskPanel(Context context, boolean isMain) {
        // The show event is logged before the old panel is dismissed and the new one built.
        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_MAIN_TASK);
        LYBaseDialog dialog = MainTaskDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        MainTaskDialog.instance = new MainTaskDialog(context);
        MainTaskDialog mainTaskDialog = MainTaskDialog.instance;
        mainTaskDialog.isMain = isMain;
        mainTaskDialog.show();
    }

    public void showRedPacketList(Context context, int requestCode, TaskCallback callback) {
        AppTaskDialog.open(context, requestCode, callback);
    }

    public void fetchMoneyTask(final Context context, final OnMoneyTaskCallback moneyCallback) {
        // Clearing first means a fetch that fails, or is refused for location, leaves vipTaskInfo
        // null. A disallowed location calls onError without any request.
        vipTaskInfo = null;
        if (!userInfo.user_location_allowed) {
            if (moneyCallback != null) {
                moneyCallback.onError();
            }
            return;
        }
        MoneyTaskRequest.Builder builder = new MoneyTaskRequest.Builder(context);
        builder.token = userInfo.token;
        new MoneyTaskRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
                // Fills moneyVipTaskInfo with the raw count and max from the response, apart from
                // the success check in onResponse.
                MoneyTaskResponse moneyResponse = (MoneyTaskResponse) response;
                moneyVipTaskInfo = new LYVipTaskInfo();
                moneyVipTaskInfo.count = moneyResponse.count;
                moneyVipTaskInfo.max = moneyResponse.max;
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                // Success with data calls the callback before the broadcast. Any other answer
                // broadcasts and then calls onError. A network error only calls onError, with no
                // broadcast.
                if (response.isSuccess()) {
                    vipTaskInfo = ((MoneyTaskResponse) response).getData();
                    if (vipTaskInfo != null) {
                        if (moneyCallback != null) {
                            moneyCallback.onSucceed(vipTaskInfo);
                        }
                        CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", LYGameTaskManager.this.context);
                        return;
                    }
                }
                CashTextUtils.sendBroadcast("UPDATE_TASK_COUNT", LYGameTaskManager.this.context);
                if (moneyCallback != null) {
                    moneyCallback.onError();
                }
            }

            @Override
            public void onError(Exception error) {
                if (moneyCallback != null) {
                    moneyCallback.onError();
                }
            }
        });
    }

    public void fetchMainTask(Context context, final OnMainTaskUpdateCallback mainCallback) {
        MainTaskRequest.Builder builder = new MainTaskRequest.Builder(context);
        builder.token = userInfo.token;
        new MainTaskRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onResponse(LYBaseResponse response) {
                // mainTaskInfo is only replaced on a successful answer; an empty one still
                // overwrites it with null before onError.
                if (response.isSuccess()) {
                    mainTaskInfo = ((MainTaskResponse) response).getData();
                    if (mainTaskInfo != null) {
                        if (mainCallback != null) {
                            mainCallback.onSucceed(mainTaskInfo);
                        }
                        return;
                    }
                }
                if (mainCallback != null) {
                    mainCallback.onError();
                }
            }

            @Override
            public void onError(Exception error) {
                if (mainCallback != null) {
                    mainCallback.onError();
                }
            }

            @Override
            public void onPretreatment(LYBaseResponse response) {
            }
        });
    }

    public void setGameAmountList(List<LYGameAmountInfo> gameAmountList) {
        // Cleared and refilled in place, so the final list object stays the same for every holder.
        this.gameAmountList.clear();
        this.gameAmountList.addAll(gameAmountList);
    }

    @Keep
    public void showInvitation(Context context, int amount, boolean hide) {
    }

    public LYGameAmountInfo getSpecialAmountInfo() {
        // Uses the first special tier and always its first videoCoin value plus the user's offset,
        // written into the shared entry.
        for (LYGameAmountInfo cashInfo : gameAmountList) {
            if (cashInfo.is_special == 1) {
                cashInfo.videoCoinNeed = cashInfo.videoCoin.get(0).intValue();
                cashInfo.videoCoinNeed = applyCoinOffset(cashInfo.videoCoinNeed);
                return cashInfo;
            }
        }
        return null;
    }

    public LYUserInfo getUserInfo() {
        // Never returns null.
        if (userInfo == null) {
            userInfo = new LYUserInfo();
        }
        return userInfo;
    }

    public String getWxAppId() {
        if (sdkParams != null) {
            return sdkParams.wxAppId;
        }
        return "";
    }

    @Keep
    public void redPacketsGroupRequest(final Context context, final int taskType, final String tag) {
        new LYTaskUtils(context).commitTaskWithExtra(taskType, CashTextUtils.build(CashTextUtils.newBuilder(tag).append(LYGameTaskManager.getInstance().getUserInfo().user_id)), 0, new LYTaskUtils.TaskCommitCallback() {
            @Override
            public void onSucceed(final int type, final int reward) {
                LYGameTaskManager.getInstance().showAdDialog(context, reward);
                // After the reward dialog, the ad report list is checked at set counts: types 33
                // and 34 when the count reaches max, 31 and 32 on every fifth count (5, 10, ...),
                // and 37 and 43 on every second count. The count is read from taskInfoMap after
                // the commit succeeds.
                if (taskType == 33) {
                    LYTaskInfo targetInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(33);
                    if (targetInfo != null) {
                        int count = targetInfo.count;
                        if (count == targetInfo.max) {
                            LYAdReportUtils.checkAdReportList(context);
                        }
                    }
                } else if (taskType == 32) {
                    LYTaskInfo targetInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(32);
                    if (targetInfo != null) {
                        int count = targetInfo.count;
                        if (count > 0 && count % 5 == 0) {
                            LYAdReportUtils.checkAdReportList(context);
                        }
                    }
                } else if (taskType == 31) {
                    LYTaskInfo targetInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(31);
                    if (targetInfo != null) {
                        int count = targetInfo.count;
                        if (count > 0 && count % 5 == 0) {
                            LYAdReportUtils.checkAdReportList(context);
                        }
                    }
                } else if (taskType == 34) {
                    LYTaskInfo targetInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(34);
                    if (targetInfo != null) {
                        int count = targetInfo.count;
                        if (count == targetInfo.max) {
                            LYAdReportUtils.checkAdReportList(context);
                        }
                    }
                } else if (taskType == 37) {
                    LYTaskInfo targetInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(37);
                    if (targetInfo != null) {
                        int count = targetInfo.count;
                        if (count > 0 && count % 2 == 0) {
                            LYAdReportUtils.checkAdReportList(context);
                        }
                    }
                } else if (taskType == 43) {
                    LYTaskInfo targetInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(43);
                    if (targetInfo != null) {
                        int count = targetInfo.count;
                        if (count > 0 && count % 2 == 0) {
                            LYAdReportUtils.checkAdReportList(context);
                        }
                    }
                }
            }

            @Override
            public void onError(int type, String message) {
                // Failures only show the message as a toast.
                LYToastUtils.show(context, message);
            }
        });
    }

    @Keep
    public void removeTaskCountUpdateCallBack(OnTaskCountUpdateCallBack callback) {
        if (this.taskCountCallbacks != null) {
            this.taskCountCallbacks.remove(callback);
        }
    }

    /**
     * 以当前时间作为离线开始时间
     */
    @Keep
    public void resetOfflineTime() {
        // Falls back to the device clock before the first sync, so onPause and destroy always
        // store a start time.
        long currentTime = webTime;
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        LYLog.d("LYGameTaskManager", CashTextUtils.newBuilder("resetOfflineTime: ").append(LYDateUtils.parseLongTime(currentTime)).toString());
        LYConfigUtils.setLong(this.context, "offline_time", currentTime);
    }

    public String getWxSecretId() {
        if (sdkParams != null) {
            return sdkParams.wxSecretId;
        }
        return "";
    }

    /**
     * 设置OAID
     *
     * @param oaid OAID
     */
    @Keep
    public void setOaid(String oaid) {
        // Empty values are ignored. Otherwise the value is written into sdkParams, so params must
        // already be set, and passed to the ad manager when one exists.
        if (!TextUtils.isEmpty(oaid)) {
            sdkParams.oaid = oaid;
            if (LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setOaid(sdkParams.oaid);
            }
        }
    }

    @Keep
    public void setOnActivityActiveListener(OnActivityActiveListener listener) {
        // A single listener, and each call replaces the last one. onPause and onResume forward to
        // it.
        this.activeListener = listener;
    }

    /**
     * 成就
     *
     * @param type 类型，1选中第一个标签，其余选中第二个标签
     */
    @Keep
    public void showAchievement(Context context, int type) {
        // The tab listener is set before show, and a simulated tab click after show picks the tab:
        // type 1 picks the earn tab, anything else the task tab.
        AchievementDialog achievementDialog = AchievementDialog.instance;
        if (achievementDialog != null) {
            achievementDialog.dismiss();
        }
        AchievementDialog.instance = new AchievementDialog(context);
        AchievementDialog.instance.tabHelper.tabListener = new AchievementTabListener(context, type);
        AchievementDialog.instance.show();
        if (type == 1) {
            AchievementDialog.instance.earnTab.callOnClick();
        } else {
            AchievementDialog.instance.taskTab.callOnClick();
        }
    }

    /**
     * 绑定微信
     *
     * @param context 上下文
     */
    @Keep
    public void showBindingWeChat(Context context) {
        // BindWeChatDialog.open handles its own single instance.
        BindWeChatDialog.open(context);
    }

    /**
     * 获取气泡红包
     *
     * @param context  上下文
     * @param callback 回调
     */
    @Keep
    public void showBubblesRedpacket(Context context, LYCustomspassCallback callback) {
        // Type 1. Every red packet kind (-1, 0, 1, 2, 3, 4) shares RedPacketDialog.instance, so
        // opening one kind closes any other that is open.
        RedPacketDialog dialog = RedPacketDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(1);
        RedPacketDialog.instance.setCallback(callback);
        RedPacketDialog.instance.show();
    }

    /**
     * 参与活动
     *
     * @param context 上下文
     */
    @Keep
    public void showCpdActiveDialog(Context context) {
        // Same dismiss-and-replace pattern.
        LYBaseDialog dialog = CpdActiveDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        CpdActiveDialog.instance = new CpdActiveDialog(context);
        CpdActiveDialog.instance.show();
    }

    /**
     * 过关红包
     *
     * @param context  上下文
     * @param callback 回调
     */
    @Keep
    public void showCustomspassRedPacket(Context context, LYCustomspassCallback callback) {
        // Type -1, with the caller's callback set before show.
        RedPacketDialog dialog = RedPacketDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(-1);
        RedPacketDialog.instance.setCallback(callback);
        RedPacketDialog.instance.show();
    }

    @Keep
    public void showDailyLottery(Context context) {
        // Opens the lottery dialog with no callback.
        showLotteryDialog(context, null);
    }

    /**
     * 每日签到
     *
     * @param context 上下文
     */
    @Keep
    public void showDailySignDialog(Context context) {
        // The show event is logged before the dialog is built.
        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_SIGN);
        LYBaseDialog dialog = DailySignDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        DailySignDialog.instance = new DailySignDialog(context);
        DailySignDialog.instance.show();
    }

    @Keep
    public void showDailyTaskSign(Context context) {
        // Same dismiss-and-replace pattern.
        LYBaseDialog dialog = DailyTaskSignDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        DailyTaskSignDialog.instance = new DailyTaskSignDialog(context);
        DailyTaskSignDialog.instance.show();
    }

    /**
     * 消除红包
     *
     * @param context 上下文
     */
    @Keep
    public void showEliminateRedpacket(Context context) {
        // Type 0, with no callback.
        RedPacketDialog dialog = RedPacketDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(0);
        RedPacketDialog.instance.show();
    }

    @Keep
    public void showFloatBallView(final Activity context, ViewGroup parent) {
        // Builds a new manager on each call and stores it, so notifyWebTime only refreshes the
        // latest one.
        floatBallManager = new FloatBallManager(context);
        floatBallManager.show(parent);
    }

    @Keep
    public void showFloatRedPacketDialog(Activity context) {
        // The float red packet dialog's own open method handles the rest.
        FloatRedPacketDialog.open(context);
    }

    @Keep
    public void showInviteEntrance(Context context, boolean needCheck) {
        // needCheck is passed through unchanged.
        InviteEntranceDialog.open(context, needCheck);
    }

    /**
     * 判断是否需要展示邀请按钮
     *
     * @return true展示 false不展示
     */
    @Keep
    public boolean showInviteView() {
        // True only when task type 22 has an entry in taskInfoMap.
        return getTaskInfoMaps().get(22) != null;
    }

    /**
     * 升级红包
     *
     * @param context 上下文
     */
    @Keep
    public void showLevelupRedpacket(Context context) {
        // Type 4, with no callback.
        RedPacketDialog dialog = RedPacketDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(4);
        RedPacketDialog.instance.show();
    }

    /**
     * 主线任务
     *
     * @param context 上下文
     */
    @Keep
    public void showMainTaskDialog(Context context) {
        // Opens the main task panel with isMain false.
        showMainTaskPanel(context, false);
    }

    @Keep
    public void showMoneyTaskDialog(final Context context) {
        // Users without an openid are sent to binding instead. The non-cancelable progress dialog
        // is dismissed in both onResponse and onError.
        if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
            LYGameTaskManager.getInstance().showBindingWeChat(context);
            return;
        }
        LYEventCommit.commitClickEvent(context, LYEventCommit.PAGE_MONEY);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中，请稍后");
        progressDialog.setCancelable(false);
        progressDialog.show();
        MoneyTaskRequest.Builder builder = new MoneyTaskRequest.Builder(context);
        builder.token = userInfo.token;
        new MoneyTaskRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {

            @Override
            public void onResponse(LYBaseResponse response) {
                progressDialog.dismiss();
                if (response.isSuccess()) {
                    LYVipTaskInfo vipTaskInfo = ((MoneyTaskResponse) response).getData();
                    if (vipTaskInfo != null) {
                        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_MONEY);
                        // Only the first ext entry that can be shown opens a dialog and returns. A
                        // video entry whose task type is not in taskInfoMap is skipped. A video
                        // entry gets an offset-adjusted max and the local count; other entries
                        // carry only platform data.
                        if (vipTaskInfo.ext_task_info != null && vipTaskInfo.ext_task_info.size() > 0) {
                            for (LYVipTaskInfo.PlatformInfo platformInfo : vipTaskInfo.ext_task_info) {
                                if ("video".equals(platformInfo.ad_type)) {
                                    LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(platformInfo.task_type);
                                    if (taskInfo == null) {
                                        continue;
                                    }
                                    LYVipTaskInfo info = new LYVipTaskInfo();
                                    info.reward = platformInfo.reward;
                                    info.ad_platform = platformInfo.ad_platform;
                                    info.task_type = platformInfo.task_type;
                                    info.ad_type = platformInfo.ad_type;
                                    info.max = applyCoinOffset(platformInfo.count);
                                    info.count = taskInfo.count;
                                    info.ext = true;
                                    VipTaskDialog.open(context, null, info, 4);
                                    return;
                                } else {
                                    LYVipTaskInfo info = new LYVipTaskInfo();
                                    info.reward = platformInfo.reward;
                                    info.ad_platform = platformInfo.ad_platform;
                                    info.task_type = platformInfo.task_type;
                                    info.ad_type = platformInfo.ad_type;
                                    info.ext = true;
                                    VipTaskDialog.open(context, null, info, 4);
                                    return;
                                }
                            }
                        }
                        // With no usable ext entry, the two listed platform names open
                        // AppTaskDialog and any other non-empty platform opens VipTaskDialog. An
                        // empty platform or missing data falls through to the message handling
                        // below.
                        if (!TextUtils.isEmpty(vipTaskInfo.ad_platform)) {
                            if (vipTaskInfo.ad_platform.equals("shanhu") || vipTaskInfo.ad_platform.equals("limobi")) {
                                AppTaskDialog.open(context, 4, vipTaskInfo, null);
                            } else {
                                VipTaskDialog.open(context, null, vipTaskInfo, 4);
                            }
                            return;
                        }
                    }
                }
                // The server message is replaced for some codes: 401 also opens the bind hint and
                // picks its text by location permission, 400 also opens daily sign, and 402, 403
                // and 200 get their own messages.
                String msg = response.getMsg();
                if (response.getResultCode() == 401) {
                    LYGameTaskManager.this.showBindHintOrDialog(context);
                    if (LYGameTaskManager.this.userInfo.user_location_allowed) {
                        msg = "您的用户等级不够，下载安装广告APP可提升用户等级";
                    } else {
                        msg = "您的用户等级不够";
                    }
                } else if (response.getResultCode() == 402) {
                    msg = "今日现金任务已完成，请明日再来";
                } else if (response.getResultCode() == 403) {
                    msg = "今日现金任务已派发完毕，请明日早点来";
                } else if (response.getResultCode() == 400) {
                    LYGameTaskManager.getInstance().showDailySignDialog(context);
                    msg = "完成每日签到后可做现金任务";
                } else if (response.getResultCode() == 200) {
                    msg = "今日现金任务已派发完毕，请明日早点来";
                }
                LYToastUtils.show(context, msg);
            }

            @Override
            public void onError(Exception error) {
                progressDialog.dismiss();
                LYToastUtils.show(context, "网络异常，请稍后");
            }

            @Override
            public void onPretreatment(LYBaseResponse response) {
            }
        });
    }

    @Keep
    public boolean showMoneyTaskGameView() {
        // True only for a user with location allowed who has not hidden the main view.
        if (userInfo.user_location_allowed && !userInfo.hide_main_view) {
            return true;
        }
        return false;
    }

    /**
     * 限时福利
     *
     * @param context    上下文
     * @param closeAlone 弹框标记
     */
    @Keep
    public void showNewWelfare(Context context, boolean closeAlone) {
        // closeAlone is set on the new dialog before show.
        LYBaseDialog dialog = NewWelfareDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        NewWelfareDialog.instance = new NewWelfareDialog(context);
        NewWelfareDialog welfareDialog = NewWelfareDialog.instance;
        welfareDialog.closeAlone = closeAlone;
        welfareDialog.show();
    }

    /**
     * 下次升级
     *
     * @param context         上下文
     * @param succeedListener 回调
     */
    @Keep
    public void showNextLevel(final Context context, final OnSucceedListener succeedListener) {
        // Commits task type 44 with a bill number built from the prefix, current millis and user
        // id.
        StringBuilder builder = CashTextUtils.newBuilder("next_levelup_");
        builder.append(System.currentTimeMillis());
        String billno = CashTextUtils.appendToString(builder, LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(context).commitTaskWithExtra(44, billno, 0, new LYTaskUtils.TaskCommitCallback() {
            @Override
            public void onSucceed(int taskType, int reward) {
                //成就 等级 +1
                LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).
                        getTaskInfo(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).commintTask(context);
                LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.TASK_DAILY_SYNTHESIS_NUMBER).
                        getTaskInfo(LYTaskCommitUtils.TaskType.TASK_DAILY_SYNTHESIS_NUMBER).commintTask(context);
                LevelUpDialog.open(context, reward + "", succeedListener);
            }

            @Override
            public void onError(int taskType, String message) {
                Log.d("LYGameTaskManager", "onTaskCommitFail: message " + message);
                LYTaskCount taskCount = LYGameTaskManager.getInstance().getTaskCount(taskType);
                // If task 44 has already reached its max, the level-up dialog still opens with 0.
                // Otherwise the message is toasted and the listener's onSucceed runs, so the
                // caller goes on as if it had succeeded.
                if (taskCount != null && taskCount.count >= taskCount.max) {
                    LevelUpDialog.open(context, 0 + "", succeedListener);
                }else{
                    LYToastUtils.show(context, message);
                    if (succeedListener != null) {
                        succeedListener.onSucceed();
                    }
                }
            }
        });


    }

    @Keep
    public void showSetting(Context context, HashMap<String, Boolean> hashMap, LYSettingCallBack callback) {
        // Music and sound switches default to on when the key is missing from the settings map.
        LYBaseDialog dialog = SettingDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        SettingDialog.instance = new SettingDialog(context, hashMap);
        SettingDialog settingDialog = SettingDialog.instance;
        settingDialog.callback = callback;
        settingDialog.musicSwitch.setChecked(settingDialog.settings.containsKey("music") ? settingDialog.settings.get("music").booleanValue() : true);
        settingDialog.soundSwitch.setChecked(settingDialog.settings.containsKey("sound") ? settingDialog.settings.get("sound").booleanValue() : true);
        SettingDialog.instance.show();
    }

    /**
     * 惊喜红包
     *
     * @param context  上下文
     * @param callback 回调
     */
    @Keep
    public void showSurpriseRedPacket(Activity context, OnSucceedListener callback) {
        // A cooldown still running fails at once. Otherwise task 21 must exist and be unfinished
        // before a reward video view is built, stored in a static field and loaded.
        if (SurpriseRedPacketDialog.getCutDownTime(context) > 0) {
            LYLog.d("SurpriseRedPacketDialog", CashTextUtils.newBuilder("getCutDownTime: ").append(SurpriseRedPacketDialog.getCutDownTime(context)).toString());
            if (callback != null) {
                callback.onError("未到时间");
            }
        } else {
            //判断是否配置了惊喜红包任务且未完成
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(21);
            if (taskInfo != null && taskInfo.count < taskInfo.max) {
                SurpriseRedPacketDialog.rewardVideoView = new LYRewardVideoView(context, AdSlotConfig.getAdId(context, "reward_video"),
                        new SurpriseRewardVideoListener(context, callback));
                SurpriseRedPacketDialog.rewardVideoView.loadRewardVideoAd(false, false);
            } else {
                LYLog.d("SurpriseRedPacketDialog", "任务未配置或者任务已完成");
                if (callback != null) {
                    callback.onError("任务未配置或者任务已完成");
                }
            }
        }
    }

    /**
     * 视频奖励
     *
     * @param context 上下文
     */
    @Keep
    public void showVideoAwardDialog(Context context) {
        // Same dismiss-and-replace pattern.
        VideoAwardDialog dialog = VideoAwardDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        VideoAwardDialog.instance = new VideoAwardDialog(context);
        VideoAwardDialog.instance.show();
    }

    /**
     * 提现
     *
     * @param context  上下文
     * @param callback 回调
     */
    @Keep
    public void showWithdraw(Context context, WithdrawDialog.Callback callback) {
        // Same as openWithdrawalsDialog, but with the caller's callback.
        showWithdrawDialog(context, false, callback);
    }

    /**
     * 提现详情
     *
     * @param context 上下文
     */
    @Keep
    public void showWithdrawDetail(Context context) {
        // Same dismiss-and-replace pattern.
        LYBaseDialog dialog = WithdrawDetailDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        WithdrawDetailDialog.instance = new WithdrawDetailDialog(context);
        WithdrawDetailDialog.instance.show();
    }

    /**
     * 提交游戏侧持久化的游戏任务指标
     *
     * @param context  上下文
     * @param gameData 游戏侧持久化数据
     */
    @Keep
    public void submitGameData(Context context, HashMap<String, String> gameData) {
        // Does nothing on an emulator or for a null map. Otherwise the values go into JSON, get
        // encrypted, and are stored in game_info before any request, so getGameData reads them
        // back locally even if the upload never happens. Server responses are ignored.
        if (SimUtils.isSimulator(context)) {
            return;
        }
        if (gameData != null) {
            try {
                JSONObject object = new JSONObject();
                for (String key : gameData.keySet()) {
                    object.put(key, gameData.get(key));
                }
                String gameInfo = LYAesUtils.encrypt(object.toString());
                LYGameTaskManager.getInstance().getUserInfo().game_info = gameInfo;
                if (!TextUtils.isEmpty(gameInfo)) {
                    SubmitGameDataRequest.Builder builder = new SubmitGameDataRequest.Builder(context);
                    builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                    builder.gameInfo = gameInfo;
                    new SubmitGameDataRequest(builder.mContext, builder).request(new LYBaseRequest.RequestListener() {
                        @Override
                        public void onPretreatment(LYBaseResponse response) {
                        }

                        @Override
                        public void onResponse(LYBaseResponse response) {
                        }

                        @Override
                        public void onError(Exception error) {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startTimer() {
        // Returns early while a loop is running, so repeated init calls never start a second
        // timer. takeWhile always returns true, so the loop only stops through dispose.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            LYLog.d("LYGameTaskManager", "计时器运行中，无需重启");
            return;
        }
        LYLog.d("LYGameTaskManager", "注册计时器");
        timerDisposable = LYRxJavaUtil.loop(1000L, new LYRxJavaUtil.OnRxLoopListener() {
            @Override
            public Boolean takeWhile() {
                return true;
            }

            @Override
            public void onExecute() {
                // Each tick goes through getInstance() instead of this. After destroy the ticks do
                // nothing, and after re-init they drive the new instance. Only a positive webTime
                // moves forward, by 1000 ms each tick.
                if (LYGameTaskManager.getInstance() != null && LYGameTaskManager.getInstance().webTime > 0) {
                    LYGameTaskManager.getInstance().webTime = LYGameTaskManager.getInstance().webTime + 1000;
                }
                if (LYGameTaskManager.getInstance() != null) {
                    LYGameTaskManager.getInstance().notifyWebTime();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LYLog.d("LYGameTaskManager", CashTextUtils.newBuilder("registerTimer onError: ").append(throwable.getMessage()).toString());
            }

            @Override
            public void onFinish() {
                LYLog.d("LYGameTaskManager", "registerTimer onFinish");
            }
        });
    }

    /**
     * Called on every tick and after each sync, so the float ball and the ad manager follow
     * webTime second by second.
     */
    public void notifyWebTime() {
        if (floatBallManager != null) {
            floatBallManager.refreshTime();
        }
        if (LYAdManagerFactory.getLYAdManager() != null) {
            LYAdManagerFactory.getLYAdManager().updateWebTime(webTime);
        }
    }

    /**
     * 上报成就任务
     *
     * @param context  上下文
     * @param taskType 任务类型
     */
    @Keep
    public void commitAchievementTask(final Context context, final int taskType) {
        // Same lookup order and silent miss as commitOtherTask, but with the "achievement_task"
        // prefix, and the result is dropped because both callbacks are empty.
        LYTaskInfo taskInfo = getAchievementTaskMap().get(taskType);
        if (taskInfo == null) {
            taskInfo = getTaskCountMap().get(taskType);
        }
        if (taskInfo == null) {
            taskInfo = getLoopTaskCountHashMap().get(taskType);
        }
        if (taskInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("achievement_task");
            builder.append(taskType).append(System.currentTimeMillis());
            String billno = CashTextUtils.appendToString(builder, LYGameTaskManager.getInstance().getUserInfo().user_id);
            new LYTaskUtils(context).commitAchievementTask(taskInfo.task_type, billno, new LYTaskUtils.AchievementCallback() {

                @Override
                public void onSucceed(int taskType, int reward) {
                }

                @Override
                public void onError(int taskType, String message) {
                }
            });
        }
    }

    @Keep
    public void showFloatBallView(Activity activity, ViewGroup parent, int position) {
        // Same as the two-argument form, but with the caller's position passed to show.
        floatBallManager = new FloatBallManager(activity);
        floatBallManager.show(parent, position);
    }
}
