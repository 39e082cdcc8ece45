/*
 * Drives the coin and withdrawal pages through their views against the rule's test server. Each
 * test seeds coins and video coins with start(int, int), then opens a page through the task
 * manager or a dialog's static entry point. It clicks the page's buttons and waits for the toast
 * or view text that shows the outcome. Every page keeps its last opened dialog in a static
 * instance field; the tests reach the views through it, and forgetPages clears all of them before
 * and after each test. Assertions then check the server's user JSON and withdrawal records as well
 * as the visible text.
 */
package com.jalbero.tasks.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.config.LYSdkPage;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import calmevex.dialog.BindWeChatDialog;
import calmevex.dialog.CoinCashDialog;
import calmevex.dialog.CoinReceiveDialog;
import calmevex.dialog.VideoCoinNeedDialog;
import calmevex.dialog.WithdrawDetailDialog;
import calmevex.dialog.WithdrawDialog;
import testutil.TaskRule;

import static testutil.ServerRule.waitFor;

@RunWith(RobolectricTestRunner.class)
public class WithdrawCoinPagesTest {
    @Rule
    public TaskRule rule = new TaskRule();

    /** Each page dismisses its last instance on opening; ones left by other tests belong to a dead looper. */
    @Before
    @After
    public void forgetPages() {
        WithdrawDialog.instance = null;
        WithdrawDetailDialog.instance = null;
        CoinCashDialog.instance = null;
        CoinReceiveDialog.instance = null;
        VideoCoinNeedDialog.instance = null;
        BindWeChatDialog.instance = null;
        LYCplWithdrawMoneyDialog.instance = null;
    }

    /**
     * Puts both balances on the server's user before rule.start(), so the manager loads them with
     * the user info.
     */
    private LYGameTaskManager start(int coin, int videoCoin) {
        rule.user().addProperty("coin", coin);
        rule.user().addProperty("video_coin", videoCoin);
        return rule.start();
    }

    /**
     * Polls until the latest toast equals text exactly; an older toast with other text keeps it
     * waiting.
     */
    private void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theWithdrawPageWithdrawsTheChosenOptionOrSaysWhyNot() {
        LYGameTaskManager manager = start(20000, 10);
        manager.showWithdraw(rule.activity(), null);
        WithdrawDialog page = WithdrawDialog.instance;
        assertTrue(page.isShowing());
        LinearLayout options = page.optionLayout;
        // The options arrive after a load from the server, hence the wait for both children.
        waitFor(() -> options.getChildCount() == 2);
        assertEquals("0.3元（3000金币）", ((TextView) options.getChildAt(0)).getText().toString());
        // the 0.3 option is the special tier: 10 video coins
        options.getChildAt(0).performClick();
        toast("提现成功");
        // 20000 less 3000 leaves 17000, shown as about 1.7 at 10000 coins per yuan, and the 10
        // video coins are spent.
        waitFor(() -> page.coinText.getText().toString().equals("当前金币17000，约1.7元\n视频币0"));
        JsonObject user = rule.user();
        assertEquals(17000, user.get("coin").getAsInt());
        assertEquals(2, user.get("withdrawals_limit").getAsInt());
        // The server keeps exactly one withdrawal record, and withdrawals_limit reads 2.
        assertEquals(1, rule.server.state.getAsJsonObject("withdrawals").getAsJsonArray("record").size());
        // the 1 yuan option needs 20 video coins first
        options.getChildAt(1).performClick();
        // With no video coins left, the 1 yuan option opens the video-coin page instead of
        // withdrawing.
        assertTrue(VideoCoinNeedDialog.instance.isShowing());
        assertEquals("提现还需20视频币", VideoCoinNeedDialog.instance.tipText.getText().toString());
        // too few coins, then no withdrawals left today
        user.addProperty("video_coin", 20);
        // Raised in the manager's user info as well as on the server, so the next click gets past
        // the video-coin requirement to the coin check.
        manager.getUserInfo().video_coin = 20;
        user.addProperty("coin", 5000);
        options.getChildAt(1).performClick();
        toast("金币不足");
        user.addProperty("withdrawals_limit", 0);
        options.getChildAt(1).performClick();
        toast("今日提现次数已用完");
        // Neither refusal took coins or added a record.
        assertEquals(5000, user.get("coin").getAsInt());
        assertEquals(1, rule.server.state.getAsJsonObject("withdrawals").getAsJsonArray("record").size());
    }

    @Test
    public void theRecordsPageListsTheUsersWithdrawals() {
        // 100 video coins let the 1 yuan option withdraw at once.
        LYGameTaskManager manager = start(20000, 100);
        Activity activity = rule.activity();
        manager.showWithdraw(activity, null);
        waitFor(() -> WithdrawDialog.instance.optionLayout.getChildCount() == 2);
        WithdrawDialog.instance.optionLayout.getChildAt(1).performClick();
        toast("提现成功");
        manager.openPage(activity, LYSdkPage.WithdrawalsRecordPage, null);
        RecyclerView list = WithdrawDetailDialog.instance.findViewById(R.id.rv_record);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("金币提现1元", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row shows the title with the amount and, as points, the 10000 coins the 1 yuan
        // option cost.
        assertEquals("-10000", ((TextView) row.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void theCoinPagesShowWhatTheManagerSetsAndAnswerOnTheirButton() {
        LYGameTaskManager manager = start(0, 0);
        Activity activity = rule.activity();
        manager.showCoinDialog(activity, 15000);
        // 15000 coins show as 1.5 at 10000 coins per yuan; showCashAmountDialog then shows the
        // string it is given with the unit added.
        assertEquals("1.5元", CoinCashDialog.instance.amountText.getText().toString());
        manager.showCashAmountDialog(activity, "2");
        assertEquals("2元", CoinCashDialog.instance.amountText.getText().toString());
        assertTrue(CoinCashDialog.instance.isShowing());

        int[] got = new int[2];
        manager.showWithdrawAmountDialog(activity, 3000, () -> got[0]++);
        CoinReceiveDialog receive = CoinReceiveDialog.instance;
        // 3000 coins are shown with their value of 0.3; the receive button runs the given runnable
        // exactly once.
        assertEquals("3000", receive.coinText.getText().toString());
        assertEquals("领取后可获得0.3元", receive.hintText.getText().toString());
        receive.findViewById(R.id.btn_receive).performClick();
        assertEquals(1, got[0]);

        // With true and 20, the video-coin page shows its tip; confirming passes code 200 to the
        // callback, after which neither the receive page nor this page is showing.
        manager.showCashDialog(activity, true, 20, (code, msg) -> got[1] = code);
        VideoCoinNeedDialog need = VideoCoinNeedDialog.instance;
        assertEquals(View.VISIBLE, need.tipText.getVisibility());
        assertEquals("提现还需20视频币", need.tipText.getText().toString());
        need.findViewById(R.id.btn_confirm).performClick();
        assertEquals(200, got[1]);
        assertTrue(!receive.isShowing() && !need.isShowing());
    }

    @Test
    public void bindingWeChatGivesTheUserAnOpenidOnce() {
        // An empty openid leaves the user unbound, so the bind page opens.
        rule.user().addProperty("openid", "");
        LYGameTaskManager manager = rule.start();
        Activity activity = rule.activity();
        manager.openPage(activity, LYSdkPage.BindWechat, null);
        assertTrue(BindWeChatDialog.instance.isShowing());
        BindWeChatDialog.instance.findViewById(R.id.btn_bind).performClick();
        toast("绑定成功");
        // Both the server's user and the manager's copy now hold the openid.
        assertEquals("wx_openid_10001", rule.user().get("openid").getAsString());
        assertEquals("wx_openid_10001", manager.getUserInfo().openid);
        // Cleared so the second openPage shows whether a bound user gets the page; it does not.
        BindWeChatDialog.instance = null;
        manager.openPage(activity, LYSdkPage.BindWechat, null);
        assertNull(BindWeChatDialog.instance);
        // a refusal shows the server's message
        rule.user().addProperty("token", "other");
        // showBindingWeChat opens the page even for the now bound user, so the refusal can be
        // seen.
        manager.showBindingWeChat(activity);
        BindWeChatDialog.instance.findViewById(R.id.btn_bind).performClick();
        toast("登录已失效");
    }

    @Test
    public void theCplPageShowsTask20AndClaimsIt() {
        start(0, 0);
        LYCplWithdrawMoneyDialog.showCplWithDrawMoney(rule.activity());
        LYCplWithdrawMoneyDialog page = LYCplWithdrawMoneyDialog.instance;
        assertEquals("多游试玩", page.titleText.getText().toString());
        // Task 20 reads 0 of 1 before claiming; the click commits it, the server counts it and
        // pays 2000 coins.
        assertEquals("奖励2000金币（0/1）", page.rewardText.getText().toString());
        page.findViewById(R.id.btn_receive).performClick();
        toast("+2000金币");
        assertEquals(1, rule.task(20).get("count").getAsInt());
        assertEquals(2000, rule.user().get("coin").getAsInt());
    }
}
