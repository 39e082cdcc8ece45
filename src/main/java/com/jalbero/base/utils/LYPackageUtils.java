/*
 * Queries PackageManager for another app's label, version code and installed state, and starts
 * that app through its launch intent. Failures come back as empty or false results, except in
 * getAppVersion, which passes a missing package on to its caller.
 */
package com.jalbero.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用包信息
 */
public class LYPackageUtils {

    // 应用名称（application label）
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            // A null label yields the empty string, the same result as a missing package.
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // versionCode，包不存在时抛出 NameNotFoundException
    @SuppressWarnings("deprecation")
    public static int getAppVersion(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getLongVersionCode on API 28+ holds versionCodeMajor in its upper 32 bits; the int
            // cast keeps only the lower versionCode part.
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    public static boolean isInstall(Context context, String packageName) {
        try {
            // Flags 0 make this a pure existence check; any exception, not only
            // NameNotFoundException, counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 通过启动 Intent 打开应用
    public static boolean openApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // Null when the package is missing or has no launcher activity.
            if (intent == null) {
                return false;
            }
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LYLog.e("LYPackageUtils", "openApp: " + e.getMessage());
            return false;
        }
    }
}
