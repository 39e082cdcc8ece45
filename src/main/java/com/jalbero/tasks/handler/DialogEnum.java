package com.jalbero.tasks.handler;

import androidx.annotation.Keep;

/**
 *
 * describe : 弹窗异步类型
 */

@Keep
public enum DialogEnum {

    /**
     * 好友助力入口
     */
    INVITE_ENTRANCE,
    /**
     * 好友助力次数助力
     */
    INVITE_SECOND,
    /**
     * 关卡红包
     */
    CUSTOMSPASS,
    /**
     * 泡泡红包
     */
    BUBBLES,
    /**
     * 消除红包
     */
    ELIMINATE,
    /**
     * 提现
     */
    WITHDRAW,
    /**
     * 成就
     */
    ACHIEVEMENT,
    /**
     * 每日任务
     */
    DAILYTASK,
    /**
     * 每日抽奖
     */
    DAILYLOTTERY,
    /**
     * 签到
     */
    DAILYATTENDANCE,

    /**
     * 设置
     */
    SETTING,
    /**
     * 免费领取
     */
    FREE,
    /**
     * 新人福利
     */
    NEWWELFARE,

    /**
     * 登录成功
     */
    LOGIN,

    /**
     * 宝箱
     */
    TREASUREBOX,


    /**
     * 今日领取达到上限
     */
    UPPER,

    /**
     * 现金任务
     */
    CASHTASK,
    /**
     * h5游戏任务
     */
    H5TASK,
    /**
     * 银行任务
     */
    BANK,

    /**
     * 主任务面板
     */
    NAIN_TASK,
    /**
     * 新用户红包
     */
    NEW_REDPACKET,
    /**
     * 游戏激活
     */
    CPD_ACTIVE,

    /**
     * 多游福利页
     */
    CPL_DUOYOU
}
