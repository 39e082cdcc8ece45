/*
 * Forwards both shapes of ad report callback to the task manager with no filtering or conversion.
 * The three-argument report goes to reportAdEvent. The five-argument one also carries ecpm and a
 * profit value and goes to reportAdEventFull.
 */
package calmevex.listener;

import com.jalbero.ads.impl.LYAdReportListener;
import com.jalbero.tasks.LYGameTaskManager;

/**
 * 广告层的展示/点击上报转给任务管理器（AdReportRequest）
 */
public class ManagerAdReportListener implements LYAdReportListener {

    public final LYGameTaskManager manager;

    public ManagerAdReportListener(LYGameTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdReport(String platform, String adSlotKey, int reportType) {
        manager.reportAdEvent(platform, adSlotKey, reportType);
    }

    /**
     * 调用方（开屏、激励视频）第三个参数传 ADN 平台 id，最后一个传上报类型，按位置原样转交
     */
    @Override
    public void onAdReport(String platform, String adSlotKey, int reportType, String ecpm, int ttProfit) {
        manager.reportAdEventFull(platform, adSlotKey, reportType, ecpm, ttProfit);
    }
}
