/*
 * Holds one ad slot of a matchId, as parsed from the slot configuration.
 */
package melralio.ad;

public final class AdPlatformSlot {
    /**
     * 广告平台
     */
    public String platform;
    /**
     * 广告位id
     */
    public String slotId;
    /**
     * 广告位累计权重
     */
    public int weight;

    /**
     * 广告位最低出价
     */
    public int lowestBid;
}
