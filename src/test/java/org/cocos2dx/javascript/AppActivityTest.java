/*
 * Runs AppActivity under Robolectric from a first-launch state: setUp drops the task manager, ad
 * manager and ad config singletons. The first test follows both links in the consent dialog,
 * accepts, and waits for login, task loading and ad initialisation before checking the float view.
 * Destroying that activity clears the manager, and a second launch shows no consent dialog. The
 * second test shows that cancelling finishes the activity before any manager exists.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.gxhncy.R;
import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.permissions.PermissionTipsDialog;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calmevex.dialog.WebPageDialog;
import melralio.slot.AdConfigHelper;
import testutil.ServerRule;

/** The start: the consent dialog, its links and buttons, then the task layer. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Static singletons outlive a test within the same JVM, so each is nulled before the next one
     * runs.
     */
    @Before
    public void setUp() {
        LYGameTaskManager.sInstance = null;
        LYAdManagerFactory.lyAdManager = null;
        AdConfigHelper.instance = null;
    }

    @Test
    public void firstStartAsksThenInitialisesAndSecondStartGoesOn() {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionTipsDialog && dialog.isShowing());
        assertNull(LYGameTaskManager.getInstance());
        // the two links open the protocol and the privacy page
        TextView content = dialog.findViewById(R.id.tv_content);
        // Each of the two spans opens the web page titled in turn, which is dismissed before the
        // next link is tried.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            assertTrue(WebPageDialog.instance.isShowing());
            assertEquals(titles[i], WebPageDialog.instance.titleText.getText().toString());
            WebPageDialog.instance.dismiss();
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        // Accepting starts initialisation; the wait covers a token in the user info, a filled task
        // map and an initialised ad manager.
        ServerRule.waitFor(() -> LYGameTaskManager.getInstance() != null
                && !TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().token)
                && !LYGameTaskManager.getInstance().getTaskInfoMaps().isEmpty()
                && LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().initialized);
        // the float ball shows over the game with its time
        ViewGroup game = first.get().findViewById(android.R.id.content);
        // The float view is the content view's last child; its text is a label line followed by a
        // two-digit hh:mm:ss time.
        String ball = ((TextView) game.getChildAt(game.getChildCount() - 1)).getText().toString();
        assertTrue(ball, ball.matches("限时福利\n\\d\\d:\\d\\d:\\d\\d"));
        first.pause().stop().destroy();
        // Destroying the activity clears the manager singleton.
        assertNull(LYGameTaskManager.getInstance());

        Robolectric.buildActivity(AppActivity.class).setup();
        // The consent is remembered, so the second launch shows no consent dialog and still loads
        // tasks.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ServerRule.waitFor(() -> LYGameTaskManager.getInstance() != null
                && !LYGameTaskManager.getInstance().getTaskInfoMaps().isEmpty());
    }

    @Test
    public void cancelFinishes() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Cancel finishes the activity and no manager is created.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(LYGameTaskManager.getInstance());
    }
}
