/*
 * Lists the pages openPage can open; @Keep stops code shrinking from removing or renaming the
 * constants.
 */
package com.jalbero.tasks.config;

import androidx.annotation.Keep;

// openPage 可打开的页面
@Keep
public enum LYSdkPage {
    DailyTask,
    SurpriseRedPacket,
    BindWechat,
    WithdrawalsPage,
    WithdrawalsRecordPage,
    LotteryPage,
    DailySignPage,
    MoneyTaskPage,
    FloatRedPacketPage,
    H5Page,
    BankPage
}
