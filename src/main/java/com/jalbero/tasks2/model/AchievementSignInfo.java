/*
 * Plain data holder for one cumulative sign-in achievement, plus a nested callback that delivers
 * one loaded record or an error code and message.
 */
package com.jalbero.tasks2.model;

import androidx.annotation.Keep;

// 累计签到
@Keep
public class AchievementSignInfo {
    // 提交时的 achievement_sign_id
    public int id;
    // 需签到天数
    public int days;
    // 已签到天数
    public int signed_days;
    public int reward;
    // 1 = 奖励已领取
    public int status;

    @Keep
    public interface OnCallBack {
        void onLoadSucceed(AchievementSignInfo info);

        void onLoadFail(int code, String msg);
    }
}
