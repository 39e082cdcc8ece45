/*
 * Drives the money task, the ext task, the app download task and the CPD install offer through
 * their dialogs against the fake server in TaskRule, then checks coins, server counts, toasts and
 * callbacks. Each test opens a page through LYGameTaskManager, waits with ServerRule.waitFor until
 * the dialog's static instance is showing, and clicks its submit button. Server answers depend on
 * rule.server.state, so tests edit that state before opening a page. The static dialog instances
 * are reset before and after every test, because Robolectric keeps statics between tests.
 */
package com.jalbero.tasks.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.activity.LYCpdTaskActivity;
import com.jalbero.tasks.ads.AdSlotConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import calmevex.dialog.AppTaskDialog;
import calmevex.dialog.CpdActiveDialog;
import calmevex.dialog.VipTaskDialog;
import testutil.ServerRule;
import testutil.TaskRule;

/** The cash, ext and app tasks complete and pay; the CPD offer commits on install. */
@RunWith(RobolectricTestRunner.class)
public class CashAppTaskPagesTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        // Clearing runs before rule.start, so a dialog instance left from an earlier test cannot
        // satisfy the waits below before this test's dialog exists.
        clearPages();
        manager = rule.start(null);
        activity = rule.activity();
    }

    @After
    public void clearPages() {
        // Only the three dialogs this class waits on are reset, through the shared reflection
        // helper in MainBankSettingPagesTest.
        MainBankSettingPagesTest.clear(VipTaskDialog.class, AppTaskDialog.class, CpdActiveDialog.class);
    }

    /**
     * This is the fake server's live state, not a copy, so the ext and shanhu tests edit it to
     * change what the server answers next.
     */
    private JsonObject money() {
        return rule.server.state.getAsJsonObject("money_task");
    }

    private int coin() {
        return rule.user().get("coin").getAsInt();
    }

    @Test
    public void theCashTaskCompletesThroughTheVipRequestAndPays() {
        manager.showMoneyTaskDialog(activity);
        ServerRule.waitFor(() -> VipTaskDialog.instance != null && VipTaskDialog.instance.isShowing());
        VipTaskDialog.instance.findViewById(R.id.btn_submit).performClick();
        // 0.3 yuan at coinRate 10000; the user is refreshed from the server
        ServerRule.waitFor(() -> manager.getUserInfo().coin == 3000);
        assertEquals(3000, coin());
        // The money task's server count goes from 0 to 1 when the cash task completes.
        assertEquals(1, money().get("count").getAsInt());
        assertEquals("任务完成，0.3元奖励已到账", ShadowToast.getTextOfLatestToast());
        assertFalse(VipTaskDialog.instance.isShowing());
    }

    @Test
    public void anExtTaskGoesThroughTheExtRequestAndTheCallbackGetsEachResult() {
        // One ext entry ties the money task to task 3, needing a count of 2 for a 0.5 reward. The
        // wait below on vipTaskInfo.ext confirms that the dialog picked up the ext path.
        money().getAsJsonObject("data").add("ext_task_info", JsonParser.parseString(
                "[{\"ad_type\":\"video\",\"task_type\":3,\"reward\":\"0.5\",\"ad_platform\":\"gdt\",\"count\":2}]"));
        manager.showMoneyTaskDialog(activity);
        ServerRule.waitFor(() -> VipTaskDialog.instance != null && VipTaskDialog.instance.vipTaskInfo.ext);
        List<String> results = new ArrayList<>();
        // The callback is replaced once the dialog exists and before the first click, so both
        // submits land in the list as "code msg".
        VipTaskDialog.instance.callback = (code, msg) -> results.add(code + " " + msg);
        VipTaskDialog.instance.findViewById(R.id.btn_submit).performClick();
        ServerRule.waitFor(() -> results.size() == 1);
        // two videos of task 3 are needed first
        assertEquals("400 任务未完成", results.get(0));
        assertTrue(VipTaskDialog.instance.isShowing());
        // Raising the server count of task 3 to the required 2 lets the second submit pass. At the
        // same 10000 rate, 0.5 yuan gives 5000 coins, and the money task's own count stays 0 on
        // this path.
        rule.task(3).addProperty("count", 2);
        VipTaskDialog.instance.findViewById(R.id.btn_submit).performClick();
        ServerRule.waitFor(() -> results.size() == 2);
        assertEquals("200 任务完成，0.5元奖励已到账", results.get(1));
        assertEquals(5000, coin());
        assertEquals(0, money().get("count").getAsInt());
        assertFalse(VipTaskDialog.instance.isShowing());
    }

    @Test
    public void theAppTaskOffersTheDownloadPageAndAnInstallCompletesIt() {
        // Setting the platform to shanhu makes the money task open AppTaskDialog instead of
        // VipTaskDialog.
        money().getAsJsonObject("data").addProperty("ad_platform", "shanhu");
        manager.showMoneyTaskDialog(activity);
        ServerRule.waitFor(() -> AppTaskDialog.instance != null && AppTaskDialog.instance.isShowing());
        AppTaskDialog.instance.findViewById(R.id.btn_submit).performClick();
        // Robolectric only records the started activity, so the test reads the recorded intent
        // instead of a running page.
        assertEquals(LYCpdTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the install, as the system announces it to the task manager's package receiver
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        ServerRule.waitFor(() -> coin() == 3000);
        assertEquals(1, money().get("count").getAsInt());
        ServerRule.waitFor(() -> !AppTaskDialog.instance.isShowing());
        // The completed dialog is expected to have removed itself from the manager's
        // taskCountCallbacks.
        assertFalse(manager.taskCountCallbacks.contains(AppTaskDialog.instance));
    }

    @Test
    public void theCpdActivityShowsAShanHuOfferAndAnInstallCommitsItOnce() {
        // The CPD ad slot id arrives from the server asynchronously, and the offer needs it before
        // the dialog is opened.
        ServerRule.waitFor(() -> !AdSlotConfig.getAdId(activity, "cpd").isEmpty());
        manager.showCpdActiveDialog(activity);
        CpdActiveDialog.instance.findViewById(R.id.btn_submit).performClick();
        assertFalse(CpdActiveDialog.instance.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started activity is built from the captured intent and taken through setup, because
        // Robolectric does not launch it.
        LYCpdTaskActivity cpd = Robolectric.buildActivity(LYCpdTaskActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> cpd.cpdInfo != null);
        assertEquals(1, cpd.adContainer.getChildCount());
        assertEquals("点击上方应用下载安装，试玩即得奖励", cpd.statusText.getText().toString());
        // a tap on the offer starts its download; the card follows it to the install, which commits the task
        List<String> shown = new ArrayList<>();
        // Only afterTextChanged records, and it adds each status text in order, so the list below
        // shows the full progress sequence.
        cpd.statusText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        cpd.adContainer.getChildAt(0).performClick();
        ServerRule.waitFor(() -> cpd.committed);
        assertEquals(List.of("下载中 50%", "下载中 100%", "下载完成，点击安装", "已安装，活动奖励已发放"), shown);
        // Counting the commitTask log lines for slot sh_cpd_1 shows that the install committed the
        // task exactly once, however many progress updates came before it.
        assertEquals(1, ShadowLog.getLogsForTag("ShanHuCpdAd").stream().filter(l -> l.msg.startsWith("commitTask slot=sh_cpd_1")).count());
    }
}
