/*
 * Tests of the money (VIP) task and the main task fetched from the server, and of the dialogs or
 * toasts that showMoneyTaskDialog picks for each server status. A single Callback class implements
 * both task callbacks and records every result in the got list, so fetchMoney can wait for the
 * first entry. The fake server's money_task object is edited between calls to change the status,
 * platform and ext tasks. Static dialog instances are cleared in setUp so later checks see only
 * dialogs opened in this test.
 */
package com.jalbero.tasks;

import static org.junit.Assert.*;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.impl.OnMoneyTaskCallback;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.model.MainTaskInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import calmevex.dialog.AppTaskDialog;
import calmevex.dialog.BindWeChatDialog;
import calmevex.dialog.DailySignDialog;
import calmevex.dialog.VipTaskDialog;
import testutil.ServerRule;
import testutil.TaskRule;

@RunWith(RobolectricTestRunner.class)
public class MoneyMainTaskTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;
    /**
     * Results in arrival order: a task info object, or the string "error".
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        manager = rule.start();
        activity = rule.activity();
        VipTaskDialog.instance = null;
        AppTaskDialog.instance = null;
    }

    private JsonObject money() {
        return rule.server.state.getAsJsonObject("money_task");
    }

    private class Callback implements OnMoneyTaskCallback, OnMainTaskUpdateCallback {
        @Override
        public void onSucceed(LYVipTaskInfo info) {
            got.add(info);
        }

        @Override
        public void onSucceed(MainTaskInfo info) {
            got.add(info);
        }

        @Override
        public void onError() {
            got.add("error");
        }
    }

    /**
     * The list is cleared first, so the value returned belongs to this fetch only.
     */
    private Object fetchMoney() {
        got.clear();
        manager.fetchMoneyTask(activity, new Callback());
        ServerRule.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void moneyAndMainTasksComeFromTheServer() {
        money().addProperty("count", 1);
        assertEquals("toutiao", ((LYVipTaskInfo) fetchMoney()).ad_platform);
        // After a good fetch the manager keeps the task with its reward "0.3" and its progress, 1
        // of 3.
        assertEquals("0.3", manager.getVipTaskInfo().reward);
        assertEquals(1, manager.getMoneyVipTaskInfo().count);
        assertEquals(3, manager.getMoneyVipTaskInfo().max);

        rule.task(44).addProperty("count", 4);
        manager.fetchMainTask(activity, new Callback());
        ServerRule.waitFor(() -> got.size() == 2);
        MainTaskInfo main = manager.getMainTaskInfo();
        // The main task is type 44, with its server count 4 of 10 and a 5000 reward.
        assertEquals("44 4/10 5000", main.task_type + " " + main.count + "/" + main.max + " " + main.reward);

        // refused by the server, or not allowed here: no task
        money().addProperty("status", 401);
        assertEquals("error", fetchMoney());
        assertNull(manager.getVipTaskInfo());
        // A refused fetch clears the current task but leaves the earlier progress info, still max
        // 3.
        assertEquals(3, manager.getMoneyVipTaskInfo().max);
        money().addProperty("status", 200);
        // With status 200 again, a user whose location is not allowed still gets "error" and no
        // task.
        manager.getUserInfo().user_location_allowed = false;
        assertEquals("error", fetchMoney());
        assertNull(manager.getVipTaskInfo());
    }

    @Test
    public void theMoneyTaskDialogOpensTheTaskOrSaysWhyNot() {
        // Each non-200 status maps to its own toast; status 400 also opens the daily sign dialog.
        String[][] cases = {
                {"401", "您的用户等级不够，下载安装广告APP可提升用户等级"},
                {"402", "今日现金任务已完成，请明日再来"},
                {"403", "今日现金任务已派发完毕，请明日早点来"},
                {"400", "完成每日签到后可做现金任务"}};
        for (String[] c : cases) {
            money().addProperty("status", Integer.parseInt(c[0]));
            ShadowToast.reset();
            manager.showMoneyTaskDialog(activity);
            ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(DailySignDialog.instance.isShowing());
        // 401 opened the level hint: an account older than a day gets the VIP dialog
        assertEquals(3, VipTaskDialog.instance.requestCode);

        money().addProperty("status", 200);
        manager.showMoneyTaskDialog(activity);
        // A 200 status opens the same dialog with request code 4 and the fetched task.
        ServerRule.waitFor(() -> VipTaskDialog.instance.requestCode == 4);
        assertEquals("toutiao", VipTaskDialog.instance.vipTaskInfo.ad_platform);
        // an ext video task: its target plus the user's offset, progress from the local task
        money().getAsJsonObject("data").add("ext_task_info", JsonParser.parseString(
                "[{\"ad_type\":\"video\",\"task_type\":3,\"reward\":\"0.5\",\"ad_platform\":\"gdt\",\"count\":5}]"));
        manager.getUserInfo().offset = 2;
        manager.getTaskInfoMaps().get(3).count = 4;
        manager.showMoneyTaskDialog(activity);
        ServerRule.waitFor(() -> VipTaskDialog.instance.vipTaskInfo.ext);
        // The target is the task's count 5 plus the user's offset 2, giving 7; progress 4 comes
        // from local task 3.
        assertEquals("完成任务奖励0.5（4/7）", VipTaskDialog.instance.infoText.getText().toString());
        money().getAsJsonObject("data").remove("ext_task_info");
        // With the "shanhu" platform the app-task dialog opens instead, also with request code 4.
        money().getAsJsonObject("data").addProperty("ad_platform", "shanhu");
        manager.showMoneyTaskDialog(activity);
        ServerRule.waitFor(() -> AppTaskDialog.instance != null);
        assertEquals(4, AppTaskDialog.instance.requestCode);
        // With the server stopped the dialog request ends in the network toast.
        rule.server.stop();
        manager.showMoneyTaskDialog(activity);
        ServerRule.waitFor(() -> "网络异常，请稍后".equals(ShadowToast.getTextOfLatestToast()));
        // without WeChat the user is asked to bind first
        manager.getUserInfo().openid = "";
        manager.showMoneyTaskDialog(activity);
        // The bind dialog shows at once, with no wait, before any request is made.
        assertTrue(BindWeChatDialog.instance.isShowing());
    }
}
