// Stand-in for the Wannuosili ad SDK (com.wannuosili.sdk): only the members this project calls.
package com.wannuosili.sdk;

/** What WNAdSdk.getAdManager() returns. */
public interface WNAdManager {
    void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener);
}
