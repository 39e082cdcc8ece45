/*
 * Connects download-ad callbacks to the task manager. A finished download is only logged. An
 * installed app is announced, by file name, to each task-count callback the manager holds at that
 * moment.
 */
package calmevex.listener;

import com.jalbero.ads.impl.LYTTAppDownloadListener;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;

import java.util.List;

/**
 * 下载类广告的下载完成和安装回调转给任务管理器。
 * 安装奖励由 LYGameTaskManager.packageReceiver 在系统安装广播到达时处理，这里只通知任务数回调
 */
public class ManagerDownloadListener implements LYTTAppDownloadListener {

    public final LYGameTaskManager manager;

    public ManagerDownloadListener(LYGameTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadFinished(String fileName, String appName) {
        LYLog.d("LYGameTaskManager", "onDownloadFinished: appName=" + appName + "_fileName=" + fileName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LYLog.d("LYGameTaskManager", "onInstalled: appName=" + appName + "_fileName=" + fileName);
        // The list is read from the manager when the install arrives, so later additions or
        // removals are seen. A null list means nobody listens and nothing is sent.
        List<OnTaskCountUpdateCallBack> callBacks = manager.taskCountCallbacks;
        if (callBacks != null) {
            for (OnTaskCountUpdateCallBack callBack : callBacks) {
                callBack.install(fileName);
            }
        }
    }
}
