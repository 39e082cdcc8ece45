/*
 * Holds the app's ad state and starts each third-party ad SDK whose app ID is present in local
 * configuration. init() parses the stored slot config and runs initAdSdks() at once. It then
 * checks for a newer slot config on a background thread, and if one is fetched it posts message 1
 * so that messageHandler runs initAdSdks() again. User identity for the mediation SDK is kept in
 * fields: the oaid, the channel, and a key=value segment map that may carry group_id. The segment
 * string is persisted under custom_gm_user_segment, and setOaid and setCustomGMUserSegment push
 * changes to the SDK again once initialized is true; before that the setters only store values for
 * initAdSdks() to read.
 */
package com.jalbero.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.jalbero.ads.impl.LYAdReportListener;
import com.jalbero.ads.impl.LYTTAppDownloadListener;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.shanhu.ShanHuAdManager;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melralio.ad.FullChapingAdInfo;
import melralio.ad.BannerAdInfo;
import melralio.ad.ChapingAdInfo;
import melralio.slot.AdConfigHelper;
import melralio.privacy.PrivacyConfigImpl;

/**
 * 管理广告的核心类
 */
public final class LYAdManager {
    public Context context;
    public int lastRewardLoadError;
    public String userId = "ly100000000";
    public String userName = "ly200000000";
    public String appChannel = "";
    public String channel = "";
    public String oaid;
    /**
     * Segment key/value pairs sent to the mediation SDK. This is null until a setter or
     * loadUserSegment fills it, and once it is non-null loadUserSegment stops rereading the
     * persisted string.
     */
    public Map<String, String> customUserSegment = null;
    /**
     * Taken from the segment's group_id entry; it keeps its previous value (0 at start) when that
     * entry is missing or is not an integer.
     */
    public int groupId;
    public long lastRewardLoadTime;
    /**
     * Server time of the first updateWebTime call; 0 means no baseline has been recorded yet.
     */
    public long startServerTime;
    public long serverTime;

    public List<BannerAdInfo> bannerCache = new ArrayList<BannerAdInfo>();
    public List<ChapingAdInfo> interactionAdCache = new ArrayList<ChapingAdInfo>();
    public List<FullChapingAdInfo> fullAdCache = new ArrayList<FullChapingAdInfo>();
    public List<NativeAdInfo> nativeAds = new ArrayList<NativeAdInfo>();
    /**
     * Set at the end of initAdSdks; setOaid and setCustomGMUserSegment(Map) forward changes to the
     * SDKs only after this is true.
     */
    public boolean initialized;
    public LYAdReportListener reportListener;
    public LYTTAppDownloadListener downloadListener;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this manager, and that thread must have one. Message 1 therefore reruns initAdSdks()
     * on that thread, not on the fetch thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initAdSdks();
            }
        }
    };
    public int initState = 0;

    public LYAdManager(Context context, String appChannel, String channel) {
        this.context = context;
        this.appChannel = appChannel;
        this.channel = channel;
    }

    /**
     * Rebuilds customUserSegment from the persisted string only when no map is in memory, then
     * refreshes groupId from whichever map is present. For example "a=1&group_id=7" gives {a=1,
     * group_id=7} and groupId 7. An item such as "k" or "k=" splits into fewer than two parts and
     * is skipped, and for "a=b=c" only "b" is kept as the value.
     */
    public void loadUserSegment() {
        String storedSegment = LYConfigUtils.getString(context, "custom_gm_user_segment");
        if (!TextUtils.isEmpty(storedSegment) && this.customUserSegment == null) {
            String[] arr = storedSegment.split("&");
            if (arr != null && arr.length > 0) {
                this.customUserSegment = new HashMap<>();
                for (String item : arr) {
                    String[] keyValue = item.split("=");
                    if (keyValue != null && keyValue.length > 1) {
                        this.customUserSegment.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        if (this.customUserSegment != null && this.customUserSegment.size() > 0) {
            String groupItem = this.customUserSegment.get("group_id");
            if (!TextUtils.isEmpty(groupItem)) {
                try {
                    this.groupId = Integer.parseInt(groupItem);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public Context getContext() {
        return context;
    }

    public int getTtSdkVersion() {
        int version = 0;
        TTAdManager manager = TTAdSdk.getAdManager();
        if (manager != null) {
            String versionVal = TTAdSdk.getAdManager().getSDKVersion();
            String[] arr = versionVal.split("\\.");
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    if (i == 0) {
                        version += Integer.parseInt(arr[i]) * 1000;
                    } else if (i == 1) {
                        version += Integer.parseInt(arr[i]) * 100;
                    } else if (i == 2) {
                        version += Integer.parseInt(arr[i]) * 10;
                    } else if (i == 3) {
                        version += Integer.parseInt(arr[i]) * 1;
                    }
                }
            }
        }
        LYLog.d("LYAdManager", "TTAdManager SDK Version: " + version);
        return version;
    }

    /**
     * Synchronized because it runs from init() and again from messageHandler after a config
     * update. Each SDK block is entered only when its app ID is non-empty, so a missing ID leaves
     * that SDK uninitialized; initialized is set at the end whichever blocks ran.
     */
    public synchronized void initAdSdks() {
        LYLog.e("LYAdManager", "initAdConfig");

        // 聚合穿山甲
        if (!TextUtils.isEmpty(AdConfigHelper.getGromoreAppId(context))) {
            // Loads the persisted segment first, so the initial config carries it and groupId even
            // when no setter was called in this process.
            loadUserSegment();
            GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
            if (!TextUtils.isEmpty(oaid)) {
                segment.setUserId(oaid);
            }
            if (!TextUtils.isEmpty(channel)) {
                segment.setChannel(channel);
            }
            if (customUserSegment != null && customUserSegment.size() > 0) {
                segment.setCustomInfos(customUserSegment);
            }
            GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                    .setAppId(AdConfigHelper.getGromoreAppId(context))
                    .setAppName(LYPackageUtils.getAppName(context, context.getPackageName()))
                    .setDebug(false)
                    .setPublisherDid(LYDeviceUtils.getAndroidId(context))
                    .setConfigUserInfoForSegment(segment)
                    .setOpenAdnTest(false)
                    .setPangleOption(new GMPangleOption.Builder()
                            .setIsPaid(false)
                            .setTitleBarTheme(1)
                            .setAllowShowNotify(true)
                            .setAllowShowPageWhenScreenLock(true)
                            .setDirectDownloadNetworkType(4, 3)
                            .setIsUseTextureView(true)
                            .setNeedClearTaskReset()
                            .setKeywords("")
                            .build())
                    .setPrivacyConfig(new PrivacyConfigImpl())
                    .build());
        }
        // 穿山甲sdk
        String ttAppId = LYConfigUtils.getString(context, "tt_appid", "");
        if (!TextUtils.isEmpty(ttAppId)) {
            // The callback only logs; the code below, including setting initialized, does not wait
            // for it.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(ttAppId)
                    .useTextureView(true)
                    .appName(LYPackageUtils.getAppName(context, context.getPackageName()))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(false)
                    .build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    LYLog.d("LYAdManager", "TTAdSdk success");
                }

                @Override
                public void fail(int code, String msg) {
                    LYLog.d("LYAdManager", "TTAdSdk fail: " + msg + "_" + code);
                }
            });
        }
        // GDT初始化
        String gdtAppId = LYConfigUtils.getString(context, "gdt_appid", "");
        if (!TextUtils.isEmpty(gdtAppId)) {
            GDTAdSdk.init(context, gdtAppId);
        }

        //山胡广告
        if (!TextUtils.isEmpty(LYConfigUtils.getString(context, "shanhu_appid", ""))) {
            boolean hasShanHuAsset = false;
            AssetManager manager = context.getAssets();
            // open() throwing IOException is the only test for the asset; the stream itself is
            // never read, only closed.
            try {
                // 仅当assets中存在40805.dat时才初始化
                manager.open("40805.dat").close();
                hasShanHuAsset = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (hasShanHuAsset) {
                ShanHuAdManager.init(context, false);
            }
        }
        if (!TextUtils.isEmpty(LYConfigUtils.getString(context, "ylb_appid", ""))) {
            WNAdSdk.initialize(new WNAdConfig.Builder()
                    .setAppId(LYConfigUtils.getString(context, "ylb_appid", ""))
                    .setDebug(false)
                    .setContext(context)
                    .build());
            // An oaid set before initialization is applied here; later changes reach this SDK
            // through setOaid.
            if (!TextUtils.isEmpty(oaid)) {
                WNAdSdk.setOaid(oaid);
            }
        }
        // ks sdk
        String ksAppId = LYConfigUtils.getString(context, "ks_appid", "");
        if (!TextUtils.isEmpty(ksAppId)) {
            KsAdSDK.init(context, new SdkConfig.Builder().appId(ksAppId).debug(false).build());
        }
        this.initialized = true;
        LYLog.e("LYAdManager", "广告初始化成功");
    }

    @Keep
    public void init() {
        LYLog.e("LYAdManager", "init");
        // Parsing happens before initAdSdks(), which reads the mediation app ID through
        // AdConfigHelper.
        AdConfigHelper.getInstance(context).parseSlotConfig();
        initAdSdks();


        // The fetch runs off the calling thread. Only a true result causes a re-initialization,
        // and that rerun is handed to messageHandler rather than called from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AdConfigHelper.fetchSlotConfig(context)) {
                    LYLog.e("LYAdManager", "广告配置文件需要更新_11");
                    messageHandler.sendEmptyMessage(1);
                } else {
                    LYLog.e("LYAdManager", "广告配置文件无需更新_22");
                }
            }
        }).start();

    }

    @Keep
    public void setUserInfo(String userId, String userName, String customStr) {
        this.userId = userId;
        this.userName = userName;
        if (!TextUtils.isEmpty(customStr)) {
            LYConfigUtils.setString(context, "custom_gm_user_segment", customStr);
            String[] arr = customStr.split("&");
            if (arr != null && arr.length > 0) {
                Map<String, String> map = new HashMap<>();
                for (String item : arr) {
                    String[] keyValue = item.split("=");
                    if (keyValue != null && keyValue.length > 1) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
                setCustomGMUserSegment(map);
            }
        }
    }

    @Keep
    public void updateWebTime(long value) {
        if (startServerTime == 0) {
            startServerTime = value;
        }
        serverTime = value;
    }

    /**
     * Seconds of server time since the first updateWebTime call.
     */
    public long getElapsedSeconds() {
        // Integer division truncates: a baseline of 1,000,000 and a current value of 1,065,500
        // give 65.
        return (serverTime - startServerTime) / 1000;
    }


    @Keep
    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    @Keep
    public void setOaid(String oaid) {
        // Before initialization the value is only stored for initAdSdks to use. Afterwards it is
        // pushed to WNAdSdk and built into a fresh segment, together with the channel and the
        // custom map, for the mediation SDK.
        this.oaid = oaid;
        if (this.initialized) {
            if (!TextUtils.isEmpty(LYConfigUtils.getString(context, "ylb_appid", ""))) {
                WNAdSdk.setOaid(oaid);
            }
            if (!TextUtils.isEmpty(AdConfigHelper.getGromoreAppId(context))) {
                GMConfigUserInfoForSegment info = new GMConfigUserInfoForSegment();
                if (!TextUtils.isEmpty(oaid)) {
                    info.setUserId(oaid);
                }
                if (!TextUtils.isEmpty(channel)) {
                    info.setChannel(channel);
                }
                loadUserSegment();
                if (customUserSegment != null && customUserSegment.size() > 0) {
                    info.setCustomInfos(customUserSegment);
                }
                GMMediationAdSdk.setUserInfoForSegment(info);
            }
        }
    }

    @Keep
    public void setCustomGMUserSegment(Map<String, String> customUserSegment) {
        // Replaces the map even when the new value is null or empty. groupId and the mediation SDK
        // are updated only for a non-empty map after initialization; a map set earlier is read by
        // initAdSdks, whose loadUserSegment call also sets groupId from it.
        this.customUserSegment = customUserSegment;
        if (this.customUserSegment != null && this.customUserSegment.size() > 0 && this.initialized) {
            LYLog.d("setCustomGMUserSegment", this.customUserSegment.toString());
            String groupItem = this.customUserSegment.get("group_id");
            if (!TextUtils.isEmpty(groupItem)) {
                try {
                    this.groupId = Integer.parseInt(groupItem);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(AdConfigHelper.getGromoreAppId(context))) {
                GMConfigUserInfoForSegment info = new GMConfigUserInfoForSegment();
                if (!TextUtils.isEmpty(oaid)) {
                    info.setUserId(oaid);
                }
                if (!TextUtils.isEmpty(channel)) {
                    info.setChannel(channel);
                }
                if (this.customUserSegment != null && this.customUserSegment.size() > 0) {
                    info.setCustomInfos(this.customUserSegment);
                }
                GMMediationAdSdk.setUserInfoForSegment(info);
            }
        }
    }

    @Keep
    public void setCustomGMUserSegment(String customStr) {
        if (!TextUtils.isEmpty(customStr)) {
            LYConfigUtils.setString(context, "custom_gm_user_segment", customStr);
            String[] arr = customStr.split("&");
            if (arr != null && arr.length > 0) {
                Map<String, String> map = new HashMap<>();
                for (String item : arr) {
                    String[] keyValue = item.split("=");
                    if (keyValue != null && keyValue.length > 1) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
                setCustomGMUserSegment(map);
            }
        }

    }

    @Keep
    public boolean tryShowInstallDialogWhenExit(Activity activity) {
        // Returns the SDK's result, and the listener finishes the given activity when the SDK
        // calls onExitInstall. When TTAdSdk has no ad manager, no dialog is attempted and false is
        // returned.
        if (TTAdSdk.getAdManager() != null) {
            return TTAdSdk.getAdManager().tryShowInstallDialogWhenExit(activity, new ExitInstallListener() {
                @Override
                public void onExitInstall() {
                    activity.finish();
                }
            });
        }
        return false;
    }

    @Keep
    public void setLYAdReportListener(LYAdReportListener listener) {
        this.reportListener = listener;
    }

    @Keep
    public void setLYTTAppDownloadListener(LYTTAppDownloadListener listener) {
        this.downloadListener = listener;
    }
}
