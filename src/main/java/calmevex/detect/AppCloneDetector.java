/*
 * Lazily created singleton with two independent checks for running inside an app-cloning
 * environment. Each check returns true on a hit and, when given a StringBuilder, appends a tagged
 * reason ending in a semicolon. This lets a caller gather both results into one string.
 */
package calmevex.detect;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 应用多开检测
 */
public class AppCloneDetector {

    private static AppCloneDetector instance;

    public static synchronized AppCloneDetector getInstance() {
        if (instance == null) {
            instance = new AppCloneDetector();
        }
        return instance;
    }

    /**
     * 私有目录异常：多开软件把应用数据放在宿主目录下，路径中会出现宿主包名或多次出现本包名
     *
     * @param reasons 不为 null 时追加检测结果
     */
    public boolean hasAbnormalDataDir(Context context, StringBuilder reasons) {
        String packageName = context.getPackageName();
        String dir = context.getFilesDir().getAbsolutePath();
        int first = dir.indexOf(packageName);
        // Abnormal when the package name is missing from the files path, or appears again after
        // the first match. Example: /data/user/0/a.b/files is normal.
        // /data/data/x/virtual/a.b/data/a.b/files holds a second a.b and is abnormal.
        boolean abnormal = first < 0 || dir.indexOf(packageName, first + packageName.length()) >= 0;
        if (abnormal && reasons != null) {
            reasons.append("dataDir:").append(dir).append(';');
        }
        return abnormal;
    }

    /**
     * 已安装应用中有多个本包名（多开软件安装的副本）
     *
     * @param reasons 不为 null 时追加检测结果
     */
    public boolean hasSamePackageApp(Context context, StringBuilder reasons) {
        String packageName = context.getPackageName();
        int count = 0;
        // Flag 0 asks for basic info on every package visible to this app. More than one entry
        // with this package name counts as a hit.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (packageName.equals(info.packageName)) {
                count++;
            }
        }
        if (count > 1 && reasons != null) {
            reasons.append("samePackage:").append(count).append(';');
        }
        return count > 1;
    }
}
