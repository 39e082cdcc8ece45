package com.jalbero.tasks.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jalbero.ads.view.DownloadAdView;
import com.shanhu.model.ShanHuCpdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CPD 下载任务页（issue 9 完成页面本身）。这里只有 CpdTaskAdListener 用到的成员
 */
public class LYCpdTaskActivity extends Activity {

    public String tag = "LYCpdTaskActivity";
    public Handler handler = new Handler(Looper.getMainLooper());
    public List<ShanHuCpdInfo> cpdList = new ArrayList<>();
    public ShanHuCpdInfo cpdInfo;
    public DownloadAdView cpdManager;
    public boolean committed;
    public long commitState;

    public static String getLoadTag(LYCpdTaskActivity activity) {
        return activity.tag;
    }

    public static String getClickTag(LYCpdTaskActivity activity) {
        return activity.tag;
    }

    public static String getStatusTag(LYCpdTaskActivity activity) {
        return activity.tag;
    }

    public static void setCommitted(LYCpdTaskActivity activity, boolean committed) {
        activity.committed = committed;
    }

    public void setCpdList(List<ShanHuCpdInfo> list) {
        cpdList = list;
    }

    public void refreshView() {
    }
}
