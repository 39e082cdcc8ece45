/*
 * Two static checks. isRooted returns at the first sign found: test-keys in the build tags or an
 * existing SU_PATHS entry. hasXposed looks for the Xposed bridge class, then for Xposed frames in
 * the current stack.
 */
package calmevex.detect.env.root;

import android.os.Build;

import java.io.File;

/**
 * Root 与 Xposed 检测
 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su",
            "/system/xbin/daemonsu", "/sbin/.magisk"
    };

    // test-keys 签名的系统，或存在 su / Superuser / Magisk 文件
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, hence the guard before contains.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // Xposed 框架已加载到本进程
    public static boolean hasXposed() {
        try {
            // Any Throwable counts as not found and falls through to the stack check.
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable ignored) {
        }
        // A new Throwable captures the current call stack, where hooked frames from that package
        // would appear.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")) {
                return true;
            }
        }
        return false;
    }
}
