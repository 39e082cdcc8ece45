/*
 * Static helpers for device state: a combined risk check, the SIM state, a primary-user test, and
 * a stored charging flag.
 */
package calmevex.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalbero.base.utils.LYConfigUtils;

import calmevex.detect.device.emulator.EmulatorDetector;
import calmevex.detect.env.root.RootDetector;

/**
 * 设备状态与风险检测
 */
public class SimUtils {

    // 模拟器、Root 或 Xposed 之一即视为设备异常
    public static boolean isDeviceAbnormal(Context context) {
        // This short-circuits. Root and Xposed are checked only when the emulator check returns
        // false, and no reasons are collected.
        return EmulatorDetector.isEmulator(context, null) || RootDetector.isRooted() || RootDetector.hasXposed();
    }

    // TelephonyManager.SIM_STATE_*；取不到时为 SIM_STATE_UNKNOWN
    public static int getSimState(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null, for example on devices without telephony.
        if (manager == null) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
        return manager.getSimState();
    }

    // 数据目录 /data/user/<id>/ 中的用户 id，0 为主用户
    public static boolean isPrimaryUser(String userDirId) {
        // Only the exact string "0" matches, and null returns false.
        return "0".equals(userDirId);
    }

    // 充电状态，SubmitDeviceRequest 读取 "power_connect"
    public static void setCharging(Context context, boolean charging) {
        LYConfigUtils.setBoolean(context, "power_connect", charging);
    }

    /**
     * The emulator part of isDeviceAbnormal alone, without the root or Xposed checks.
     */
    public static boolean isSimulator(Context context) {
        return EmulatorDetector.isEmulator(context, null);
    }
}
