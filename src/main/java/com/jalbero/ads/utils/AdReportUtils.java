/*
 * Keeps per-platform, per-ad-type counts of requests and successes plus a list of ecpm strings,
 * stored as one JSON array string in LYConfigUtils under KEY. Each event reads the whole array,
 * updates one item and writes the whole array back. getReportData returns that stored string
 * unchanged for reporting.
 */
package com.jalbero.ads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalbero.ads.model.AdReportInfo;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYJson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 广告填充统计：按平台和广告类型记录请求数、成功数和ecpm，保存在本地，供ad_data参数上报
 */
public final class AdReportUtils {
    public static final String KEY = "ly_ad_report_data";

    /**
     * @param result 0 失败，1 成功
     * @param ecpm   为空时不记录
     */
    public static synchronized void reportAdEvent(Context context, int result, String platform, String adType, String ecpm) {
        // The method is synchronized, so concurrent events in this process cannot interleave this
        // read-modify-write of the single stored value.
        List<AdReportInfo> list = LYJson.parseArray(LYConfigUtils.getString(context, KEY), AdReportInfo[].class);
        AdReportInfo info = null;
        // The loop does not break, so if several entries share a platform the last one is updated.
        for (AdReportInfo i : list) {
            if (i.platform.equals(platform)) {
                info = i;
            }
        }
        if (info == null) {
            info = new AdReportInfo();
            info.platform = platform;
            list.add(info);
        }
        AdReportInfo.Item item = null;
        for (AdReportInfo.Item i : info.list) {
            if (i.adType.equals(adType)) {
                item = i;
            }
        }
        if (item == null) {
            item = new AdReportInfo.Item();
            item.adType = adType;
            info.list.add(item);
        }
        // Every call counts as a request whatever the result; only result 1 also counts as a
        // success, so after calls with results 1, 0, 1 the item holds request 3 and succeed 2.
        item.request++;
        if (result == 1) {
            item.succeed++;
        }
        // ecpm strings accumulate without deduplication, so the same value reported twice appears
        // twice.
        if (!TextUtils.isEmpty(ecpm)) {
            item.ecpm.add(ecpm);
        }
        LYConfigUtils.setString(context, KEY, new Gson().toJson(list));
    }

    /**
     * JSON数组形式的统计数据，没有记录时为空串
     */
    public static String getReportData(Context context) {
        // LYConfigUtils.getString defaults to "", which is why an empty record reads as an empty
        // string.
        return LYConfigUtils.getString(context, KEY);
    }

    /**
     * 读取文件内容，文件不存在或读取失败时返回空串
     */
    public static String readFileText(String absPath) {
        File file = new File(absPath);
        // Returns "" for a missing path and also for a directory, since isFile is false for both.
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded as UTF-8 whatever the file's real encoding.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
