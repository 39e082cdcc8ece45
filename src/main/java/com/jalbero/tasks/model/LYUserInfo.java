/*
 * User record parsed from the login and user-info responses and saved as JSON under
 * "sdk_user_info" by LYUserCacheUtils.save. The client itself sets isLogin to true after a
 * successful login or refresh, and it fills an empty token from the saved one.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 用户信息，字段名与接口返回一致
@Keep
public class LYUserInfo implements IGameUser {
    public String user_id;
    public String token;
    // 微信 openid，未绑定时为空
    public String openid;
    public String create_time;
    // 游戏存档（AES 加密）
    public String game_info;
    public String custom_gm_user_segment;
    // 金币兑换比例：coin / coinRate = 元
    public int coinRate;
    // 视频币偏移量
    public int offset;
    public int coin;
    public int todayCoin;
    public int video_coin;
    public int silver_coin;
    public int withdrawals_count;
    public int withdrawals_limit;
    public int extra_withdrawals;
    public boolean isLogin;
    public boolean isLogout;
    public boolean hide_main_view;
    public boolean user_location_allowed;
    public boolean isWithdrawals;
    public boolean extra_withdrawals_used;
}
