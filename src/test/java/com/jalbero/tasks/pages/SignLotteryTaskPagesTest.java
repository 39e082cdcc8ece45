/*
 * Checks the daily sign page, the attendance skip rule, the lottery with its count callback and
 * limit, the achievement tabs, and the daily task fragment's calendar reminder. Tests first set
 * server task counts through rule.task, then call start(), so the manager loads that state.
 * RecyclerView rows only exist after the list helper measures and lays them out. The nested
 * Calendar provider stands in for the system calendar, and the reminder test registers it so the
 * fragment's inserts are kept in Calendar.rows for checking.
 */
package com.jalbero.tasks.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.fragment.LYTaskFragmentSimple;
import com.jalbero.tasks.handler.DialogEnum;
import com.jalbero.tasks.handler.GameMainHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import calmevex.dialog.AchievementDialog;
import calmevex.dialog.DailySignDialog;
import calmevex.dialog.LotteryDialog;
import calmevex.dialog.RewardCoinDialog;
import calmevex.dialog.SignRewardDialog;
import testutil.ServerRule;
import testutil.TaskRule;

@RunWith(RobolectricTestRunner.class)
public class SignLotteryTaskPagesTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;
    private Activity activity;

    /**
     * setUp only clears the five static instances. Starting is left to each test, so server counts
     * can be changed before the manager loads them.
     */
    @Before
    public void setUp() {
        DailySignDialog.instance = null;
        LotteryDialog.instance = null;
        AchievementDialog.instance = null;
        RewardCoinDialog.instance = null;
        SignRewardDialog.instance = null;
    }

    private void start() {
        manager = rule.start();
        activity = rule.activity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates child rows only during layout, so the list is measured at up to
     * 1080x1920 and laid out before getChildAt is used. Calling it again after the data changes
     * rebinds the visible rows.
     */
    private static RecyclerView list(Dialog dialog, int id) {
        RecyclerView view = dialog.findViewById(id);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /**
     * The clicked id must exist in the dialog, or findViewById returns null and the click throws.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ServerRule.waitFor(() -> true);
    }

    @Test
    public void dailySignShowsDaysAndTodaysTasksThenPaysMarksTheDayAndRefusesASecondSign() {
        // Task 2 is the lottery. A server count of 3 makes today's lottery row show as taken.
        rule.task(2).addProperty("count", 3);
        start();
        manager.showDailySignDialog(activity);
        DailySignDialog dialog = DailySignDialog.instance;
        ServerRule.waitFor(() -> dialog.dayAdapter.getItemCount() == 7);
        RecyclerView days = list(dialog, R.id.rv_sign_days);
        assertEquals("1天", text(days.getChildAt(0), R.id.tv_sign_days));
        assertEquals("0.02元 ", text(days.getChildAt(0), R.id.tv_sign_coin));
        assertEquals("今日未签到", text(dialog.findViewById(android.R.id.content), R.id.tv_sign_status));
        // day 1's tasks: the new-user red packet still to do, the lottery done (3 of 3)
        RecyclerView tasks = list(dialog, R.id.rv_sign_tasks);
        assertEquals("领取新人红包", text(tasks.getChildAt(0), R.id.tv_sign_desc));
        assertEquals("前往", text(tasks.getChildAt(0), R.id.tv_sign_state));
        assertEquals("已领", text(tasks.getChildAt(1), R.id.tv_sign_state));
        // Signing is refused while today's red packet task is undone, and task 2002 stays
        // uncommitted.
        click(dialog, R.id.btn_sign);
        assertEquals("请先完成今日签到任务", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.count(2002));

        // the red packet row opens the sign reward, which pays task 1005
        tasks.getChildAt(0).findViewById(R.id.tv_sign_state).performClick();
        assertTrue(SignRewardDialog.instance.isShowing());
        click(SignRewardDialog.instance, R.id.btn_receive);
        ServerRule.waitFor(() -> manager.getTaskInfoMaps().get(1005).count == 1);
        assertEquals(3000, rule.coin());
        // Once task 1005 is paid, the sign reward no longer asks to show.
        assertFalse(SignRewardDialog.shouldShow());

        click(dialog, R.id.btn_sign);
        // The sign adds 200 to the 3000 already paid, giving 3200. The server's signStatus becomes
        // 1, and only the first day is marked signed.
        ServerRule.waitFor(() -> rule.coin() == 3200 && "今日已签到".equals(dialog.statusText.getText().toString()));
        assertEquals(1, rule.count(2002));
        assertEquals(1, rule.server.state.getAsJsonObject("sign_task_group").get("signStatus").getAsInt());
        assertTrue(dialog.dayAdapter.signDays.get(0).isSign);
        assertFalse(dialog.dayAdapter.signDays.get(1).isSign);
        assertEquals("+200金币", RewardCoinDialog.instance.amountText.getText().toString());
        // the signed day's row, rebound as a later day and as today, takes that day's look
        RecyclerView.ViewHolder row = days.findViewHolderForAdapterPosition(0);
        TextView coin = row.itemView.findViewById(R.id.tv_sign_coin);
        // Binding the same holder at other positions checks that each bind sets the color from its
        // position and does not keep the previous one.
        assertEquals(0xFF808080, coin.getCurrentTextColor());
        dialog.dayAdapter.onBindViewHolder(row, 3);
        assertEquals(activity.getColor(R.color.ly_text_dark), coin.getCurrentTextColor());
        dialog.dayAdapter.onBindViewHolder(row, 1);
        assertEquals(0xFFFF0000, coin.getCurrentTextColor());

        // A second sign the same day is refused. Coins and the count of task 2002 stay as they
        // were.
        click(dialog, R.id.btn_sign);
        assertEquals("该任务已完成", ShadowToast.getTextOfLatestToast());
        assertEquals(3200, rule.coin());
        assertEquals(1, rule.count(2002));
    }

    @Test
    public void dailyAttendanceIsSkippedOnlyWhenAskedToAndSignedToday() {
        start();
        GameMainHandler handler = new GameMainHandler(activity, null);
        // Each case is {arg1, signStatus, 1 if the page should show}. Only arg1 of 1 together with
        // signed today skips the page.
        int[][] cases = {{1, 1, 0}, {1, 0, 1}, {0, 1, 1}};
        for (int[] c : cases) {
            DailySignDialog.instance = null;
            manager.signTaskGroup.signStatus = c[1];
            // handleMessage is called directly, so the page shows at once with no looper step.
            handler.handleMessage(Message.obtain(handler, 0, c[0], 0, DialogEnum.DAILYATTENDANCE));
            assertEquals(c[2] == 1, DailySignDialog.instance != null && DailySignDialog.instance.isShowing());
        }
    }

    @Test
    public void lotteryDrawPaysCountsDownAndCommitsTheLotteryTasks() {
        start();
        manager.showDailyLottery(activity);
        LotteryDialog dialog = LotteryDialog.instance;
        assertEquals("今日剩余抽奖10/10次", dialog.countText.getText().toString());
        click(dialog, R.id.btn_draw);
        // One draw commits tasks 2004 and 3005, counts task 2 once and pays 200, taking the
        // remaining draws from 10 to 9.
        ServerRule.waitFor(() -> rule.count(2004) == 1 && rule.count(3005) == 1);
        assertEquals(1, rule.count(2));
        assertEquals(200, rule.coin());
        assertEquals("今日剩余抽奖9/10次", dialog.countText.getText().toString());
        assertEquals("+200金币", RewardCoinDialog.instance.amountText.getText().toString());
    }

    @Test
    public void lotteryReportsTheCountToItsCallbackAndRefusesWhenNoDrawIsLeft() {
        // With 9 of 10 draws used, one draw is left. The callback gets the new count 10 and the
        // page shows 0/10. A second draw is refused with a toast, and the callback is not called
        // again.
        rule.task(2).addProperty("count", 9);
        start();
        List<Integer> counts = new ArrayList<>();
        manager.showLotteryDialog(activity, counts::add);
        LotteryDialog dialog = LotteryDialog.instance;
        click(dialog, R.id.btn_draw);
        ServerRule.waitFor(() -> counts.size() == 1);
        assertEquals(10, (int) counts.get(0));
        assertEquals("今日剩余抽奖0/10次", dialog.countText.getText().toString());
        click(dialog, R.id.btn_draw);
        assertEquals("任务次数已达到上限", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rule.count(2));
        assertEquals(200, rule.coin());
        assertEquals(1, counts.size());
    }

    @Test
    public void achievementOpensTheAskedTabAndAFinishedTaskPaysOnce() {
        // A count of 10 finishes task 2001, which belongs to the second tab.
        rule.task(2001).addProperty("count", 10);
        start();
        manager.showAchievement(activity, 1);
        RecyclerView rows = list(AchievementDialog.instance, R.id.rv_task);
        // Tab 1 shows seven rows and tab 2 five.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("累计看视频", text(rows.getChildAt(0), R.id.item_title));

        manager.showAchievement(activity, 2);
        AchievementDialog dialog = AchievementDialog.instance;
        rows = list(dialog, R.id.rv_task);
        assertEquals(5, rows.getAdapter().getItemCount());
        // the finished one is sorted first, its button claims
        View row = rows.getChildAt(0);
        assertEquals("每日看视频", text(row, R.id.item_title));
        assertEquals("10/10", text(row, R.id.tv_task_info));
        row.findViewById(R.id.item_click).performClick();
        ServerRule.waitFor(() -> rule.coin() == 500 && RewardCoinDialog.instance != null);
        assertEquals("+500金币", RewardCoinDialog.instance.amountText.getText().toString());
        // The server marks the task claimed with status 1. Laying the list out again rebinds the
        // row with its button disabled, and a further click pays nothing.
        assertEquals(1, rule.task(2001).get("task_status").getAsInt());
        rows = list(dialog, R.id.rv_task);
        assertFalse(rows.getChildAt(0).findViewById(R.id.item_click).isEnabled());
        rows.getChildAt(0).findViewById(R.id.item_click).performClick();
        ServerRule.waitFor(() -> true);
        assertEquals(500, rule.coin());
    }

    /** The calendar provider: one visible calendar; keeps the events and reminders written. */
    public static class Calendar extends ContentProvider {
        /**
         * The list is static, so it survives between tests and the reminder test clears it first.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same single row with _ID 1, whatever the uri, projection or
            // selection, so any calendar lookup finds calendar 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{1L});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Events and reminders go into the same list in insert order, and each returned id is
            // the 1-based row count.
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void dailyTaskPageListsItsTasksAndItsReminderWritesTheCalendarOrAsksFirst() {
        start();
        Calendar.rows.clear();
        // Registering under the calendar authority makes the fragment's content resolver reach
        // this provider.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        LYTaskFragmentSimple fragment = new LYTaskFragmentSimple();
        // This uses the framework fragment manager, and commitNow creates the fragment's views
        // before the lookups below.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup list = fragment.lyDailyTasksView.listView;
        // The names are in expected row order. Each row's first child text must start with its
        // name.
        String[] names = {"幸运大转盘", "每日现金任务", "多游试玩", "试玩小游戏", "浏览商品", "阅读资讯", "任务红包", "分享游戏"};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertTrue(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString().startsWith(names[i]));
        }
        // The reminder control is the second child of the first child of taskView.
        View reminder = ((ViewGroup) fragment.lyDailyTasksView.taskView.getChildAt(0)).getChildAt(1);

        // without the permission it is asked for first; a refusal writes nothing
        reminder.performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1001 is the one passed back to onRequestPermissionsResult below.
        assertEquals(1001, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_CALENDAR,
                asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // -1 is PackageManager.PERMISSION_DENIED, so this simulates a refusal.
        fragment.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_CALENDAR}, new int[]{-1});
        assertEquals("权限被拒绝！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Calendar.rows.size());

        // Once the permission is granted, the click writes at once: row 0 is the event and row 1
        // its reminder at 30 minutes.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        reminder.performClick();
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Calendar.rows.get(0).getAsString(CalendarContract.Events.TITLE).contains("快去签到领取大额奖励"));
        assertEquals(30L, (long) Calendar.rows.get(1).getAsLong(CalendarContract.Reminders.MINUTES));
    }
}
