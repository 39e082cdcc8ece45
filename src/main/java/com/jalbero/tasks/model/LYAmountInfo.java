package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 提现档位
@Keep
public class LYAmountInfo {
    // 提现金额（元）
    public String money;
    // 所需金币
    public int coin;
}
