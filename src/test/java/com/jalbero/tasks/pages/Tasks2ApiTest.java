/*
 * Exercises the NewTaskUtils calls against the test server behind TaskRule. Each test seeds server
 * state through rule.user(), rule.task() or rule.server.state, then calls start() to get the
 * manager and activity. It fires one request with a Got recorder as its callback and blocks on
 * Got.await() for the answer. Got flattens every callback shape into one string, so successes
 * ("coin,silver", "list:n", "sign") and failures ("err:code:msg") compare with a single
 * assertEquals. The test then checks what the call left behind on the server and in the manager's
 * user info, task maps and counters.
 */
package com.jalbero.tasks.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.ServerRule.waitFor;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYWithdrawalsInfo;
import com.jalbero.tasks2.NewTaskUtils;
import com.jalbero.tasks2.impl.OnCoinCallback;
import com.jalbero.tasks2.model.AchievementSignInfo;
import com.jalbero.tasks2.model.CoinWithdrawalsItem;
import com.jalbero.tasks2.model.LatestWithdrawalsItem;
import com.jalbero.tasks2.model.SilverCoinWithdrawalsItem;
import com.jalbero.tasks2.util.NewCommitUtils.Type;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import calmevex.dialog.NewWelfareDialog;
import testutil.TaskRule;

@RunWith(RobolectricTestRunner.class)
public class Tasks2ApiTest {
    /**
     * Holds the server state the tests seed, and hands out the manager and activity that start()
     * keeps.
     */
    @Rule
    public TaskRule rule = new TaskRule();

    /** Records what one callback got: "coin,silver", "err:code:msg" or, for the lists, what the test maps it to. */
    static class Got<T> implements OnCoinCallback, LYWithdrawalsInfo.OnCallBack, LatestWithdrawalsItem.OnCallBack,
            CoinWithdrawalsItem.OnCallBack, SilverCoinWithdrawalsItem.OnCallBack, AchievementSignInfo.OnCallBack {
        /**
         * Set by every callback method, so await() returns on the first answer, success or
         * failure; volatile so a write made on a callback thread is seen by the thread polling in
         * waitFor.
         */
        volatile String value;
        /**
         * The loaded list or sign info from a successful load, which tests cast back to the
         * element type they expect; it stays null for coin results and errors.
         */
        volatile Object data;

        public void onResult(int coin, int silverCoin) { value = coin + "," + silverCoin; }
        public void onError(int code, String msg) { value = "err:" + code + ":" + msg; }
        /**
         * List and sign failures take onError's format, so they read like commit failures, e.g.
         * code 400 gives "err:400:" followed by the message.
         */
        public void onLoadFail(int code, String msg) { onError(code, msg); }
        /**
         * The raw List parameter lets one method answer the list callbacks whatever their element
         * type; only the size goes into value, e.g. two withdrawal options give "list:2".
         */
        public void onLoadSucceed(List list) { data = list; value = "list:" + list.size(); }
        public void onLoadSucceed(AchievementSignInfo info) { data = info; value = "sign"; }

        /**
         * Polls until some callback has set value and never resets it, so a Got serves exactly one
         * request; the tests make a fresh one for each call.
         */
        String await() {
            waitFor(() -> value != null);
            return value;
        }
    }

    /**
     * Set only by start(); the test that calls NewTaskUtils before start() takes rule.activity()
     * directly.
     */
    private Activity activity;

    private LYGameTaskManager start() {
        LYGameTaskManager manager = rule.start();
        activity = rule.activity();
        return manager;
    }

    /**
     * Commits one task and returns the recorded answer, e.g. Type.TASK with task 3 yields "300,0"
     * in the first test.
     */
    private String commit(Type type, int task) {
        Got<?> got = new Got<>();
        NewTaskUtils.commitTask(activity, type, task, got);
        return got.await();
    }

    @Test
    public void commitTaskSubmitsANormalTaskAndRefusesUnknownOrFullOnes() {
        LYGameTaskManager manager = start();
        assertEquals("300,0", commit(Type.TASK, 3));
        // The server counted the submission once, and the manager's user info took the 300 coins.
        assertEquals(1, rule.task(3).get("count").getAsInt());
        assertEquals(300, manager.getUserInfo().coin);
        // An id the server does not know is refused with the id itself as the error code, 999
        // here.
        assertEquals("err:999:无效的任务", commit(Type.TASK, 999));
        // Raising only the manager's count of task 4 to 3 is enough for the next commit to be
        // refused, again with the task id as code.
        manager.getTaskInfoMaps().get(4).count = 3;
        assertEquals("err:4:该奖励已完成", commit(Type.TASK, 4));
    }

    @Test
    public void commitTaskCountsProgressAndRefusesUnknownOrFullOnes() {
        LYGameTaskManager manager = start();
        // A progress commit pays nothing ("0,0") but raises both the server's count and the
        // manager's task-count entry to 1.
        assertEquals("0,0", commit(Type.PROGRESS, 3001));
        assertEquals(1, rule.task(3001).get("count").getAsInt());
        assertEquals(1, manager.getTaskCountMap().get(3001).count);
        assertEquals("err:999:无效的任务", commit(Type.PROGRESS, 999));
        // A loop task whose count the manager holds at 10 is refused with its id 4001 as code.
        manager.getLoopTaskCountHashMap().get(4001).count = 10;
        assertEquals("err:4001:该任务已完成", commit(Type.PROGRESS, 4001));
    }

    @Test
    public void commitTaskClaimsAFinishedRewardOnce() {
        // Seeded with count 1 before start(), so task 2002 is finished when the manager loads it.
        rule.task(2002).addProperty("count", 1);
        LYGameTaskManager manager = start();
        assertEquals("200,0", commit(Type.REWARD, 2002));
        // Claiming sets task_status to 1 on the server; the second claim is then refused, and
        // 2001, never counted, cannot be claimed at all.
        assertEquals(1, rule.task(2002).get("task_status").getAsInt());
        assertEquals(200, manager.getUserInfo().coin);
        assertEquals("err:2002:该任务奖励已领取，不要重复提交", commit(Type.REWARD, 2002));
        assertEquals("err:2001:该任务未完成，无法领取", commit(Type.REWARD, 2001));
    }

    @Test
    public void coinWithdrawalsTakesTheCoinsAndCountsTheWithdrawal() {
        // Balances go on the server's user before start() so the manager loads them: 12000 coins
        // and 20 video coins.
        rule.user().addProperty("coin", 12000);
        rule.user().addProperty("video_coin", 20);
        LYGameTaskManager manager = start();
        CoinWithdrawalsItem item = new CoinWithdrawalsItem();
        item.withdrawals_id = 2;
        Got<?> got = new Got<>();
        NewTaskUtils.coinWithdrawals(activity, item, got);
        // Tier 2 answers "2000,0"; afterwards the user is marked as having withdrawn once,
        // withdrawals_limit reads 2, and the server's video coins are down to 0.
        assertEquals("2000,0", got.await());
        LYUserInfo user = manager.getUserInfo();
        assertTrue(user.isWithdrawals);
        assertEquals(1, user.withdrawals_count);
        assertEquals(2, user.withdrawals_limit);
        assertEquals(0, rule.user().get("video_coin").getAsInt());
        // The same item with a tier id the server lacks is refused with 400, through a new Got
        // because the first already holds its answer.
        item.withdrawals_id = 9;
        Got<?> none = new Got<>();
        NewTaskUtils.coinWithdrawals(activity, item, none);
        assertEquals("err:400:提现档位不存在", none.await());
    }

    @Test
    public void silverCoinWithdrawalsTakesTheSilverCoinsOrSaysTooFew() {
        rule.user().addProperty("silver_coin", 600);
        LYGameTaskManager manager = start();
        SilverCoinWithdrawalsItem item = new SilverCoinWithdrawalsItem();
        item.withdrawals_id = 11;
        Got<?> got = new Got<>();
        NewTaskUtils.silverCoinWithdrawals(activity, item, got);
        // The silver balance after the withdrawal is the second number: 600 less 100 shows that
        // tier 11 took 500.
        assertEquals("0,100", got.await());
        assertEquals(100, manager.getUserInfo().silver_coin);
        assertEquals(1, manager.getUserInfo().withdrawals_count);
        // A second 500 with only 100 left is refused with code 400 and the balance stays.
        Got<?> again = new Got<>();
        NewTaskUtils.silverCoinWithdrawals(activity, item, again);
        assertEquals("err:400:银币不足", again.await());
    }

    @Test
    public void withdrawalsRecordListPagesTheRecordsNewestFirst() {
        // Two records are appended in this order, 0.3 first and then 1.
        for (String money : new String[]{"0.3", "1"}) {
            JsonObject record = new JsonObject();
            record.addProperty("title", "金币提现");
            record.addProperty("money", money);
            rule.server.state.getAsJsonObject("withdrawals").getAsJsonArray("record").add(record);
        }
        start();
        Got<?> got = new Got<>();
        // Page 2 with one record per page holds a single record, the 0.3 one: newest first puts
        // the later 1 on page 1.
        NewTaskUtils.getWithdrawalsRecordList(activity, 2, 1, got);
        assertEquals("list:1", got.await());
        assertEquals("0.3", ((List<LYWithdrawalsInfo>) got.data).get(0).money);
    }

    @Test
    public void latestWithdrawalsListReturnsTheTicker() {
        start();
        Got<?> got = new Got<>();
        NewTaskUtils.getLatestWithdrawalsList(activity, 1, 50, got);
        assertEquals("list:1", got.await());
        assertEquals("用户8**6", ((List<LatestWithdrawalsItem>) got.data).get(0).nickname);
    }

    @Test
    public void coinWithdrawalsListReturnsTheGoldOptions() {
        start();
        Got<?> got = new Got<>();
        NewTaskUtils.getCoinWithdrawalsList(activity, got);
        assertEquals("list:2", got.await());
        assertEquals(3000, ((List<CoinWithdrawalsItem>) got.data).get(0).coin);
    }

    @Test
    public void silverCoinWithdrawalsListReturnsTheSilverOptions() {
        start();
        Got<?> got = new Got<>();
        NewTaskUtils.getSilverCoinWithdrawalsList(activity, got);
        assertEquals("list:1", got.await());
        assertEquals(11, ((List<SilverCoinWithdrawalsItem>) got.data).get(0).withdrawals_id);
    }

    @Test
    public void achievementSignInfoReturnsTheSignState() {
        // Only signed_days is seeded; days comes back as 7 from the rest of the server's sign
        // state.
        rule.server.state.getAsJsonObject("achievement_sign").addProperty("signed_days", 3);
        start();
        Got<?> got = new Got<>();
        NewTaskUtils.getAchievementSignInfo(activity, got);
        assertEquals("sign", got.await());
        AchievementSignInfo info = (AchievementSignInfo) got.data;
        assertEquals(7, info.days);
        assertEquals(3, info.signed_days);
    }

    @Test
    public void submitAchievementSignPaysOnceTheDaysAreSigned() {
        JsonObject sign = rule.server.state.getAsJsonObject("achievement_sign");
        sign.addProperty("signed_days", 6);
        LYGameTaskManager manager = start();
        String[] got = new String[3];
        // The same reward is requested three times and signed_days becomes 7 after the first: at 6
        // days it is refused, at 7 it pays 1000 coins, and the repeat is refused as already
        // claimed.
        for (int i = 0; i < 3; i++) {
            Got<?> g = new Got<>();
            NewTaskUtils.submitAchievementSign(activity, 1, g);
            got[i] = g.await();
            sign.addProperty("signed_days", 7);
        }
        assertEquals("err:400:累签天数不足", got[0]);
        assertEquals("1000,0", got[1]);
        assertEquals("err:400:累签奖励已领取", got[2]);
        // The manager's coin total shows the single payout of 1000.
        assertEquals(1000, manager.getUserInfo().coin);
    }

    @Test
    public void newUserRewardOpensTheWelfarePageOnlyForADayOldUser() {
        start();
        // Cleared so the check below sees only what this call opens.
        NewWelfareDialog.instance = null;
        NewTaskUtils.newUserReward(activity, d -> { });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With the create_time the user was loaded with, draining the main looper leaves no
        // welfare page.
        assertNull(NewWelfareDialog.instance);
        boolean[] dismissed = new boolean[1];
        // Stamping create_time with the current time in yyyy-MM-dd HH:mm:ss form makes the same
        // call open the page.
        LYGameTaskManager.getInstance().getUserInfo().create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        NewTaskUtils.newUserReward(activity, d -> dismissed[0] = true);
        waitFor(() -> NewWelfareDialog.instance != null && NewWelfareDialog.instance.isShowing());
        // Dismissing the page must reach the listener given to newUserReward, which sets
        // dismissed[0].
        NewWelfareDialog.instance.dismiss();
        waitFor(() -> dismissed[0]);
    }

    @Test
    public void failuresComeBackAsCodes() {
        // no manager yet: 400
        Got<?>[] got = new Got<?>[6];
        for (int i = 0; i < got.length; i++) {
            got[i] = new Got<>();
        }
        // rule.activity() before any start(): the assertions below read value without await, so
        // each of these six refusals must arrive before its call returns.
        Activity early = rule.activity();
        NewTaskUtils.getWithdrawalsRecordList(early, 1, 10, got[0]);
        NewTaskUtils.getLatestWithdrawalsList(early, 1, 10, got[1]);
        NewTaskUtils.getCoinWithdrawalsList(early, got[2]);
        NewTaskUtils.getSilverCoinWithdrawalsList(early, got[3]);
        NewTaskUtils.getAchievementSignInfo(early, got[4]);
        NewTaskUtils.submitAchievementSign(early, 1, got[5]);
        for (Got<?> g : got) {
            assertEquals("err:400:SDK 初始化异常", g.value);
        }
        // the server's own code, then no server: 500
        start();
        // After start() the server's token no longer matches the one the manager holds, so the
        // server refuses with its own code 1001.
        rule.user().addProperty("token", "other");
        Got<?> refused = new Got<>();
        NewTaskUtils.getCoinWithdrawalsList(activity, refused);
        assertEquals("err:1001:登录已失效", refused.await());
        // With the server stopped the request fails at the transport, reported as 500 with a
        // message the test does not pin down.
        rule.server.stop();
        Got<?> down = new Got<>();
        NewTaskUtils.getAchievementSignInfo(activity, down);
        assertTrue(down.await().startsWith("err:500:"));
    }
}
