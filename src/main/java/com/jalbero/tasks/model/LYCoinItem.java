/*
 * One row of coin history: a title, a date text, a status flag and a coin amount.
 */
package com.jalbero.tasks.model;

import androidx.annotation.Keep;

// 金币明细
@Keep
public class LYCoinItem {
    // URL 编码的标题
    public String title;
    public String date;
    // 1 = 收入
    public int status;
    public int coin;
}
