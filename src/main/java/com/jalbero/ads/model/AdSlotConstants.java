package com.jalbero.ads.model;

import androidx.annotation.Keep;

/**
 * 广告位实例化常量
 */
@Keep
public final class AdSlotConstants {

    // 广点通
    public static final String platform_gdt = "gdt";
    // 头条
    public static final String platform_toutiao = "toutiao";
    // 快手
    public static final String platform_kuaishou = "kuaishou";
    // 媒汇
    public static final String platform_limobi = "limobi";
    // 闪狐
    public static final String platform_shanhu = "shanhu";
    // 易联帮
    public static final String platform_ylb = "ylb";
    // gromore
    public static final String platform_gromore = "gromore";

    // 插屏
    public static final String type_chaping = "chaping";
    // 插屏全屏
    public static final String type_full_chaping = "full_chaping";
    // 横幅
    public static final String type_banner = "banner";
    // 开屏
    public static final String type_splash = "splash";
    // 信息流
    public static final String type_feeds = "feeds";
    // cpd广告
    public static final String type_cpd = "cpd";
    // 激励视频
    public static final String type_reward_video = "reward_video";
    // 全屏视频
    public static final String type_full_video = "full_video";

    // 广告状态上报-展示
    public static final int report_show = 1;
    // 广告状态上报-点击
    public static final int report_click = 2;
    // 广告状态上报-激活
    public static final int report_active = 3;

}
