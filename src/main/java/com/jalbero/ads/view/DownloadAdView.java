/*
 * Loads a download-type ad for one adId, and only the "shanhu" platform can actually load. loadAd
 * asks AdConfigHelper for the slots and makes a first pick by weight. A shanhu slot goes to
 * loadShanHuAd; another platform, a missing config, an error or an empty result goes to
 * retryWithNextAd instead. That method records the slot id in failedIds and draws uniformly from
 * the remaining slots until none are left. The ShanHuCpdAd built by the latest loadShanHuAd is
 * kept in shanHuAd, and commitTask and registerViewForInteraction act on it, so a load must have
 * started first.
 */
package com.jalbero.ads.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.model.AdSlotConstants;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.shanhu.ads.ShanHuCpdAd;
import com.shanhu.model.ShanHuCpdInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melralio.slot.AdConfigHelper;
import melralio.ad.AdPlatformSlot;

/**
 * 下载类广告，目前只支持珊瑚CPD广告位
 */
public class DownloadAdView {
    public String tag = "DownloadAdView";
    public Context context;
    public String adId = "";
    public DownloadAdView.OnAdLoadListener listener;
    /**
     * Ids of slots that failed for this object; nothing clears the list, so retries after a later
     * loadAd still leave these ids out.
     */
    public List<String> failedIds=new ArrayList<>();
    public ShanHuCpdAd shanHuAd;
    /**
     * Set on the first click, so the click report goes out at most once per object, while
     * listener.onClick still runs on every click.
     */
    public boolean clicked;
    public boolean checkRecord;
    /**
     * A value of -1 means no timeout was given, and loadShanHuAd then calls the one-argument
     * setCheckRecord on the ShanHu ad.
     */
    public int checkRecordInterval=-1;


    public void setCheckRecord(boolean checkRecord) {
        this.checkRecord = checkRecord;
    }

    /**
     * Call this before loadAd, because loadShanHuAd reads both values only when it builds the
     * ShanHu ad.
     */
    public void setCheckRecord(boolean checkRecord,int downloadTimeOutInS){
        this.checkRecord = checkRecord;
        this.checkRecordInterval=downloadTimeOutInS;
    }

    public DownloadAdView(Context context, String adId, DownloadAdView.OnAdLoadListener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    /**
     * shanHuAd is set only inside loadShanHuAd once config and asset are found, so this needs such
     * a load to have started.
     */
    public void commitTask(ShanHuCpdInfo info){
        shanHuAd.commitTask(info);
    }

    public void loadAd() {

        AdConfigHelper.getInstance(context).requestSlots(adId, new AdConfigHelper.AdSlotResultCallback() {
            @Override
            public void onAdSlotResult(List<AdPlatformSlot> slots) {

                // The first pick ignores failedIds; those ids are only left out on retries.
                AdPlatformSlot slotTmp= pickSlot(slots);
                if(slotTmp==null){
                    LYLog.d(tag,"loadFail: 未找到广告位");
                    if (listener != null) {
                        listener.onAdLoadFail("未找到广告位");
                    }

                    return;
                }

                // Any other platform counts as a failure of this slot, so the retry chain can move
                // on to another one.
                if ("shanhu".equals(slotTmp.platform)) {
                    loadShanHuAd(slotTmp.slotId);
                } else {
                    retryWithNextAd(slotTmp.platform, slotTmp.slotId, "未支持的广告位");
                }
            }
        });
    }

    // 按随机数选出第一个命中比例的广告位
    private AdPlatformSlot pickSlot(List<AdPlatformSlot> slots){
        if (slots != null && slots.size() > 0) {
            // random lies in 0..99, and each weight is tested against the same number, not a
            // running sum, so weights act as thresholds in list order. With weights 30 and 100, a
            // random of 45 skips the first slot and returns the second. If no weight is above the
            // number, null comes back and loadAd reports failure without any retry.
            int random = new Random().nextInt(100);
            LYLog.d(tag, "random: " + random);
            for (AdPlatformSlot slot : slots) {
                if (random < slot.weight) {
                    return slot;
                }
            }
        }

        return null;
    }
    public final void retryWithNextAd(String platform, String id, String error) {
        LYLog.d(tag, "loadFail: " + "adId=" + adId + "|platform=" + platform + "|id=" + id + "|error=" + error);
        // The id is added before the lookup, so getSlotsExcluding can leave this slot out of the
        // next draw.
        failedIds.add(id);
        List<AdPlatformSlot> slots = AdConfigHelper.getInstance(context).getSlotsExcluding(adId, failedIds);
        if (slots != null && slots.size() > 0) {
            // After a failure the next slot is drawn uniformly; weights play no part from here on.
            AdPlatformSlot slot = slots.get(new Random().nextInt(slots.size()));
            if (slot != null) {
                if ("shanhu".equals(slot.platform)) {
                    loadShanHuAd(slot.slotId);
                }  else {
                    // A non-shanhu slot recurses at once, adding its id too, so each pass grows
                    // failedIds by one.
                    retryWithNextAd(slot.platform, slot.slotId, "未支持的广告位");
                }
                return;
            }
        }

        // Reached when no slot is left; this is the only failure message the listener gets for the
        // whole chain.
        listener.onAdLoadFail("没有合适的广告位了");
    }

    public final void loadShanHuAd(final String id) {
        // Both a non-empty shanhu_appid config value and the asset must be present; if either is
        // missing, the slot fails with 广告未配置 and the retry chain goes on.
        String appId = LYConfigUtils.getString(context, "shanhu_appid", "");
        boolean hasSHConfig = !TextUtils.isEmpty(appId);
        if (hasSHConfig) {
            try {
                AssetManager am = context.getAssets();
                // The stream is opened, and closed at once, only to test that the asset exists.
                am.open("40805.dat").close();
                hasSHConfig = true;
            } catch (IOException e) {
                e.printStackTrace();
                hasSHConfig = false;
            }
            if (hasSHConfig) {

                // User id and channel come from the shared LYAdManager. Each call replaces
                // shanHuAd, so a retry drops the previous ShanHu ad object.
                shanHuAd = new ShanHuCpdAd(context, LYAdManagerFactory.getLYAdManager().userId, LYAdManagerFactory.getLYAdManager().channel, id, new ShanHuCpdAd.CpdAdListener() {
                    @Override
                    public void onADClicked() {
                        LYLog.d(tag, "loadShanHuAd onADClicked");
                        listener.onClick();
                        if(LYAdManagerFactory.getLYAdManager().reportListener!=null && !clicked){
                            clicked=true;
                            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("shanhu","cpd",AdSlotConstants.report_click);
                        }
                    }

                    @Override
                    public void onADLoaded(List<ShanHuCpdInfo> list) {
                        // A null or empty list is treated like onNoAD and sends the chain to the
                        // next slot.
                        if (list != null && list.size() > 0) {
                            LYLog.d(tag, "loadShanHuAd onADLoaded: " + list.size()+"_"+id);
                            if(listener!=null){
                                listener.onAdLoadSucceed(list);
                            }

                        } else {
                            retryWithNextAd("shanhu", id, "没有获取到合适的广告");
                        }
                    }

                    @Override
                    public void onADShow() {
                        LYLog.d(tag, "loadShanHuAd onADShow");
                        if (LYAdManagerFactory.getLYAdManager().reportListener != null) {
                            LYAdManagerFactory.getLYAdManager().reportListener.onAdReport("shanhu", "cpd", AdSlotConstants.report_show);
                        }
                    }

                    @Override
                    public void onNoAD(int code, String msg) {
                        retryWithNextAd("shanhu", id, code + "_" + msg);
                    }


                    @Override
                    public void onGDTEventStatusChanged(int status) {
                        LYLog.d(tag,"loadShanHuAd onGDTEventStatusChanged: "+status);
                        listener.onGDTEventStatusChanged(status);
                    }
                });
                // Any interval of 0 or more, including 0, uses the two-argument form; only the
                // default -1 falls back to the flag alone.
                if(checkRecordInterval>=0){
                    shanHuAd.setCheckRecord(checkRecord,checkRecordInterval);
                }else {
                    shanHuAd.setCheckRecord(checkRecord);
                }
                // Results come back through the listener above, so this method returns before any
                // ad is known.
                shanHuAd.loadAd();
                return;
            }
        }

        retryWithNextAd("shanhu", id, "广告未配置");
    }

    public void registerViewForInteraction(ShanHuCpdInfo shanHuCpdInfo, NativeAdContainer container, ViewGroup clickableViews){
        shanHuAd.registerViewForInteraction(shanHuCpdInfo,container,clickableViews);
    }

    public interface OnAdLoadListener {
        public void onAdLoadSucceed(List<ShanHuCpdInfo> list);

        public void onClick();
        public void onGDTEventStatusChanged(int status);

        public void onAdLoadFail(String msg);
    }

}
