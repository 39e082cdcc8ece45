/*
 * Checks for and offers a newer app version. check posts the app id and the installed version
 * code. Only when the reply has code 200 and a larger version_code does it store that version, url
 * and desc and set hasUpdate. offer then either opens the url directly when autoDownload is set,
 * or shows a dialog whose positive button does. offer and download use what check stored, so check
 * must run first.
 */
package calmevex.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 版本更新检查：请求 app-update，有新版本时记录版本号、下载地址和说明，由 offer() 提示更新
 */
public class AppUpdateChecker {

    public static final String TAG = "AppUpdateChecker";

    public Context context;
    // 有新版本时自动下载
    public boolean autoDownload;
    public boolean hasUpdate;
    public int versionCode;
    public String url;
    public String desc;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    // 同步请求，在子线程调用
    public void check() {
        int currentVersion = 0;
        try {
            // If the version lookup throws, currentVersion stays 0, so any server version_code
            // above 0 counts as newer.
            currentVersion = LYPackageUtils.getAppVersion(context, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        params.put("version_code", String.valueOf(currentVersion));
        String result = LYHttpUtils.postForm("https://sdk.taskplatform.example/ad-sdk/app-update", params);
        LYLog.d(TAG, "app-update: " + result);
        // An empty or null reply ends the check and leaves hasUpdate unchanged.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(result);
            // For example, with version 12 installed, a reply of 13 sets hasUpdate, while 12 or a
            // non-200 code changes nothing. Nothing here ever sets hasUpdate back to false.
            if (obj.optInt("code") == 200 && obj.optInt("version_code") > currentVersion) {
                hasUpdate = true;
                versionCode = obj.optInt("version_code");
                url = obj.optString("url");
                desc = obj.optString("desc");
                LYLog.d(TAG, "new version: " + versionCode + "|url=" + url + "|autoDownload=" + autoDownload);
            }
        } catch (Exception e) {
            LYLog.e(TAG, "check: " + e);
        }
    }

    // 主线程调用：提示更新，autoDownload 时直接下载
    public void offer() {
        if (autoDownload) {
            download();
            return;
        }
        // The negative button has no listener, so choosing it only closes the dialog.
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(desc)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                }).setNegativeButton("以后再说", null).show();
    }

    // 交给系统（浏览器）下载安装包
    public void download() {
        // Opens the url stored by check with ACTION_VIEW, leaving the download to whatever app
        // handles that link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
