/*
 * Tests of game data kept by the server across sessions, and of the time stamps the manager
 * records on pause and resume. The offline test stores an "offline_time" stamp in LYConfigUtils
 * and checks what refreshOfflineTime derives from it against the manager's webTime. The health
 * test shifts resumeTime back to fake foreground time, which onPause adds to a per-day key until
 * the two-hour tip appears. The static HealthTipsDialog instance is cleared before each test so a
 * null check reflects only this test.
 */
package com.jalbero.tasks;

import static org.junit.Assert.*;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.dialog.HealthTipsDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import testutil.ServerRule;
import testutil.TaskRule;

@RunWith(RobolectricTestRunner.class)
public class GameDataTimeTest {
    @Rule
    public TaskRule rule = new TaskRule();

    @Before
    public void setUp() {
        HealthTipsDialog.instance = null;
    }

    @Test
    public void submittedGameDataIsKeptByTheServerAndReadBackInTheNextSession() {
        LYGameTaskManager manager = rule.start();
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "12");
        data.put("gold", "300");
        manager.submitGameData(rule.context, data);
        // The submitted map is held locally at once, before the server has answered.
        assertEquals(data, manager.getGameDataHashMap());
        ServerRule.waitFor(() -> !rule.user().get("game_info").getAsString().isEmpty());
        manager.destroy();
        // Clearing the stored user info means the next session must take game_info from the
        // server, not from a local copy.
        LYConfigUtils.setString(rule.context, "sdk_user_info", "");
        manager = rule.start();
        // The lambda needs an effectively final reference, which the reassigned manager is not.
        LYGameTaskManager next = manager;
        ServerRule.waitFor(() -> !next.getUserInfo().game_info.isEmpty());
        assertEquals(data, manager.getGameDataHashMap());
        // a logged-out user has no game data
        manager.cleanUserInfo();
        assertTrue(manager.getGameDataHashMap().isEmpty());
    }

    @Test
    public void offlineTimeIsMeasuredFromThePauseAndCountedOnce() {
        // init measures the time since the stamp of the last session against the server time
        long start = System.currentTimeMillis();
        // A stamp one minute old should give about 60 offline seconds.
        LYConfigUtils.setLong(rule.context, "offline_time", start - 60000);
        LYGameTaskManager manager = rule.start();
        ServerRule.waitFor(() -> manager.offlineSeconds > 0);
        long first = manager.getOfflineSecondTime();
        // The lower bound 59 allows for rounding; the upper bound adds the seconds the test itself
        // took.
        assertTrue(String.valueOf(first), first >= 59 && first <= 61 + (System.currentTimeMillis() - start) / 1000);
        // The offline seconds are handed out once; a second read returns 0.
        assertEquals(0, manager.getOfflineSecondTime());

        manager.onPause();
        // onPause stamps the current server time as the start of the offline period.
        assertEquals(manager.webTime, LYConfigUtils.getLong(rule.context, "offline_time"));
        // A stamp 90000 ms before webTime gives 90 seconds, and the stored stamp is reset to 0
        // after it is counted.
        LYConfigUtils.setLong(rule.context, "offline_time", manager.webTime - 90000);
        manager.refreshOfflineTime();
        assertEquals(90, manager.getOfflineSecondTime());
        assertEquals(0, LYConfigUtils.getLong(rule.context, "offline_time"));
        // a stamp ahead of the clock counts nothing
        LYConfigUtils.setLong(rule.context, "offline_time", manager.webTime + 5000);
        manager.refreshOfflineTime();
        assertEquals(0, manager.getOfflineSecondTime());
        // time in the foreground is not offline
        manager.onPause();
        manager.onResume();
        manager.refreshOfflineTime();
        assertEquals(0, manager.getOfflineSecondTime());
    }

    @Test
    public void foregroundTimeAddsUpAndTheHealthTipShowsAtTwoHours() {
        LYGameTaskManager manager = rule.start();
        String key = "health_time_" + LYDateUtils.getToday();
        manager.onResume();
        // Moving resumeTime back an hour makes the next pause add about 3600000 ms to today's
        // health_time key; the bound below 3660000 allows up to a minute of test run time.
        manager.resumeTime -= 3600000;
        manager.onPause();
        long hour = LYConfigUtils.getLong(rule.context, key);
        assertTrue(hour >= 3600000 && hour < 3660000);
        // a second pause without a resume adds nothing
        manager.onPause();
        assertEquals(hour, LYConfigUtils.getLong(rule.context, key));
        assertNull(HealthTipsDialog.instance);
        manager.onResume();
        manager.resumeTime -= 3600000;
        // The second hour brings the day's total to two hours, which shows the health tip with its
        // message.
        manager.onPause();
        assertTrue(HealthTipsDialog.instance.isShowing());
        assertEquals("您今日已游戏2小时，请注意休息", HealthTipsDialog.instance.timeText.getText().toString());
    }
}
