/*
 * Drives the app from a script file. run builds the activity, prints and saves the consent screen,
 * accepts consent and waits until the task manager has a user, its tasks and an initialised ad
 * manager. Then, for each script line, it either taps a view or makes a bridge call, lets the main
 * looper settle, and reports. scriptSeen and toastSeen are shared by settle and report: they mark
 * how much of the bridge log and which toast have already been printed. That lets settle notice
 * anything new, and lets report print only what is new.
 */
package start;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.gxhncy.R;
import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import testutil.ServerRule;

/**
 * Run by StartMain, not by the tests: starts AppActivity (the user agrees to the consent dialog), then does the game
 * script's part: each "TYPE JSON" line of the file goes through CCInvoked.invoke ("tap TEXT" taps the text in the
 * dialog that shows, or else on the activity). After each line it prints what went
 * back to the script, the toast and the dialog that shows, and saves the screen as target/start/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Rule
    public ServerRule rule = new ServerRule();
    private AppActivity activity;
    /**
     * Count of bridge log entries already printed; report advances it, and settle treats a longer
     * log as an answer.
     */
    private int scriptSeen;
    /**
     * The toast report last printed; a different latest toast counts as new in both settle and
     * report.
     */
    private Toast toastSeen;

    @Test
    public void run() throws Exception {
        // start.file must be set; StartMain sets it from its first argument. A missing file throws
        // here, before any activity starts.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("start.file")), StandardCharsets.UTF_8);
        new File("target/start").mkdirs();
        // setup() runs the activity through create, start and resume, so the consent dialog is
        // already showing for report(0).
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        report(0, "start");
        // This relies on the latest dialog being the consent one with a btn_ok view.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // waitFor fails with an AssertionError if these conditions don't all hold within 10 s.
        ServerRule.waitFor(() -> LYGameTaskManager.getInstance() != null
                && !TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().token)
                && !LYGameTaskManager.getInstance().getTaskInfoMaps().isEmpty()
                && LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().initialized);
        System.out.println("  user " + LYGameTaskManager.getInstance().getUserInfo().user_id + ", "
                + LYGameTaskManager.getInstance().getTaskInfoMaps().size() + " tasks");
        // Screenshot number; blank and # lines don't advance it, so files run 01, 02, … without
        // gaps.
        int n = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits at the first run of whitespace only, so "7 {\"a\": 1}" gives "7" and the
            // whole JSON text.
            String[] parts = line.split("\\s+", 2);
            if (parts[0].equals("tap")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Taps go to the dialog while one shows, else to the activity; tap's result is
                // ignored, so text that matches nothing changes nothing.
                tap((dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView(), parts[1]);
            } else {
                // A type that isn't an integer throws and ends the run; a line with only a type
                // sends "{}".
                CCInvoked.invoke(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "{}");
            }
            settle();
            report(++n, line);
        }
    }

    /** Taps the first view whose text starts with the given text. */
    private static boolean tap(View view, String text) {
        // Matching is by prefix, and buttons are TextViews too; the search is depth-first in child
        // order, so the first match in the tree wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view.performClick();
        }
        // The instanceof test in the condition makes the loop a no-op for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until something answers (then a little longer), at most 3 s. */
    private void settle() throws InterruptedException {
        // The dialog at entry is remembered so that a newly shown one counts as an answer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (script().size() > scriptSeen || ShadowDialog.getLatestDialog() != dialog || ShadowToast.getLatestToast() != toastSeen) {
                // Once anything new appears, the deadline drops to 500 ms from now, and min stops
                // it from moving later: a change at 2.8 s leaves 0.2 s. With no change the loop
                // runs the full 3 s.
                end = Math.min(end, System.currentTimeMillis() + 500);
            }
            Thread.sleep(20);
        }
    }

    private static List<ShadowLog.LogItem> script() {
        // Reads what was logged under the bridge's tag, taken here as what went back to the
        // script.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJSBridge");
    }

    private void report(int n, String line) throws Exception {
        System.out.println("> " + line);
        List<ShadowLog.LogItem> calls = script();
        for (; scriptSeen < calls.size(); scriptSeen++) {
            System.out.println("  script: " + calls.get(scriptSeen).msg);
        }
        if (ShadowToast.getLatestToast() != toastSeen) {
            toastSeen = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean showing = dialog != null && dialog.isShowing();
        System.out.println("  dialog: " + (showing ? dialog.getClass().getSimpleName() : "none"));
        View screen = activity.getWindow().getDecorView();
        // Math.max keeps a zero-sized, not yet laid out decor view from making createBitmap fail.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The dialog has its own window, so its decor view is drawn separately, centred over the
        // activity's picture.
        if (showing) {
            View panel = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - panel.getWidth()) / 2f, (bitmap.getHeight() - panel.getHeight()) / 2f);
            panel.draw(canvas);
        }
        // %02d pads to two digits; from 100 on, names grow to three digits.
        File file = new File(String.format("target/start/%02d.png", n));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file);
    }
}
