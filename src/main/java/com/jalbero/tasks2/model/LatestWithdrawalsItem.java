/*
 * Plain data holder for one row of recent withdrawals, a nickname and an amount string; the nested
 * callback delivers the rows or an error.
 */
package com.jalbero.tasks2.model;

import androidx.annotation.Keep;

import java.util.List;

// 最新提现滚动条的一行
@Keep
public class LatestWithdrawalsItem {
    public String nickname;
    // 提现金额（元）
    public String money;

    @Keep
    public interface OnCallBack {
        void onLoadSucceed(List<LatestWithdrawalsItem> list);

        void onLoadFail(int code, String msg);
    }
}
