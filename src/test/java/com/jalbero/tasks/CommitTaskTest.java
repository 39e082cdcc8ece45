/*
 * Tests for committing tasks through the manager: counting on the fake server, paying coins,
 * refusing with set messages, asking a verify question on some submits, blocking after failed
 * answers, and playing a reward video before a commit. TaskRule.Result is passed in either
 * callback or listener form and awaited; it yields "ok:reward", "ok" or "err:message". setCount
 * writes the same count to the server's task and to the manager's local map, so local checks and
 * server checks agree. answer reads and submits the verify dialog through its own views.
 */
package com.jalbero.tasks;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calmevex.dialog.RewardCoinDialog;
import calmevex.dialog.VerifyDialog;
import testutil.ServerRule;
import testutil.TaskRule;
import testutil.TaskRule.Result;

@RunWith(RobolectricTestRunner.class)
public class CommitTaskTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;
    private int updates;

    @Before
    public void setUp() {
        manager = rule.start();
        activity = rule.activity();
    }

    /**
     * Writing both copies matters: a local count at its max is refused without any request, while
     * a server-only count is judged by the server.
     */
    private void setCount(int type, int count) {
        rule.task(type).addProperty("count", count);
        manager.getTaskInfoMaps().get(type).count = count;
    }

    /**
     * Text of the last reward-coin dialog, for example "+200金币".
     */
    private String amount() {
        return RewardCoinDialog.instance.amountText.getText().toString();
    }

    /** Answers the verify question showing now, rightly or wrongly, through its views. */
    private void answer(boolean right) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VerifyDialog && dialog.isShowing());
        // The question is split on spaces with the numbers at positions 0 and 2; for "3 + 4" the
        // right answer is 7 and a wrong one is 8.
        String[] q = ((TextView) dialog.findViewById(R.id.tv_question)).getText().toString().split(" ");
        int sum = Integer.parseInt(q[0]) + Integer.parseInt(q[2]);
        ((EditText) dialog.findViewById(R.id.et_answer)).setText(String.valueOf(right ? sum : sum + 1));
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void eachCommitFormCountsTheTaskOnTheServerAndPays() {
        // The callback counts update() calls, so the test can wait until the first commit has
        // notified listeners once.
        manager.addTaskCountUpdateCallBack(new OnTaskCountUpdateCallBack() {
            @Override
            public void install(String pkgName) {
            }

            @Override
            public void update() {
                updates++;
            }
        });
        Result result = new Result();
        // In callback form a successful commit reports the task's reward, here 300 coins for type
        // 3.
        manager.commitTask(activity, 3, false, result.cb());
        assertEquals("ok:300", result.await());
        assertEquals(1, rule.count(3));
        assertEquals(1, manager.getTaskInfoMaps().get(3).count);
        assertEquals(300, manager.getUserInfo().coin);
        ServerRule.waitFor(() -> updates == 1);

        Result listener = new Result();
        // In listener form only "ok" comes back; the reward is shown in the coin dialog with its
        // bottom view hidden.
        manager.commitTask(activity, 4, false, listener.listener());
        assertEquals("ok", listener.await());
        assertEquals("+200金币", amount());
        assertEquals(View.GONE, RewardCoinDialog.instance.bottomView.getVisibility());
        // a novice task
        Result custom = new Result();
        manager.commitCustomTask(activity, 1002, custom);
        assertEquals("ok:500", custom.await());
        assertEquals(1, manager.getNoviceTaskCountHashMap().get(1002).count);

        // Red-packet group 33 with "FREE" counts task 33 on the server and shows its coin dialog
        // with the bottom view visible.
        manager.redPacketsGroupRequest(activity, 33, "FREE");
        ServerRule.waitFor(() -> rule.count(33) == 1 && "+100金币".equals(amount()));
        assertEquals(View.VISIBLE, RewardCoinDialog.instance.bottomView.getVisibility());
        // Coins add up across the four commits: 300 + 200 + 500 + 100 = 1100, on the server and in
        // the local user info.
        assertEquals(1100, rule.coin());
        assertEquals(1100, manager.getUserInfo().coin);
    }

    @Test
    public void limitsUnknownTasksAndNetworkErrorsAreRefusedWithTheirMessages() {
        // full here: refused before any request; full on the server only: the server's word
        setCount(4, 3);
        rule.task(4).addProperty("count", 0);
        // Type 3 is full only on the server (20) while the local count is 0, so the server's
        // message is returned.
        rule.task(3).addProperty("count", 20);
        // Type 8 stays in the local map but is removed from the server's list; type 999 is unknown
        // locally.
        rule.server.state.getAsJsonArray("tasks").remove(rule.task(8));
        String[][] cases = {{"4", "任务次数已达到上限"}, {"3", "今日任务已达上限"}, {"999", "任务获取失败"}, {"8", "任务不存在"}};
        for (String[] c : cases) {
            Result result = new Result();
            manager.commitTask(activity, Integer.parseInt(c[0]), false, result.cb());
            assertEquals("err:" + c[1], result.await());
        }
        assertEquals(0, manager.getTaskInfoMaps().get(3).count);
        assertEquals(0, rule.count(4));
        Result custom = new Result();
        manager.commitCustomTask(activity, 999, custom);
        assertEquals("err:无效的任务", custom.await());
        assertEquals(0, rule.coin());
        // With the server stopped, the commit fails with the network message instead of hanging.
        rule.server.stop();
        Result down = new Result();
        manager.commitTask(activity, 12, false, down.cb());
        assertEquals("err:网络异常,请重试", down.await());
    }

    @Test
    public void everyFifthSubmitOfTheGapTypesWaitsForTheVerifyAnswer() {
        // Each of these types has count 5, a multiple of five, so the commit opens the verify
        // dialog and waits.
        for (int type : new int[]{2, 31, 32, 34, 36}) {
            setCount(type, 5);
            Result result = new Result();
            manager.commitTask(activity, type, false, result.cb());
            // The server count is still 5 while the dialog is open: the request is sent only after
            // a right answer.
            assertEquals(5, rule.count(type));
            answer(true);
            assertEquals("ok:" + rule.task(type).get("reward").getAsInt(), result.await());
            assertEquals(6, rule.count(type));
        }
        // other types, and counts that are not a multiple of five, go straight through
        setCount(33, 5);
        setCount(2, 4);
        for (int type : new int[]{33, 2}) {
            // Resetting the shadow dialogs lets a null latest dialog prove that no verify question
            // was shown.
            ShadowDialog.reset();
            Result result = new Result();
            manager.commitTask(activity, type, false, result.cb());
            assertTrue(result.await().startsWith("ok"));
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void threeFailedAnswersADayStopEverySubmit() {
        setCount(2, 5);
        // Each wrong answer raises the stored fail count by one, shows the warning toast, and
        // never calls the result back.
        for (int i = 1; i <= 3; i++) {
            Result result = new Result();
            manager.commitTask(activity, 2, false, result.cb());
            answer(false);
            assertEquals(i, VerifyDialog.getFailCount(activity));
            assertEquals("用户取消验证,取消超过3次今天将无法再获得奖励", ShadowToast.getTextOfLatestToast());
            assertNull(result.value);
        }
        // After the third failure even a different type (3), whose count would not call for a
        // question, is refused with a toast and no dialog; neither server count moves.
        ShadowDialog.reset();
        manager.commitTask(activity, 3, false, new Result().cb());
        assertEquals("帐号异常,未通过验证", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, rule.count(2));
        assertEquals(0, rule.count(3));
    }

    @Test
    public void theRewardVideoPlaysThenTheTaskIsSubmittedWithTheVideoProgress() {
        // A video commit needs the mediation config loaded and a reward_video slot id before it
        // can play.
        ServerRule.waitFor(() -> GMMediationAdSdk.configLoadSuccess() && !AdSlotConfig.getAdId(activity, "reward_video").isEmpty());
        Result result = new Result();
        manager.commitTask(activity, 3, true, result.cb());
        assertEquals("ok:300", result.await());
        assertEquals(1, rule.count(3));
        // a finished video also counts the daily and the achievement video tasks, and its show is reported
        ServerRule.waitFor(() -> rule.count(2001) == 1 && rule.count(3001) == 1
                && rule.server.state.getAsJsonArray("ad_reports").size() > 0);
        // The first ad report is the video's show, with report_type "1".
        assertEquals("1", rule.server.state.getAsJsonArray("ad_reports").get(0).getAsJsonObject().get("report_type").getAsString());

        // right after a video the next one is not ready yet
        Result early = new Result();
        // A second video requested right after the first is refused; the error text starts with
        // "广告" and is also shown as a toast.
        manager.commitTask(activity, 47, true, early.listener());
        assertTrue(early.await(), early.value.startsWith("err:广告"));
        assertEquals(early.value.substring(4), ShadowToast.getTextOfLatestToast());
        // Moving the last load time back 15000 ms is enough for the next video to be treated as
        // ready.
        LYAdManagerFactory.getLYAdManager().lastRewardLoadTime -= 15000;
        Result listener = new Result();
        manager.commitTask(activity, 47, true, listener.listener());
        assertEquals("ok", listener.await());
        assertEquals(1, rule.count(47));
        assertEquals("+300金币", amount());
    }
}
