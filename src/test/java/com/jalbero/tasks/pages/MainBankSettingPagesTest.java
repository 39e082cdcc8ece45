/*
 * Checks the main task, bank, H5, settings and app-update pages, the openPage dispatch over every
 * LYSdkPage value, and the device report sent after login. Each test starts the manager itself
 * through start(), so one test can send a sticky broadcast before login. Pages are found through
 * their static instance fields, which clearPages resets around every test. Work that involves the
 * server is awaited with ServerRule.waitFor. Work posted only to the main looper is run with
 * idle().
 */
package com.jalbero.tasks.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.config.LYSdkPage;
import com.jalbero.tasks.handler.DialogEnum;
import com.jalbero.tasks.handler.GameMainHandler;
import com.jalbero.tasks.handler.GameSetting;
import com.jalbero.tasks.model.LYTaskInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import calmevex.dialog.AchievementDialog;
import calmevex.dialog.BankDialog;
import calmevex.dialog.DailySignDialog;
import calmevex.dialog.FloatRedPacketDialog;
import calmevex.dialog.H5TaskDialog;
import calmevex.dialog.LotteryDialog;
import calmevex.dialog.MainTaskDialog;
import calmevex.dialog.SettingDialog;
import calmevex.dialog.SurpriseRedPacketDialog;
import calmevex.dialog.VipTaskDialog;
import calmevex.dialog.WithdrawDetailDialog;
import calmevex.dialog.WithdrawDialog;
import calmevex.update.AppUpdateChecker;
import calmevex.update.AppUpdateTask;
import testutil.ServerRule;
import testutil.TaskRule;

/** The main task, bank, H5, setting and app-update pages, opening each page, and the device report after login. */
@RunWith(RobolectricTestRunner.class)
public class MainBankSettingPagesTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;

    /** Robolectric keeps statics between tests: a page left showing from another test must not be dismissed in this one. */
    static void clear(Class<?>... pages) {
        for (Class<?> page : pages) {
            ReflectionHelpers.setStaticField(page, "instance", null);
        }
    }

    /**
     * Because it runs both before and after every test, each test starts without leftover
     * instances and leaves none behind.
     */
    @Before
    @After
    public void clearPages() {
        clear(MainTaskDialog.class, H5TaskDialog.class, BankDialog.class, SettingDialog.class, AchievementDialog.class, SurpriseRedPacketDialog.class,
                WithdrawDialog.class, WithdrawDetailDialog.class, LotteryDialog.class, DailySignDialog.class, VipTaskDialog.class, FloatRedPacketDialog.class);
    }

    private void start() {
        manager = rule.start(null);
        activity = rule.activity();
    }

    /**
     * Runs every task queued on Robolectric's main looper. It is used where a page is posted
     * without any server round trip.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDeviceReportAfterLoginCarriesTheChargingState() {
        // A sticky broadcast stays readable after it is sent. Sending it before start() lets the
        // report made at login read the charging status, which the server receives as the string
        // "1".
        rule.context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        start();
        JsonArray reports = rule.server.state.getAsJsonArray("device_reports");
        ServerRule.waitFor(() -> reports.size() > 0);
        JsonObject report = reports.get(0).getAsJsonObject();
        assertEquals("tk_10001", report.get("token").getAsString());
        assertEquals("1", report.get("charging").getAsString());
    }

    @Test
    public void theMainPageOpensTheMainTaskFromTheServerUnlessHidden() {
        start();
        // A server count of 3 for task 44 shows as 3/10 in the main task text.
        rule.task(44).addProperty("count", 3);
        // the sign reward (task 1005) taken, so the main task panel comes instead
        manager.getTaskInfoMaps().get(1005).count = 1;
        manager.mainPageOpened(activity);
        ServerRule.waitFor(() -> MainTaskDialog.instance.infoText.getText().toString().contains("3/10"));
        assertEquals("主线任务：闯过10关\n闯关10次领现金\n3/10  奖励5000金币", MainTaskDialog.instance.infoText.getText().toString());
        assertTrue(MainTaskDialog.instance.isMain && MainTaskDialog.instance.isShowing());
        MainTaskDialog.instance.dismiss();
        // Dismissing leaves the static field set, so clearing it makes the assertNull below show
        // that the second call opened nothing.
        MainTaskDialog.instance = null;
        manager.getUserInfo().hide_main_view = true;
        manager.mainPageOpened(activity);
        assertNull(MainTaskDialog.instance);
    }

    @Test
    public void theBankShowsTheBalanceAndH5OpensTheFirstUnfinishedTaskByRawHb() {
        start();
        // At 10000 coins to the yuan, 12000 coins show as about 1.2 yuan.
        manager.getUserInfo().coin = 12000;
        manager.openBank(activity);
        assertTrue(BankDialog.instance.isShowing());
        assertEquals("金币：12000\n约1.2元", BankDialog.instance.coinText.getText().toString());

        LYTaskInfo first = manager.getTaskList().get(0);
        // Filling the first task to its max makes openH5Page move on to the appended task.
        first.count = first.max;
        LYTaskInfo next = new LYTaskInfo();
        next.task_name = "H5答题";
        next.url = "https://h5.example/quiz.html";
        next.max = 3;
        manager.getTaskList().add(next);
        manager.openH5Page(activity);
        H5TaskDialog h5 = H5TaskDialog.instance;
        assertTrue(h5.isShowing());
        assertEquals("H5答题", h5.titleText.getText().toString());
        // raw/hb is read; its rate r1 is 0, so the task's own url loads
        assertEquals("https://h5.example/game.html", h5.configUrl);
        assertFalse(h5.usingConfigUrl);
        assertEquals("https://h5.example/quiz.html", shadowOf(h5.webView).getLastLoadedUrl());
        // With the appended task also full, openH5Page is expected to leave the instance
        // unchanged.
        next.count = next.max;
        manager.openH5Page(activity);
        assertSame(h5, H5TaskDialog.instance);
    }

    @Test
    public void settingTogglesAndExitReachTheGameThroughGameSetting() {
        start();
        List<Integer> changes = new ArrayList<>();
        GameMainHandler handler = new GameMainHandler(activity, new GameMainHandler.OnGameHandlerCallBack() {
            public void showCustomsPassAnimation() {
            }

            public void hidePopView(Bundle bundle) {
            }

            public void settingChange(int type) {
                changes.add(type);
            }

            public void loginSuccess() {
            }
        });
        // Music is stored as off and sound is left unset, so the dialog opens with music unchecked
        // and sound checked.
        GameSetting.setMusicEnable(activity, "music", false);
        // The SETTING message goes through the handler's queue, so idle() must run before the
        // dialog instance exists.
        handler.obtainMessage(0, DialogEnum.SETTING).sendToTarget();
        idle();
        SettingDialog dialog = SettingDialog.instance;
        assertFalse(dialog.musicSwitch.isChecked());
        assertTrue(dialog.soundSwitch.isChecked());
        dialog.musicSwitch.performClick();
        dialog.soundSwitch.performClick();
        assertEquals("{music=true, sound=false}", GameSetting.getMusicEnable(activity).toString());
        dialog.findViewById(R.id.btn_exit).performClick();
        // Each toggle reported type 1 and exit reported type 0. Exit also emptied the stored
        // settings, as the next assert shows.
        assertEquals("[1, 1, 0]", changes.toString());
        assertTrue(GameSetting.getMusicEnable(activity).isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameIsNot() throws Exception {
        start();
        JsonObject latest = rule.server.state.getAsJsonObject("app_version");
        int current = LYPackageUtils.getAppVersion(activity, activity.getPackageName());
        // Equal version codes must not count as an update.
        latest.addProperty("version_code", current);
        AppUpdateChecker same = new AppUpdateChecker(activity);
        // The task is run directly on this thread, and idle() then runs whatever it posted to the
        // main looper.
        new AppUpdateTask(same).run();
        idle();
        assertFalse(same.hasUpdate);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        latest.addProperty("version_code", current + 1);
        // This path shows its alert asynchronously, so the test waits for it instead of idling
        // once.
        LYGameTaskManager.checkAppUpdate(activity, false);
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(latest.get("desc").getAsString(), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button is expected to start a view intent whose data is the url from the
        // server state.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(latest.get("url").getAsString(), view.getDataString());
    }

    @Test
    public void openPageReachesEachPage() {
        start();
        // The names follow LYSdkPage declaration order, and "-" marks the one value that opens no
        // dialog. The length assert keeps the two arrays aligned if the enum changes.
        String[] pages = {"AchievementDialog", "SurpriseRedPacketDialog", "-", "WithdrawDialog", "WithdrawDetailDialog", "LotteryDialog",
                "DailySignDialog", "VipTaskDialog", "FloatRedPacketDialog", "H5TaskDialog", "BankDialog"};
        LYSdkPage[] values = LYSdkPage.values();
        assertEquals(values.length, pages.length);
        for (int i = 0; i < values.length; i++) {
            // The latest dialog before each call is the baseline. A page counts as reached only
            // when a different, showing dialog whose simple class name matches becomes the latest.
            Dialog before = ShadowDialog.getLatestDialog();
            manager.openPage(activity, values[i], null);
            String page = pages[i];
            if (page.equals("-")) {
                // BindWechat: the user has bound WeChat already
                idle();
                assertSame(before, ShadowDialog.getLatestDialog());
            } else {
                ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals(page));
            }
        }
    }
}
