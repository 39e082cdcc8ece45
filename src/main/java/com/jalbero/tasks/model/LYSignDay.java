/*
 * One day of the sign-in calendar: its reward text and whether that day is signed.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 签到天数
@Keep
public class LYSignDay {
    // 当天奖励（元）
    public String money;
    public boolean isSign;
}
