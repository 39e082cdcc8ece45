/*
 * Plain data holder for one coin withdrawal tier; the nested callback hands back the loaded tier
 * list or an error code and message.
 */
package com.jalbero.tasks2.model;

import androidx.annotation.Keep;

import java.util.List;

// 金币提现档位
@Keep
public class CoinWithdrawalsItem {
    public int withdrawals_id;
    // 提现金额（元）
    public String money;
    // 所需金币
    public int coin;

    @Keep
    public interface OnCallBack {
        void onLoadSucceed(List<CoinWithdrawalsItem> list);

        void onLoadFail(int code, String msg);
    }
}
