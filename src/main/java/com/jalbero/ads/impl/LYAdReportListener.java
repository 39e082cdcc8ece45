package com.jalbero.ads.impl;

import androidx.annotation.Keep;

@Keep
public interface LYAdReportListener {
    /**
     * 广告上报
     * @param platform 平台 {@link com.jalbero.ads.model.AdSlotConstants#platform_ylb}
     * @param adSlotKey 广告位 {@link com.jalbero.ads.model.AdSlotConstants#type_splash}
     * @param reportType 上报类型 {@link com.jalbero.ads.model.AdSlotConstants#report_show}
     */
    void onAdReport(String platform, String adSlotKey, int reportType);
    /**
     * Variant that also passes an ecpm string and an integer profit value, so a listener can
     * record earnings along with the event.
     */
    void onAdReport(String platform, String adSlotKey, int reportType, String ecpm, int ttProfit);
}
