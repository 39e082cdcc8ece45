/*
 * Shows one app-download task. onCreate inflates the layout, builds a DownloadAdView for the cpd
 * ad slot with a CpdTaskAdListener that holds this activity, and starts loading. Messages on
 * handler then drive the screen: message 2 binds the chosen ShanHuCpdInfo to the ad container and
 * shows its state through refreshView, and any other message shows the no-task text. Static
 * helpers return the tag and set the committed flag.
 */
package com.jalbero.tasks.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalbero.ads.model.AdSlotConstants;
import com.jalbero.ads.view.DownloadAdView;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.shanhu.model.ShanHuCpdInfo;

import java.util.ArrayList;
import java.util.List;

import calmevex.ad.CpdTaskAdListener;

/**
 * CPD 下载任务页：DownloadAdView 加载一个珊瑚下载任务并展示，应用装好后（CpdTaskAdListener 收到状态 1）提交任务
 */
public class LYCpdTaskActivity extends Activity {

    public String tag = "LYCpdTaskActivity";
    // 1 没有任务，2 任务加载好（obj 为选中的任务）
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                cpdInfo = (ShanHuCpdInfo) msg.obj;
                cpdManager.registerViewForInteraction(cpdInfo, adContainer, adContainer);
                refreshView();
            } else {
                // Every what other than 2, not only 1, lands here.
                statusText.setText("暂无可参与的活动，请稍后再来");
            }
        }
    };
    public List<ShanHuCpdInfo> cpdList = new ArrayList<>();
    public ShanHuCpdInfo cpdInfo;
    public DownloadAdView cpdManager;
    public boolean committed;
    public long commitState;
    public NativeAdContainer adContainer;
    public TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_cpd_task);
        adContainer = findViewById(R.id.ad_container);
        statusText = findViewById(R.id.tv_status);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cpdManager = new DownloadAdView(this, AdSlotConfig.getAdId(this, AdSlotConstants.type_cpd), new CpdTaskAdListener(this));
        cpdManager.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages keeps handleMessage from touching the views or cpdManager
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The load, click and status tags all return the same tag field.
     */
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
        // Keeps the caller's list itself, with no copy.
        cpdList = list;
    }

    // 任务状态：-1/0 未下载，1 下载中，2 已下载待安装，4 已安装（已提交）
    public void refreshView() {
        // cpdInfo must already be set by message 2, or this throws NullPointerException.
        if (cpdInfo.status == 1) {
            statusText.setText("下载中 " + cpdInfo.downloadProgress + "%");
        } else if (cpdInfo.status == 2) {
            statusText.setText("下载完成，点击安装");
        } else if (cpdInfo.status == 4) {
            statusText.setText("已安装，活动奖励已发放");
        } else {
            // Any other status, such as -1, 0 or an unlisted code, shows the download prompt.
            statusText.setText("点击上方应用下载安装，试玩即得奖励");
        }
    }
}
