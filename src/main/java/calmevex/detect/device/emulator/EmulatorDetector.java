/*
 * Tests three groups of signs: Build properties, a fixed list of file paths, and a fixed list of
 * installed packages. Every group is checked even after a hit, so reasons can name each match. The
 * result is true if any single test hit.
 */
package calmevex.detect.device.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * 模拟器检测：编译属性、模拟器特有文件、模拟器自带应用
 */
public class EmulatorDetector {

    /**
     * Paths whose existence alone counts as a hit.
     */
    private static final String[] FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"
    };

    /**
     * Package names whose presence on the device counts as a hit.
     */
    private static final String[] PACKAGES = {
            "com.bluestacks.appmart", "com.bignox.app.store.hd", "com.mumu.launcher", "com.microvirt.market",
            "com.vphone.launcher", "com.ldmnq.launcher3", "com.genymotion.superuser"
    };

    /**
     * @param reasons 不为 null 时追加命中的检测项
     */
    public static boolean isEmulator(Context context, StringBuilder reasons) {
        boolean result = false;
        // Any one property match is enough. The reason records only the fingerprint, whichever
        // property matched.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk_") || "sdk".equals(Build.PRODUCT)
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE) || "vbox86".equals(Build.HARDWARE)) {
            result = append(reasons, "build:" + Build.FINGERPRINT);
        }
        for (String path : FILES) {
            if (new File(path).exists()) {
                result = append(reasons, "file:" + path);
            }
        }
        // With a null context, the package group is skipped and only Build and file checks decide.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            for (String pkg : PACKAGES) {
                try {
                    // getPackageInfo throws NameNotFoundException for an absent package, so
                    // reaching the next line means the package is installed.
                    pm.getPackageInfo(pkg, 0);
                    result = append(reasons, "package:" + pkg);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Always returns true, so callers can write result = append(...) to mark a hit whether or not
     * reasons are collected.
     */
    private static boolean append(StringBuilder reasons, String reason) {
        if (reasons != null) {
            reasons.append(reason).append(';');
        }
        return true;
    }
}
