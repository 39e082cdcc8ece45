/*
 * Tracking calls that each write one debug log line, in the form "show: page", "click: page",
 * "event: name" or "event: name|label". The constants are the page and event names that callers
 * pass in.
 */
package com.jalbero.tasks.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.jalbero.base.utils.LYLog;

/**
 * 埋点事件：只写日志，不上报（没有统计服务器）
 */
@Keep
public class LYEventCommit {

    public static final String TAG = "LYEventCommit";

    // 页面
    public static final String PAGE_MAIN_TASK = "page_main_task";
    public static final String PAGE_SIGN = "page_sign";
    public static final String PAGE_MONEY = "page_money";
    public static final String PAGE_REDPACKET_POP = "page_redpacket_pop";
    public static final String PAGE_REDPACKET_LEVEL = "page_redpacket_level";
    public static final String PAGE_REDPACKET_CLEAR = "page_redpacket_clear";
    public static final String PAGE_WITHDRAWALS = "page_withdrawals";
    public static final String PAGE_ACHIEVEMENT = "page_achievement";
    public static final String PAGE_DAILY = "page_daily";
    public static final String PAGE_LOTTERY = "page_lottery";
    public static final String PAGE_NEW_USER_TASK = "page_new_user_task";

    // 事件
    public static final String event_qiandao = "event_qiandao";
    public static final String event_reward_video_play = "event_reward_video_play";
    public static final String event_reward_video_complete = "event_reward_video_complete";
    public static final String event_reward_video_click = "event_reward_video_click";

    // 页面展示
    public static void commitShowEvent(Context context, String page) {
        // For PAGE_SIGN this logs "show: page_sign".
        LYLog.d(TAG, "show: " + page);
    }

    // 页面点击
    public static void commitClickEvent(Context context, String page) {
        // For PAGE_MONEY this logs "click: page_money".
        LYLog.d(TAG, "click: " + page);
    }

    /**
     * The one-argument form logs "event: " followed by the name.
     */
    public static void commitEvent(Context context, String event) {
        LYLog.d(TAG, "event: " + event);
    }

    public static void commitEvent(Context context, String event, String label) {
        // With label "ad1" this logs "event: event_reward_video_play|ad1".
        LYLog.d(TAG, "event: " + event + "|" + label);
    }
}
