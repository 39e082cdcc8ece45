// Stand-in for the GroMore mediation SDK (com.bytedance.msdk.api): only the members this project calls.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    String getRewardName();

    float getAmount();
}
