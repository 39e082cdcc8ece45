// Stand-in for the GroMore mediation SDK (com.bytedance.msdk.api): only the members this project calls.
package com.bytedance.msdk.api;

/** Which network served a shown ad; built by the ad objects when they show. */
public class GMAdEcpmInfo {
    private final int platformId;
    private final String platformName;
    private final String ritId;
    private final String preEcpm;

    public GMAdEcpmInfo(int platformId, String platformName, String ritId, String preEcpm) {
        this.platformId = platformId;
        this.platformName = platformName;
        this.ritId = ritId;
        this.preEcpm = preEcpm;
    }

    public int getAdNetworkPlatformId() {
        return platformId;
    }

    public String getAdNetworkPlatformName() {
        return platformName;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }
}
