package com.jalbero.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.google.gson.JsonElement;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.tasks.ads.AdSlotConfig;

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

    @Before
    public void setUp() {
        manager = rule.start(null);
        activity = rule.activity();
    }

    private int serverCount(int type) {
        return rule.task(type).get("count").getAsInt();
    }

    private void setCount(int type, int count) {
        rule.task(type).addProperty("count", count);
        manager.getTaskInfoMaps().get(type).count = count;
    }

    /** Answers the verify question showing now, rightly or wrongly, through its views. */
    private void answer(boolean right) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VerifyDialog && dialog.isShowing());
        String[] q = ((TextView) dialog.findViewById(R.id.tv_question)).getText().toString().split(" ");
        int sum = Integer.parseInt(q[0]) + Integer.parseInt(q[2]);
        ((EditText) dialog.findViewById(R.id.et_answer)).setText(String.valueOf(right ? sum : sum + 1));
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void eachCommitFormCountsTheTaskOnTheServerAndPays() {
        Result result = new Result();
        manager.commitTask(activity, 3, false, result.cb());
        assertEquals("ok:300", result.await());
        assertEquals(1, serverCount(3));
        assertEquals(1, manager.getTaskInfoMaps().get(3).count);
        assertEquals(300, manager.getUserInfo().coin);

        Result listener = new Result();
        manager.commitTask(activity, 4, false, listener.listener());
        assertEquals("ok", listener.await());
        assertEquals("+200金币", RewardCoinDialog.instance.amountText.getText().toString());
        assertEquals(View.GONE, RewardCoinDialog.instance.bottomView.getVisibility());

        Result custom = new Result();
        manager.commitCustomTask(activity, 12, custom);
        assertEquals("ok:300", custom.await());

        manager.redPacketsGroupRequest(activity, 33, "FREE");
        ServerRule.waitFor(() -> serverCount(33) == 1);
        ServerRule.waitFor(() -> "+100金币".equals(RewardCoinDialog.instance.amountText.getText().toString()));
        assertEquals(View.VISIBLE, RewardCoinDialog.instance.bottomView.getVisibility());
        assertEquals(900, rule.user().get("coin").getAsInt());
        assertEquals(900, manager.getUserInfo().coin);
    }

    @Test
    public void limitsAndUnknownTasksAreRefusedWithTheirMessages() {
        // full in the local table: refused before any request
        setCount(4, 3);
        rule.task(4).addProperty("count", 0);
        Result local = new Result();
        manager.commitTask(activity, 4, false, local.cb());
        assertEquals("err:任务次数已达到上限", local.await());
        // full on the server only
        rule.task(3).addProperty("count", 20);
        Result server = new Result();
        manager.commitTask(activity, 3, false, server.cb());
        assertEquals("err:今日任务已达上限", server.await());
        assertEquals(0, manager.getTaskInfoMaps().get(3).count);
        // unknown here, or unknown to the server
        Result none = new Result();
        manager.commitTask(activity, 999, false, none.cb());
        assertEquals("err:任务获取失败", none.await());
        Result custom = new Result();
        manager.commitCustomTask(activity, 999, custom);
        assertEquals("err:无效的任务", custom.await());
        rule.server.state.getAsJsonArray("tasks").remove(rule.task(8));
        Result gone = new Result();
        manager.commitTask(activity, 8, false, gone.cb());
        assertEquals("err:任务不存在", gone.await());
        assertEquals(0, rule.user().get("coin").getAsInt());
        assertEquals(0, serverCount(4));
    }

    @Test
    public void everyFifthSubmitOfTheGapTypesWaitsForTheVerifyAnswer() {
        for (int type : new int[]{2, 31, 32, 34, 36}) {
            setCount(type, 5);
            Result result = new Result();
            manager.commitTask(activity, type, false, result.cb());
            assertEquals(5, serverCount(type));
            answer(true);
            assertEquals("ok:" + rule.task(type).get("reward").getAsInt(), result.await());
            assertEquals(6, serverCount(type));
        }
        // other types, and counts that are not a multiple of five, go straight through
        setCount(33, 5);
        setCount(2, 4);
        for (int type : new int[]{33, 2}) {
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
        for (int i = 1; i <= 3; i++) {
            Result result = new Result();
            manager.commitTask(activity, 2, false, result.cb());
            answer(false);
            assertEquals(i, VerifyDialog.getFailCount(activity));
            assertEquals("用户取消验证,取消超过3次今天将无法再获得奖励", ShadowToast.getTextOfLatestToast());
            assertNull(result.value);
        }
        Result blocked = new Result();
        manager.commitTask(activity, 3, false, blocked.cb());
        assertEquals("帐号异常,未通过验证", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, serverCount(2));
        assertEquals(0, serverCount(3));
    }

    @Test
    public void theRewardVideoPlaysThenTheTaskIsSubmittedWithTheVideoProgress() {
        ServerRule.waitFor(() -> GMMediationAdSdk.configLoadSuccess() && !AdSlotConfig.getAdId(activity, "reward_video").isEmpty());
        Result result = new Result();
        manager.commitTask(activity, 3, true, result.cb());
        assertEquals("ok:300", result.await());
        assertEquals(1, serverCount(3));
        // a finished video also counts the daily and the achievement video tasks
        ServerRule.waitFor(() -> serverCount(2001) == 1 && serverCount(3001) == 1);
        boolean shown = false;
        for (JsonElement e : rule.server.state.getAsJsonArray("ad_reports")) {
            shown |= "1".equals(e.getAsJsonObject().get("report_type").getAsString());
        }
        assertTrue(shown);

        // the listener form shows the reward dialog
        LYAdManagerFactory.getLYAdManager().webTime -= 15000;
        Result listener = new Result();
        manager.commitTask(activity, 47, true, listener.listener());
        assertEquals("ok", listener.await());
        assertEquals(1, serverCount(47));
        assertEquals("+300金币", RewardCoinDialog.instance.amountText.getText().toString());
    }
}
