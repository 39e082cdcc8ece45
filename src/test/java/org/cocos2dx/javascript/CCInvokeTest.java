/*
 * Checks the bridge between the game script and the native side. CCInvoked.invoke takes a type
 * number and a JSON argument as the script would send them, and the answers sent back are read
 * from the log tag the script bridge writes. start() marks the consent as given, launches
 * AppActivity and waits for tasks and ad initialisation, so each test begins logged in. Tests
 * either wait for a script call starting with an expected answer, or drain the main looper and
 * check a toast, dialog, server state or manager map. The last test posts every DialogEnum value
 * to the game handler and matches each to what it produces.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonElement;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.handler.DialogEnum;
import com.jalbero.tasks.handler.GameMainHandler;
import com.jalbero.tasks.model.LYTaskInfo;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import melralio.slot.AdConfigHelper;
import testutil.ServerRule;

/** Each CCInvokingFactory type reaches its target; each GameMainHandler message opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CCInvokeTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private AppActivity activity;

    @Before
    public void start() {
        LYGameTaskManager.sInstance = null;
        LYAdManagerFactory.lyAdManager = null;
        AdConfigHelper.instance = null;
        // Storing AGREED skips the consent dialog, so setup goes straight on to initialisation.
        LYConfigUtils.setBoolean(RuntimeEnvironment.getApplication(), AppActivity.AGREED, true);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ServerRule.waitFor(() -> LYGameTaskManager.getInstance() != null && !LYGameTaskManager.getInstance().getTaskInfoMaps().isEmpty()
                && LYAdManagerFactory.getLYAdManager().initialized);
    }

    private static List<String> script() {
        // The messages logged under the bridge's tag, in order; each is a script call such as
        // cb(1).
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJSBridge").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Sends the type as the script would and waits until the script got a call starting with answer. */
    private static void invoke(int type, String json, String answer) {
        CCInvoked.invoke(type, json);
        ServerRule.waitFor(() -> script().stream().anyMatch(s -> s.startsWith(answer)));
    }

    private static void invoke(int type, String json) {
        CCInvoked.invoke(type, json);
        // For types that answer with a toast or a handler message rather than a script call,
        // draining the main looper is enough.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a new dialog of that class shows. */
    private static void waitForDialog(String name, Dialog before) {
        // Comparing with before keeps a dialog shown earlier from satisfying the wait.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals(name));
    }

    /** The server's count of a task. */
    private int count(int taskType) {
        // Finds the first task in the server's tasks array with that task_type; get() throws if
        // none matches.
        return StreamSupport.stream(rule.server.state.getAsJsonArray("tasks").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(task -> task.get("task_type").getAsInt() == taskType).findFirst().get().get("count").getAsInt();
    }

    @Test
    public void messageHandlersSendTheirMessage() {
        List<Message> got = new ArrayList<>();
        // The replacement records messages instead of opening pages, copying each because a
        // Message is recycled once handleMessage returns.
        LiYanCocosHelper.mGameMainHandler = new GameMainHandler(activity, activity) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        // Each type gets the same JSON; the loop records the DialogEnum name from obj and appends
        // 1 where arg1 is 1, as for ACHIEVEMENT and DAILYATTENDANCE.
        int[] types = {10001, 10003, 10004, 10006, 10007, 10008, 10009, 10011, 10012, 10013, 10015, 10016, 10017, 10018, 10019, 10020};
        StringBuilder sent = new StringBuilder();
        for (int type : types) {
            invoke(type, "{\"type\":1,\"id\":\"b1\",\"eval\":\"cb\"}");
            Message msg = got.get(got.size() - 1);
            sent.append(msg.obj).append(msg.arg1 == 1 ? "1 " : " ");
        }
        assertEquals("INVITE_ENTRANCE WITHDRAW CUSTOMSPASS ELIMINATE ACHIEVEMENT1 DAILYLOTTERY DAILYATTENDANCE1 FREE NEWWELFARE "
                + "TREASUREBOX CASHTASK BANK SETTING CPD_ACTIVE BUBBLES CPL_DUOYOU ", sent.toString());
        // what the activity hands back to the script for the pages' callbacks
        activity.showCustomsPassAnimation();
        activity.settingChange(0);
        // got.get(14) is the message for 10019, BUBBLES, whose data carries the id b1 from the
        // JSON and comes back to the script as cb("b1").
        activity.hidePopView(got.get(14).getData());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(script().containsAll(List.of("cb(1)", "cb(0,{})", "cb(\"b1\")")));
    }

    @Test
    public void commitTasksAnswersTheReward() {
        invoke(30001, "{\"type\":1,\"eval\":\"onCommit\"}", "onCommit(1,100)");
        // The script answer starts onCommit(1,100), and the server's count of task type 1 becomes
        // 1.
        assertEquals(1, count(1));
    }

    @Test
    public void toastShowsTheMessage() {
        invoke(50001, "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeAnswersTheWebTime() {
        invoke(20004, "{\"eval\":\"onTime\"}", "onTime(");
        // The single answer must be onTime with a 13-digit number.
        assertTrue(script().get(0).matches("onTime\\(\\d{13}\\)"));
    }

    @Test
    public void userInfosAnswerAndUpdatesFollow() {
        invoke(20002, "{\"eval\":\"onUser\"}", "onUser({\"user_id\":\"10001\"");
        // The function name is given as a JSON string, quotes included, and is answered with the
        // user straight away.
        CCInvoked.updateUserIndo("\"onUser2\"");
        ServerRule.waitFor(() -> script().stream().anyMatch(s -> s.startsWith("onUser2({")));
        // a commit changes the user: the stored function hears of it
        invoke(30001, "{\"type\":1,\"eval\":\"onCommit\"}", "onUser2({\"user_id\":\"10001\",\"token\":\"tk_10001\"");
    }

    @Test
    public void windowFocusReachesTheScript() {
        invoke(40001, "{\"eval\":\"onFocus\"}");
        // After type 40001 registered onFocus, a focus change reaches the script as one call with
        // the type and the new focus value.
        activity.onWindowFocusChanged(false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onFocus({\"type\":40001,\"msg\":false})"), script());
    }

    @Test
    public void updateGameInfosSubmitsTheGameData() {
        invoke(20005, "{\"level\":\"3\"}");
        // The JSON goes to the server as game_info, and the manager's game data map keeps level 3.
        ServerRule.waitFor(() -> !rule.server.state.getAsJsonObject("user").get("game_info").getAsString().isEmpty());
        assertEquals("3", LYGameTaskManager.getInstance().getGameDataHashMap().get("level"));
    }

    @Test
    public void rewardVideoCommitsItsTaskWhichPaysCoinsAndVideoCoins() {
        invoke(20001, "{\"type\":3,\"eval\":\"onVideo\"}", "onVideo(1)");
        assertEquals(1, count(3));
        // The video coins can reach the manager's user info after the script answer, hence the
        // separate wait; task type 3 pays 300 coins and 10 video coins.
        ServerRule.waitFor(() -> LYGameTaskManager.getInstance().getUserInfo().video_coin == 10);
        assertEquals(300, LYGameTaskManager.getInstance().getUserInfo().coin);
        assertEquals(10, rule.server.state.getAsJsonObject("user").get("video_coin").getAsInt());
    }

    @Test
    public void rewardVideoYangAnswers() {
        invoke(20006, "{\"eval\":\"onVideo\"}", "onVideo(1)");
    }

    @Test
    public void eachGameMainHandlerMessageOpensItsPage() {
        // Storing onUser as the update function lets the case that refreshes the user be seen as a
        // script call.
        LYConfigUtils.setString(activity, CCInvoked.UPDATE_USER, "onUser");
        // One entry per DialogEnum value in declaration order: a dialog class to wait for, "-" for
        // no new dialog, a script-call prefix, or a toast text.
        String[] pages = {"InviteEntranceDialog", "-", "RedPacketDialog", "RedPacketDialog", "RedPacketDialog", "WithdrawDialog",
                "AchievementDialog", "-", "LotteryDialog", "DailySignDialog", "SettingDialog", "RewardCoinDialog", "NewWelfareDialog",
                "onUser(", "RewardCoinDialog", "今日领取已达到上限", "VipTaskDialog", "H5TaskDialog", "BankDialog", "MainTaskDialog",
                "SignRewardDialog", "CpdActiveDialog", "LYCplWithdrawMoneyDialog"};
        DialogEnum[] cases = DialogEnum.values();
        // Fails when DialogEnum gains or loses a value without a matching entry.
        assertEquals(cases.length, pages.length);
        for (int i = 0; i < cases.length; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            LiYanCocosHelper.getGameMainHandler().obtainMessage(0, 1, 0, cases[i]).sendToTarget();
            String page = pages[i];
            // For "-", after draining the looper the latest dialog must still be the one from
            // before.
            if (page.equals("-")) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                assertSame(cases[i].name(), before, ShadowDialog.getLatestDialog());
            } else if (page.startsWith("onUser")) {
                ServerRule.waitFor(() -> script().stream().anyMatch(s -> s.startsWith(page)));
            } else if (!page.endsWith("Dialog")) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                assertEquals(page, ShadowToast.getTextOfLatestToast());
            } else {
                waitForDialog(page, before);
            }
        }
        // the novice tasks done, the new-user page gives way to withdrawing
        for (LYTaskInfo task : LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().values()) {
            task.count = task.max;
        }
        Dialog before = ShadowDialog.getLatestDialog();
        LiYanCocosHelper.getGameMainHandler().obtainMessage(0, DialogEnum.NEWWELFARE).sendToTarget();
        waitForDialog("WithdrawDialog", before);
    }
}
