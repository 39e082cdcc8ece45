/*
 * Handles ad-load and download-status callbacks for a CPD download task screen, sending results to
 * the activity's handler and updating the activity's current cpdInfo. On a successful load it
 * picks one random item, passes it to setCpdList and posts message what=2 carrying it. A failed
 * load or an empty list posts empty message 1 instead. Status callbacks map SDK status codes onto
 * the cpdInfo's status and progress and then call refreshView. Status 1 also commits the task
 * through cpdManager and marks the activity as committed.
 */
package calmevex.ad;

import android.os.Message;

import com.jalbero.ads.view.DownloadAdView;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.activity.LYCpdTaskActivity;
import com.shanhu.model.ShanHuCpdInfo;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// CPD下载任务广告加载及下载状态监听
public class CpdTaskAdListener implements DownloadAdView.OnAdLoadListener {
    /**
     * Activity whose handler, tags, cpdInfo, cpdManager and commit state this listener reads and
     * writes.
     */
    public final LYCpdTaskActivity activity;

    public CpdTaskAdListener(LYCpdTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoadFail(String errorStr) {
        // Posts the same message code 1 that the success path sends when the returned list is
        // empty.
        activity.handler.sendEmptyMessage(1);
        LYLog.d(activity.tag, "onAdLoadFail");
    }

    @Override
    public void onAdLoadSucceed(List<ShanHuCpdInfo> list) {
        LYLog.d(LYCpdTaskActivity.getLoadTag(activity), "onAdLoadSucceed: " + list.size());
        List<ShanHuCpdInfo> picked = new ArrayList<>();
        if (list.size() > 0) {
            // nextInt(size) yields an index from 0 to size-1; for example, size 5 picks one of
            // 0..4. The size check matters because nextInt(0) throws IllegalArgumentException.
            picked.add(list.get(new Random().nextInt(list.size())));
        }
        // picked is empty only when the SDK returned no items.
        if (picked.size() > 0) {
            // setCpdList runs before the message is posted, and the message object is the same
            // item stored in the picked list.
            activity.setCpdList(picked);
            Message message = new Message();
            message.what = 2;
            message.obj = picked.get(0);
            activity.handler.sendMessage(message);
            return;
        }
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick() {
        LYLog.d(LYCpdTaskActivity.getClickTag(activity), "onClick");
    }

    @Override
    public void onGDTEventStatusChanged(int status) {
        LYLog.d(LYCpdTaskActivity.getStatusTag(activity), "onGDTEventStatusChanged: " + status);
        // Mapping: 1 sets status 4 and commits; 0, 2 and 16 set -1; 8 sets 2; 4 sets 1 and copies
        // the SDK progress; any other code only logs. Each branch skips the update when
        // activity.cpdInfo is null.
        if (status != 1) {
            if (status == 2 || status == 0) {
                ShanHuCpdInfo shanHuCpdInfo = activity.cpdInfo;
                if (shanHuCpdInfo != null) {
                    shanHuCpdInfo.downloadProgress = 0;
                    shanHuCpdInfo.status = -1;
                    activity.refreshView();
                }
            } else if (status == 8) {
                ShanHuCpdInfo shanHuCpdInfo = activity.cpdInfo;
                if (shanHuCpdInfo != null) {
                    shanHuCpdInfo.downloadProgress = 0;
                    shanHuCpdInfo.status = 2;
                    activity.refreshView();
                }
            } else if (status == 4) {
                ShanHuCpdInfo shanHuCpdInfo = activity.cpdInfo;
                if (shanHuCpdInfo != null) {
                    shanHuCpdInfo.downloadProgress = 0;
                    shanHuCpdInfo.status = 1;
                    AdMetaInfo adMetaInfo = shanHuCpdInfo.adMetaInfo;
                    if (!(adMetaInfo == null || adMetaInfo.mNativeUnifiedADData == null)) {
                        // Progress is set to 0 first, so it stays 0 when the ad metadata or its
                        // native ad data is missing.
                        shanHuCpdInfo.downloadProgress = adMetaInfo.mNativeUnifiedADData.getProgress();
                    }
                    activity.refreshView();
                }
            } else if (status == 16) {
                ShanHuCpdInfo shanHuCpdInfo = activity.cpdInfo;
                if (shanHuCpdInfo != null) {
                    shanHuCpdInfo.downloadProgress = 0;
                    shanHuCpdInfo.status = -1;
                    activity.refreshView();
                }
            }
        } else {
            ShanHuCpdInfo shanHuCpdInfo = activity.cpdInfo;
            if (shanHuCpdInfo != null) {
                shanHuCpdInfo.downloadProgress = 0;
                shanHuCpdInfo.status = 4;
                activity.refreshView();
                // commitTask receives the same cpdInfo object that was just set to status 4. It
                // runs after refreshView and before the committed flag and commitState are set.
                activity.cpdManager.commitTask(activity.cpdInfo);
                LYCpdTaskActivity.setCommitted(activity, true);
                activity.commitState = 1L;
            }
        }
    }
}
