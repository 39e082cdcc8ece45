package com.jalbero.tasks.model;

import androidx.annotation.Keep;

import java.util.List;

// 游戏内提现档位
@Keep
public class LYGameAmountInfo {
    // 提现金额（元）
    public String money;
    // 剩余可提现次数
    public int max;
    // 1 = 特殊档位
    public int is_special;
    // 每次提现所需视频币
    public List<Integer> videoCoin;
    // 本次所需视频币（本地计算）
    public int videoCoinNeed;
}
