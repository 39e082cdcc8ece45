/*
 * Withdrawal record with a title, an amount, a status code and a creation time; OnCallBack
 * delivers a loaded list, or a failure code and message.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

import java.util.List;

// 提现记录
@Keep
public class LYWithdrawalsInfo {
    public String title;
    // 提现金额（元）
    public String money;
    public int status;
    public String create_time;

    @Keep
    public interface OnCallBack {
        void onLoadSucceed(List<LYWithdrawalsInfo> list);

        void onLoadFail(int code, String msg);
    }
}
