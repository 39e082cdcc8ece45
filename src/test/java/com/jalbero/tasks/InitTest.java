/*
 * Tests of manager start-up: logging in with good parameters, restoring a stored user without
 * login, and rejecting bad parameters. rule.start initialises the manager against the fake server;
 * TaskRule also serves as the init listener and records its calls as strings in rule.calls. After
 * a good start the test checks the loaded user, the token saved in LYConfigUtils, the task maps
 * split by type number, the server time in webTime, and the ad SDK set up with the user and a
 * reporting listener.
 */
package com.jalbero.tasks;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.config.LYSdkParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import calmevex.listener.ManagerAdReportListener;
import testutil.ServerRule;
import testutil.TaskRule;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Rule
    public TaskRule rule = new TaskRule();

    @Test
    public void goodParamsLogInLoadUserAndTasksSyncTimeAndStartAds() {
        // The server's coin value reaches the listener, recorded as "coin 1200".
        rule.user().addProperty("coin", 1200);
        LYGameTaskManager manager = rule.start();
        assertFalse(LYGameTaskManager.isRecycle());
        assertEquals("10001", manager.getUserInfo().user_id);
        assertEquals("tk_10001", LYConfigUtils.getString(rule.context, "user_token"));
        assertTrue(rule.calls.contains("coin 1200"));
        // 2xxx daily, 3xxx achievement, 4xxx loop, the rest normal; novice, H5, amounts and sign group beside
        assertEquals("每日看视频", manager.getAchievementTaskMap().get(2001).task_name);
        assertEquals(1, manager.getTaskCountMap().get(3001).is_achievement);
        assertEquals(3, manager.getLoopTaskCountHashMap().get(4001).achievement_info.target.size());
        // Types outside the daily, achievement and loop ranges land in the normal map; the fake
        // server has 22 of them.
        assertEquals(22, manager.getTaskInfoMaps().size());
        assertNotNull(manager.getNoviceTaskCountHashMap().get(1001));
        assertEquals("https://h5.example/game.html", manager.getTaskList().get(0).url);
        assertEquals(2, manager.gameAmountList.size());
        assertEquals(2, manager.getAmountList().size());
        assertEquals(2, manager.signTaskGroup.items.size());
        // webTime comes from the server and must sit within 5 seconds of the local clock.
        assertTrue(Math.abs(manager.webTime - System.currentTimeMillis()) < 5000);
        // the ad SDKs start from the ad config, know the user, and report through the manager
        ServerRule.waitFor(() -> TTAdSdk.getAdManager() != null);
        assertTrue(LYAdManagerFactory.getLYAdManager().reportListener instanceof ManagerAdReportListener);
        assertEquals("10001", LYAdManagerFactory.getLYAdManager().userId);
    }

    @Test
    public void aStoredUserIsRestoredAndRefreshedWithoutLogin() {
        LYConfigUtils.setString(rule.context, "user_token", "tk_10001");
        LYConfigUtils.setString(rule.context, "sdk_user_info", "{\"user_id\":\"10001\",\"coin\":5}");
        // a login would now fail: only the stored token can load the user
        rule.server.state.addProperty("app_id", "other");
        rule.user().addProperty("coin", 777);
        // init is called directly instead of through rule.start: the stored user is shown first
        // (coin 5), then refreshed from the server (coin 777).
        LYGameTaskManager.init(rule.context, TaskRule.params(), rule);
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        assertEquals(5, manager.getUserInfo().coin);
        ServerRule.waitFor(() -> manager.getUserInfo().coin == 777 && !manager.getTaskInfoMaps().isEmpty());
    }

    @Test
    public void badParamsGiveError500() {
        LYSdkParams noWx = TaskRule.params();
        noWx.wxSecretId = "";
        LYSdkParams noApp = TaskRule.params();
        noApp.appId = null;
        for (LYSdkParams params : new LYSdkParams[]{null, noApp, noWx}) {
            // Clearing the singleton makes each init run its parameter checks again.
            LYGameTaskManager.sInstance = null;
            LYGameTaskManager.init(rule.context, params, rule);
            assertTrue(LYGameTaskManager.isRecycle());
        }
        // Each bad parameter set gives one error 500 call with its own message, in the order
        // tried: null params, no appId, blank WeChat secret.
        assertEquals(List.of("500 SdkParams is null", "500 SdkParams appId not found",
                "500 SdkParams wxAppId or wxSecretId not found"), rule.calls);
        // an init with good params after a failed one builds the manager
        rule.start();
        assertFalse(LYGameTaskManager.isRecycle());
    }
}
