/*
 * Plain data holder for one silver-coin withdrawal tier; the nested callback delivers the loaded
 * list of tiers or an error code and message.
 */
package com.jalbero.tasks2.model;

import androidx.annotation.Keep;

import java.util.List;

// 银币提现档位
@Keep
public class SilverCoinWithdrawalsItem {
    public int withdrawals_id;
    // 提现金额（元）
    public String money;
    // 所需银币
    public int silver_coin;

    @Keep
    public interface OnCallBack {
        void onLoadSucceed(List<SilverCoinWithdrawalsItem> list);

        void onLoadFail(int code, String msg);
    }
}
