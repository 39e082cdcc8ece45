/*
 * Collects device identifiers, build values and environment flags (VPN, USB debugging, charging,
 * emulator, root, xposed, listed packages, app cloning) into the parameter map, then hands the map
 * to the base request. Every flag is sent as the string "1" or "0", except sim and virtual, which
 * are numeric strings. The nested Builder is itself a request that collects the token, and build()
 * copies it into a fresh instance through the two-argument constructor.
 */
package calmevex.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYNetworkUtils;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import calmevex.utils.CashTextUtils;
import calmevex.detect.AppCloneDetector;
import calmevex.detect.device.emulator.EmulatorDetector;
import calmevex.detect.env.root.RootDetector;
import calmevex.device.SimUtils;
import calmevex.response.SubmitDeviceResponse;

public class SubmitDeviceRequest extends LYBaseRequest<SubmitDeviceResponse> {

    /**
     * Used for every device lookup and for the sign key, so it must be set before fillParams runs.
     */
    public Context mContext;
    /**
     * Sent as given, so a null token is put into the map as null; this is the only field the copy
     * constructor carries over.
     */
    public String token;

    public SubmitDeviceRequest(Context context) {
        mContext = context;
        // TAG is inherited, and it is reused as the log tag by the package and clone checks below.
        TAG = "LYSubmitDeviceRequest";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        params.put("channel", LYGameTaskManager.getInstance().getChannel());

        String imei = LYDeviceUtils.getImei(mContext);
        if (TextUtils.isEmpty(imei)) {
            // With no IMEI, the OAID is used instead, so device_imei and device_oaid can then hold
            // the same value.
            imei = LYGameTaskManager.getInstance().getOaid();
        }
        params.put("device_imei", imei);
        String imsi = LYDeviceUtils.getImsi(mContext);
        if (TextUtils.isEmpty(imsi)) {
            // A null or empty IMSI is normalised to "", so the key is always present with a string
            // value.
            imsi = "";
        }
        params.put("device_imsi", imsi);
        params.put("device_oaid", LYGameTaskManager.getInstance().getOaid());
        params.put("device_id", LYDeviceUtils.getAndroidId(mContext));
        params.put("device_mac", LYDeviceUtils.getMac(mContext));
        params.put("device_model", Build.MODEL);
        params.put("device_brand", Build.BRAND);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os_version_code", String.valueOf(Build.VERSION.SDK_INT));
        // 检测是否使用vpn
        boolean isVpn = LYNetworkUtils.isVpnUsed();
        params.put("vpn", isVpn ? "1" : "0");
        // 是否开启USB调试
        boolean isUsbDebug = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        params.put("usb_debug", isUsbDebug ? "1" : "0");
        // 是否在充电状态
        boolean powerConnect = LYConfigUtils.getBoolean(mContext, "power_connect");
        params.put("charging", powerConnect ? "1" : "0");

        // 是否模拟器  0：不是模拟器  1： 是模拟器
        boolean isEmulator = EmulatorDetector.isEmulator(mContext, null);
        params.put("emulator", isEmulator ? "1" : "0");
        // Root权限检查
        boolean isRoot = RootDetector.isRooted();
        params.put("root", isRoot ? "1" : "0");

        params.put("sim", String.valueOf(SimUtils.getSimState(mContext)));

        boolean isXposed = RootDetector.hasXposed();
        params.put("xposed", isXposed ? "1" : "0");

        // Scanned in array order, and the first installed entry is the one reported.
        String[] badPackages = {
                "com.kildare.autor", "org.autojs.autojs", "com.qian.shuashua", "com.weiwei", "com.yuequ.auto",
                "com.kildare.rguard", "com.oasisfeng.greenify", "com.play4u.luabox", "com.zdanjian.zdanjian", "com.granules",
                "com.zidongdianji", "com.yuedu.kgd", "com.yuecai.kgd", "org.autojs.autojspro", "com.bignox.app.store.hd", "com.cyjh.mobileanjian",
                "com.touchsprite.android", "com.scriptelf", "com.sigma_rt.totalcontrol", "de.robv.android.xposed.installer", "com.vmos.app", "com.vmos.pro"
        };
        String badApp = "";
        // The loop breaks on the first match, so black_app holds at most one package even when
        // several are installed.
        for (String badPackage : badPackages) {
            boolean isInstall = LYPackageUtils.isInstall(mContext, badPackage);
            if (isInstall) {
                LYLog.d(TAG, "检测到违规包名: " + badPackage);
                badApp = badPackage;
                break;
            }
        }
        // black_app is added only on a match; otherwise only black_app_install=0 is sent.
        if(!TextUtils.isEmpty(badApp)) { // 安装了违规应用
            params.put("black_app", badApp);
            params.put("black_app_install", "1");
        } else {
            params.put("black_app_install", "0");
        }

        // 多开检测: 0 不存在多开, 大于0 存在多开
        int multiple = 0;
        String sourcedir = mContext.getFilesDir().getAbsolutePath();
        LYLog.d(TAG, "file dir: " + sourcedir);
        // For package p, "/data/data/p/files" skips this block, while "/data/user/10/p/files"
        // gives substring(11) = "10/p/files" and userId "10", which SimUtils.isPrimaryUser maps to
        // 0 or 1; any other prefix gives 1.
        if(!sourcedir.startsWith("/data/data/" + mContext.getPackageName())) {
            int secondaryUser = 0;
            if (sourcedir.startsWith("/data/user/") && sourcedir.length() >= 12) {
                String userDir = sourcedir.substring(11, sourcedir.length());
                String userId = userDir.substring(0, userDir.indexOf("/"));
                if(SimUtils.isPrimaryUser(userId)) {
                    secondaryUser = 0;
                } else {
                    secondaryUser = 1;
                }
            } else {
                secondaryUser = 1;
            }
            multiple = secondaryUser;

        }

        // This check runs whatever the block above decided, so "/data/user/10/p/files" ends at 1
        // even if isPrimaryUser accepted "10"; only user 0 and /data/data paths stay 0.
        if(!sourcedir.startsWith("/data/user/0/" + mContext.getPackageName()) && !sourcedir.startsWith("/data/data/" + mContext.getPackageName())) {
            multiple = 1;
        }

        if( multiple > 0) {
            LYLog.d(TAG, "使用了应用分身或多开软件");
        }

        if( multiple == 0) {
            // The remaining clone checks run only when the path checks found nothing.
            boolean isExists =  AppCloneDetector.getInstance().hasAbnormalDataDir(mContext, null);//检查私有目录异常
            if(isExists) { // 私有目录异常
                multiple = 2;
                LYLog.d(TAG, "私有目录异常(应用多开)");
            }
        }

        if( multiple == 0) {
            boolean isSame =  AppCloneDetector.getInstance().hasSamePackageApp(mContext, null);//检查同包名APP
            if(isSame) { // 存在多个同包名APP
                multiple = 3;
                LYLog.d(TAG, "检测到多个同包名APP(应用多开)");
            }
        }

        // Sent as the decimal string "0" to "3".
        params.put("virtual", String.valueOf(multiple));
        // Called last so the base request sees every device key added above.
        super.fillParams(params);
    }

    @Override
    public Class<SubmitDeviceResponse> getResponseType() {
        return SubmitDeviceResponse.class;
    }

    @Override
    public int getMethod() {
        // Method code 2 is interpreted by LYBaseRequest; every request in this package returns the
        // same value.
        return 2;
    }

    @Override
    public String getUrl() {
        return "https://sdk.taskplatform.example/ad-sdk/submit-device";
    }

    @Override
    public String getSignKey() {
        // Derived on each call from the context and the manager's current app id.
        return CashTextUtils.buildSignKey(mContext, LYGameTaskManager.getInstance().getAppId());
    }

    /**
     * Builder extends the request itself, so fields such as token are set directly on it before
     * build().
     */
    public static class Builder extends SubmitDeviceRequest {
        public Builder(Context mContext) {
            super(mContext);
            this.mContext = mContext;
        }

        public SubmitDeviceRequest build() {
            // The new instance carries only the context and the token.
            return new SubmitDeviceRequest(mContext, this);
        }
    }

    /**
     * TAG is assigned again because this constructor does not chain to the one-argument form.
     */
    public SubmitDeviceRequest(Context mContext, SubmitDeviceRequest request) {
        TAG = "LYSubmitDeviceRequest";
        this.mContext = mContext;
        this.token = request.token;
    }
}
