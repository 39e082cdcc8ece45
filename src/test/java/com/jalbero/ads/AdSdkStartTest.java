/*
 * Robolectric tests of ad start-up against the test server's JSON: the manager factory fetching
 * the slot config and starting each network's SDK, slot requests answered with running weights, a
 * cached config served without the server, only a changed reply parsed again, and a network
 * without app id or an unknown app key handled without failing.
 */
package com.jalbero.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.JsonObject;
import com.jalbero.base.utils.LYConfigUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.shanhu.ShanHuAdManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melralio.ad.AdPlatformSlot;
import melralio.slot.AdConfigHelper;
import testutil.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {
    /**
     * The rule's server holds the mutable JSON the config fetch reads; tests edit it before
     * fetching.
     */
    @Rule
    public ServerRule rule = new ServerRule();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both singletons are cleared so each test builds its own manager and config helper
        // instead of one left by an earlier test.
        LYAdManagerFactory.lyAdManager = null;
        AdConfigHelper.instance = null;
    }

    /**
     * Returns the live adinfo object under ads in the server state, so edits to it change what the
     * next fetch returns.
     */
    private JsonObject adinfo() {
        return rule.server.state.getAsJsonObject("ads").getAsJsonObject("adinfo");
    }

    /**
     * init works asynchronously, so the test polls until the gromore app id is stored and the
     * config load reports success, then checks the toutiao app id and each other SDK's started
     * state.
     */
    @Test
    public void initFetchesConfigAndStartsEachNetwork() {
        LYAdManagerFactory.getInstance(context, "ly_app_001", "test", false).init();
        // gromore_appid is the last app id the config fetch stores (SDK state stays set from earlier tests)
        ServerRule.waitFor(() -> "gm_5001".equals(AdConfigHelper.getGromoreAppId(context)));
        ServerRule.waitFor(GMMediationAdSdk::configLoadSuccess);
        assertEquals("gm_5001", AdConfigHelper.getGromoreAppId(context));
        assertEquals("tt_5002", LYConfigUtils.getString(context, "tt_appid"));
        assertNotNull(TTAdSdk.getAdManager());
        assertTrue(GDTAdSdk.isInitialized());
        assertNotNull(KsAdSDK.getLoadManager());
        assertTrue(ShanHuAdManager.isInitialized());
    }

    /**
     * Ad id 1002 has four slots with gromore first; the running totals 0, 50, 80, 100 give the
     * three waterfall slots shares of 50, 30 and 20 out of 100.
     */
    @Test
    public void requestSlotsGivesTheAdIdsSlotsWithRunningWeights() {
        LYAdManagerFactory.getInstance(context, "ly_app_001");
        List<List<AdPlatformSlot>> result = new ArrayList<>();
        AdConfigHelper helper = AdConfigHelper.getInstance(context);
        // requestSlots answers through a callback that may run later, so its lists are collected
        // and polled.
        helper.requestSlots("1002", result::add);
        ServerRule.waitFor(() -> !result.isEmpty());
        List<AdPlatformSlot> slots = result.get(0);
        assertEquals(4, slots.size());
        assertEquals("gromore", slots.get(0).platform);
        int[] weights = new int[4];
        for (int i = 0; i < 4; i++) {
            weights[i] = slots.get(i).weight;
        }
        assertEquals("[0, 50, 80, 100]", java.util.Arrays.toString(weights));
        // the waterfall lists leave GroMore out, and the excluding list the slots already tried
        assertEquals(3, helper.getSlots("1002").size());
        // Leaving out tt_reward_1 keeps the others in their order: gdt_reward_1, then 4001.
        List<AdPlatformSlot> rest = helper.getSlotsExcluding("1002", Collections.singletonList("tt_reward_1"));
        assertEquals("gdt_reward_1", rest.get(0).slotId);
        assertEquals("4001", rest.get(1).slotId);
        assertEquals("gm_reward_1", helper.getGromoreSlot("1002").slotId);
        // An ad id absent from the config gives null, not an empty list.
        assertNull(helper.getSlots("9999"));
    }

    /**
     * fetchSlotConfig returns true when it parsed a reply and false when the reply equals the one
     * already stored.
     */
    @Test
    public void cachedConfigServesAtOnceAndOnlyAChangedReplyIsParsedAgain() {
        LYAdManagerFactory.getInstance(context, "ly_app_001");
        assertTrue(AdConfigHelper.fetchSlotConfig(context));
        // the same reply again is not parsed again
        assertFalse(AdConfigHelper.fetchSlotConfig(context));
        // a new helper reads the cached config without the server
        AdConfigHelper.instance = null;
        // With the server stopped, any slots the new helper returns must come from the stored
        // copy.
        rule.server.stop();
        List<List<AdPlatformSlot>> result = new ArrayList<>();
        AdConfigHelper.getInstance(context).requestSlots("1001", result::add);
        // The callback has already run when requestSlots returns, so no wait is needed here.
        assertEquals(3, result.get(0).size());
    }

    /**
     * Two edits to the server state, a new toutiao app id and slot 1 of the first list at weight
     * 10, make the reply differ, so the second fetch parses it again and both the stored app id
     * and the helper's slot list change.
     */
    @Test
    public void aChangedConfigReplacesTheCachedOne() throws Exception {
        LYAdManagerFactory.getInstance(context, "ly_app_001");
        assertTrue(AdConfigHelper.fetchSlotConfig(context));
        adinfo().addProperty("toutiao", "tt_9999");
        rule.server.state.getAsJsonObject("ads").getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonArray("places").get(1).getAsJsonObject().addProperty("slot_weight", 10);
        assertTrue(AdConfigHelper.fetchSlotConfig(context));
        assertEquals("tt_9999", LYConfigUtils.getString(context, "tt_appid"));
        assertEquals(50, AdConfigHelper.getInstance(context).getSlots("1001").get(1).weight);
    }

    /**
     * Without a kuaishou app id ks_appid stays empty while the manager still counts as
     * initialized; an unknown app key then fetches nothing and has no slots.
     */
    @Test
    public void aNetworkWithoutAppIdIsLeftAloneAndAnUnknownAppGetsNoConfig() {
        adinfo().remove("kuaishou");
        LYAdManager manager = LYAdManagerFactory.getInstance(context, "ly_app_001");
        assertTrue(AdConfigHelper.fetchSlotConfig(context));
        manager.initAdSdks();
        assertEquals("", LYConfigUtils.getString(context, "ks_appid"));
        assertTrue(manager.initialized);

        LYAdManagerFactory.lyAdManager = null;
        AdConfigHelper.instance = null;
        // Clearing the stored slot JSON keeps ly_app_001's cached config from answering for
        // other_app.
        LYConfigUtils.setString(context, "ly_ad_slot_json", "");
        LYAdManagerFactory.getInstance(context, "other_app");
        assertFalse(AdConfigHelper.fetchSlotConfig(context));
        assertNull(AdConfigHelper.getInstance(context).getSlots("1001"));
    }
}
