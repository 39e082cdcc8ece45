/*
 * Logs each app download event of an interstitial ad under its ChapingAdInfo's tag. Finish and
 * install are forwarded by file and app name to the download listener held by the ad manager.
 */
package melralio.ad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;

/**
 * Same as the banner download listener but keyed to an interstitial's ChapingAdInfo; only finish and
 * install reach the manager.
 */
public class ChapingDownloadListener implements TTAppDownloadListener {

    /**
     * Supplies only the log tag; no callback reads or changes its ad fields or its clicked flag.
     */
    public final ChapingAdInfo info;

    public ChapingDownloadListener(ChapingAdInfo info) {
        super();
        this.info = info;
    }


    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        LYLog.d(info.tag, "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        LYLog.d(info.tag, "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        LYLog.d(info.tag, "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
        // The byte total is logged here but not passed on; the manager's listener receives names
        // only.
        LYAdManagerFactory.getLYAdManager().downloadListener.onDownloadFinished(fileName, appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        LYLog.d(info.tag, "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
    }

    @Override
    public void onIdle() {
        LYLog.d(info.tag, "onIdle");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LYLog.d(info.tag, "onInstalled: appName=" + appName + "_fileName=" + fileName);
        // Installation is forwarded the same way as a finished download, so the manager sees both
        // steps for one interstitial's app.
        LYAdManagerFactory.getLYAdManager().downloadListener.onInstalled(fileName, appName);
    }

}
