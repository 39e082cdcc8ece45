/*
 * Checks that each red packet entry claims its task on the fake server, pays coins and reports to
 * its callback. It also checks the free packet and treasure box, the surprise packet with its
 * cooldown, the level-up reward with the zero-at-limit case, the float ball timer, and the plain
 * pop-ups with their callbacks. Every test starts the manager in setUp. Results are read from
 * static dialog instances, server task counts through serverCount, and the shared calls list.
 * Claims that involve the server or a video ad are awaited with ServerRule.waitFor, and a
 * RewardCoinDialog showing the paid amount serves as the sign that a claim finished.
 */
package com.jalbero.tasks.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.handler.DialogEnum;
import com.jalbero.tasks.handler.GameMainHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import calmevex.dialog.CustomDialog;
import calmevex.dialog.FloatRedPacketDialog;
import calmevex.dialog.LevelUpDialog;
import calmevex.dialog.NewWelfareDialog;
import calmevex.dialog.RedPacketDialog;
import calmevex.dialog.RewardCoinDialog;
import calmevex.dialog.SurpriseRedPacketDialog;
import calmevex.dialog.TaskRewardDialog;
import calmevex.reward.NewUserRewardRunnable;
import testutil.ServerRule;
import testutil.TaskRule;
import testutil.TaskRule.Result;

/** Red packets, reward pop-ups, float ball, level-up and invite. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRewardPagesTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;
    /**
     * Collects callback events in order across all the entries in a test.
     */
    private final List<String> calls = new ArrayList<>();
    private final LYCustomspassCallback callback = new LYCustomspassCallback() {
        @Override
        public void onDismiss() {
            calls.add("dismiss");
        }

        @Override
        public void close(int taskid) {
            calls.add("close " + taskid);
        }
    };

    /**
     * Only these two instances are cleared, because the waits in this class match them by
     * instance.
     */
    @Before
    public void setUp() {
        // dialogs of earlier tests may still show
        RewardCoinDialog.instance = null;
        LevelUpDialog.instance = null;
        manager = rule.start(null);
        activity = rule.activity();
    }

    /**
     * Reads the count of the given task type from the fake server's state.
     */
    private int serverCount(int type) {
        return rule.task(type).get("count").getAsInt();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Waits until a RewardCoinDialog is showing with exactly this amount text, such as "+100金币".
     */
    private static void waitForReward(String amount) {
        ServerRule.waitFor(() -> RewardCoinDialog.instance != null && RewardCoinDialog.instance.isShowing()
                && amount.equals(RewardCoinDialog.instance.amountText.getText().toString()));
    }

    /**
     * Waits until the mediation config has loaded and the reward_video slot has an id. The
     * treasure box and the surprise packet both play a video first.
     */
    private void waitForVideoAd() {
        ServerRule.waitFor(() -> GMMediationAdSdk.configLoadSuccess() && !AdSlotConfig.getAdId(activity, "reward_video").isEmpty());
    }

    @Test
    public void eachRedPacketTypeClaimsItsTaskOnceWhenOpened() {
        // Entry i claims task tasks[i], so the two arrays must stay in the same order.
        Runnable[] entries = {
                () -> manager.showCustomspassRedPacket(activity, callback),
                () -> manager.showEliminateRedpacket(activity),
                () -> manager.showBubblesRedpacket(activity, callback),
                () -> manager.showLevelupRedpacket(activity),
                () -> manager.showTaskRedPacket(activity, 1, manager.getTaskInfoMaps().get(1)),
                () -> manager.showTaskRedPacket(activity, 4, manager.getTaskInfoMaps().get(4))};
        int[] tasks = {31, 34, 32, 36, 1, 4};
        int coin = 0;
        for (int i = 0; i < tasks.length; i++) {
            int task = tasks[i];
            // The reward is read from the server before the packet opens, so the amounts asserted
            // follow the server state.
            int reward = rule.task(task).get("reward").getAsInt();
            entries[i].run();
            RedPacketDialog dialog = RedPacketDialog.instance;
            assertTrue(dialog.isShowing());
            assertTrue(text(dialog, R.id.tv_amount).endsWith("+" + reward + "金币"));
            // The instance is cleared before the click, so the wait matches the dialog this claim
            // opens and not the one from the previous iteration.
            RewardCoinDialog.instance = null;
            dialog.findViewById(R.id.btn_open).performClick();
            waitForReward("+" + reward + "金币");
            coin += reward;
            assertEquals(1, serverCount(task));
            assertFalse(dialog.isShowing());
        }
        assertEquals(coin, rule.user().get("coin").getAsInt());
        assertEquals(coin, manager.getUserInfo().coin);
        // Only the entries for tasks 31 and 32 receive the callback. Each reports "close" with its
        // task id, then "dismiss". The other entries report nothing.
        assertEquals(List.of("close 31", "dismiss", "close 32", "dismiss"), calls);

        // closing takes nothing; a task at its max is refused
        calls.clear();
        manager.showBubblesRedpacket(activity, callback);
        RedPacketDialog.instance.findViewById(R.id.btn_close).performClick();
        assertEquals(List.of("dismiss"), calls);
        // Setting the local count to 3 puts task 4 at its limit. The claim is refused, the server
        // count stays 1 and the coins do not change.
        manager.getTaskInfoMaps().get(4).count = 3;
        manager.showTaskRedPacket(activity, 4, manager.getTaskInfoMaps().get(4));
        RedPacketDialog.instance.findViewById(R.id.btn_open).performClick();
        ServerRule.waitFor(() -> "该奖励已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverCount(4));
        assertEquals(coin, rule.user().get("coin").getAsInt());
    }

    @Test
    public void freeRedPacketAndTreasureBoxPayIntoTheCoins() {
        // A null callback is enough for these two messages.
        GameMainHandler handler = new GameMainHandler(activity, null);
        handler.obtainMessage(0, DialogEnum.FREE).sendToTarget();
        waitForReward("+100金币");
        assertEquals(1, serverCount(33));
        waitForVideoAd();
        handler.obtainMessage(0, DialogEnum.TREASUREBOX).sendToTarget();
        waitForReward("+200金币");
        assertEquals(1, serverCount(37));
        // The free packet pays 100 and the treasure box 200, so 300 is expected both on the server
        // and in the manager's copy of the user.
        assertEquals(300, rule.user().get("coin").getAsInt());
        assertEquals(300, manager.getUserInfo().coin);
    }

    @Test
    public void surpriseRedPacketPlaysTheVideoClaimsTask21AndCoolsDown() {
        waitForVideoAd();
        Result result = new Result();
        manager.showSurpriseRedPacket(activity, result.listener());
        // await returns what the listener reported, here "ok" after the video and the claim of
        // task 21.
        assertEquals("ok", result.await());
        assertEquals(1, serverCount(21));
        assertTrue(SurpriseRedPacketDialog.instance.isShowing());
        assertEquals("+200金币", SurpriseRedPacketDialog.instance.amountText.getText().toString());
        // A positive cooldown is stored, so the second call reports an error and does not claim
        // task 21 again.
        assertTrue(SurpriseRedPacketDialog.getCutDownTime(activity) > 0);

        Result again = new Result();
        manager.showSurpriseRedPacket(activity, again.listener());
        assertEquals("err:未到时间", again.await());
        assertEquals(1, serverCount(21));
    }

    @Test
    public void nextLevelOpensLevelUpWithTheRewardAndWithZeroAtTheLimit() {
        Result result = new Result();
        manager.showNextLevel(activity, result.listener());
        ServerRule.waitFor(() -> LevelUpDialog.instance != null && LevelUpDialog.instance.isShowing());
        assertEquals("+50金币", LevelUpDialog.instance.rewardText.getText().toString());
        assertEquals(1, serverCount(44));
        // The listener is not called until the confirm button is clicked.
        assertNull(result.value);
        LevelUpDialog.instance.findViewById(R.id.btn_confirm).performClick();
        assertEquals("ok", result.value);

        // A local count of 100 puts the level task at its limit. The dialog still shows, with a
        // reward of zero, and no claim reaches the server.
        manager.getTaskInfoMaps().get(44).count = 100;
        Result limit = new Result();
        manager.showNextLevel(activity, limit.listener());
        ServerRule.waitFor(() -> LevelUpDialog.instance.isShowing());
        assertEquals("+0金币", LevelUpDialog.instance.rewardText.getText().toString());
        assertEquals(1, serverCount(44));
    }

    @Test
    public void floatBallAndFloatRedPacketFollowTheTimer() {
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        manager.showFloatBallView(activity, parent);
        TextView ball = (TextView) parent.getChildAt(0);
        String first = ball.getText().toString();
        // The first text is the label plus HH:MM:SS. Waiting for any change shows that the
        // countdown ticks.
        assertTrue(first, first.matches("限时福利\n\\d\\d:\\d\\d:\\d\\d"));
        ServerRule.waitFor(() -> !first.equals(ball.getText().toString()));

        ball.performClick();
        assertTrue(FloatRedPacketDialog.instance.isShowing());
        String time = FloatRedPacketDialog.instance.timeText.getText().toString();
        // The dialog's time text uses the same format with a suffix and must also change over
        // time.
        assertTrue(time, time.matches("限时福利\n\\d\\d:\\d\\d:\\d\\d 后结束"));
        ServerRule.waitFor(() -> !time.equals(FloatRedPacketDialog.instance.timeText.getText().toString()));
    }

    @Test
    public void theOtherPopUpsShowWhatTheCallersSetAndCallBack() {
        manager.showRedPacketDialog(activity, "0.3", "提现成功");
        assertEquals("0.3元", RewardCoinDialog.instance.amountText.getText().toString());
        assertEquals("提现成功", RewardCoinDialog.instance.titleText.getText().toString());
        // This pop-up shows the amount and title set by the caller, with its bottom area hidden.
        assertEquals(View.GONE, RewardCoinDialog.instance.bottomView.getVisibility());

        List<String> got = new ArrayList<>();
        manager.showTaskDialog(activity, 3, () -> got.add("receive"));
        assertEquals("观看视频\n+300金币", TaskRewardDialog.instance.infoText.getText().toString());
        TaskRewardDialog.instance.findViewById(R.id.btn_receive).performClick();
        // The first custom dialog is closed, which calls nothing. The second is confirmed, so the
        // list gets one "confirm" after "receive".
        manager.showCustomDialog(activity, () -> got.add("confirm"));
        CustomDialog.instance.findViewById(R.id.btn_close).performClick();
        manager.showCustomDialog(activity, () -> got.add("confirm"));
        CustomDialog.instance.findViewById(R.id.btn_confirm).performClick();
        assertEquals(List.of("receive", "confirm"), got);
        assertFalse(CustomDialog.instance.isShowing());

        // The runnable shows the welfare dialog. Its dismiss listener adds "welfare closed" once
        // the dialog is closed, so the test waits for that.
        new NewUserRewardRunnable(activity, d -> got.add("welfare closed")).run();
        assertTrue(text(NewWelfareDialog.instance, R.id.tv_welfare).contains("新人红包 0/1  +1000金币"));
        NewWelfareDialog.instance.findViewById(R.id.btn_close).performClick();
        ServerRule.waitFor(() -> got.contains("welfare closed"));

        manager.showInviteEntrance(activity, true);
        assertEquals("邀请好友 0/5\n每邀请1位好友 +3000金币", text(ShadowDialog.getLatestDialog(), R.id.tv_invite));
        // With task 22 gone from the local map, a call with true shows no new dialog, but a call
        // with false shows one.
        manager.getTaskInfoMaps().remove(22);
        Dialog before = ShadowDialog.getLatestDialog();
        manager.showInviteEntrance(activity, true);
        assertSame(before, ShadowDialog.getLatestDialog());
        manager.showInviteEntrance(activity, false);
        assertNotEquals(before, ShadowDialog.getLatestDialog());
    }
}
