/*
 * Static device helpers: dp-to-pixel conversion, screen size in pixels, Activity state, and
 * identifiers such as Android ID, IMEI, IMSI and the wlan0 MAC. Every identifier method returns ""
 * when the value is missing, the permission is absent or the call throws. IMEI and IMSI reads are
 * gated by hasPhoneState.
 */
package com.jalbero.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息：屏幕尺寸、dp 转换、设备标识
 */
public class LYDeviceUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, i.e. 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        // Pixel size from the current resources' display metrics, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    // Activity 正在关闭或已销毁
    public static boolean isActivityFinished(Activity activity) {
        // A null Activity also counts as finished, so callers can skip UI work with a single
        // check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Checks READ_PHONE_STATE first and returns "" without touching TelephonyManager when it
        // is missing.
        if (!hasPhoneState(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // getImei exists from Android O; older versions fall back to getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        if (!hasPhoneState(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // Protected by the same permission check; a null subscriber id also becomes "".
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    // wlan0 的硬件地址，取不到时返回 ""
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : list) {
                // Only an interface named wlan0, ignoring case, is used, and the first match
                // returns.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // An interface without a hardware address ends the search with "" rather than
                // checking further interfaces.
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X on a byte prints its unsigned two-digit form, so (byte) 0xAB gives "AB"
                    // and the bytes are joined with ':'.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SecurityException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
        // Reached when no wlan0 interface exists.
        return "";
    }

    private static boolean hasPhoneState(Context context) {
        // A null context counts as having no permission; the check also accepts permission held by
        // the calling process.
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
