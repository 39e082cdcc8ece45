/*
 * Holds SDK start-up values in public fields; @Keep stops code shrinking from removing or renaming
 * them.
 */
package com.jalbero.tasks.config;

import androidx.annotation.Keep;

// 接入方传入的初始化参数（LYGameTaskManager 校验 appId、wxAppId、wxSecretId）
@Keep
public class LYSdkParams {
    public String appId;
    public String channel;
    public String wxAppId;
    public String wxSecretId;
    public String oaid;
    // 数美设备 id
    public String smdid;
    // 隐藏奖励相关界面
    public boolean hideRewardView;
}
