/*
 * Robolectric tests of how ad events travel from the task manager to a fake server started by
 * TaskRule, and how a later app install is credited to an earlier ad click. setUp starts a fresh
 * manager for each test. Helpers flatten the server's recorded ad_reports and the local
 * third_wake_ad table into short strings, so assertions compare plain lists. Installs are
 * triggered by package-added broadcasts. Because reporting is asynchronous, checks poll with
 * ServerRule.waitFor, and settle sends a marker report before any assertion that something did not
 * happen.
 */
package com.jalbero.tasks;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import calmevex.data.LYAdReportUtils;
import testutil.ServerRule;
import testutil.TaskRule;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    @Rule
    public TaskRule rule = new TaskRule();
    private LYGameTaskManager manager;

    @Before
    public void setUp() {
        manager = rule.start();
    }

    /** The server's ad reports as "platform/type/report_type". */
    private List<String> reports() {
        List<String> list = new ArrayList<>();
        JsonArray array = rule.server.state.getAsJsonArray("ad_reports");
        // The array is walked while holding the monitor of the server's state object, so any
        // writer that locks the same object cannot change it mid-iteration.
        synchronized (rule.server.state) {
            for (JsonElement e : array) {
                JsonObject r = e.getAsJsonObject();
                // A report such as {ad_platform: gdt, ad_type: banner, report_type: 3} becomes
                // "gdt/banner/3".
                list.add(r.get("ad_platform").getAsString() + "/" + r.get("ad_type").getAsString() + "/" + r.get("report_type").getAsString());
            }
        }
        return list;
    }

    private void install(String pkg) {
        rule.context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /** Rows of third_wake_ad as "package/status". */
    private List<String> rows() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = LYAdReportUtils.getDatabase(rule.context);
        // Try-with-resources closes the cursor before the database handle is closed below.
        try (Cursor c = db.rawQuery("select packageName, status from third_wake_ad", null)) {
            while (c.moveToNext()) {
                // Column 0 is packageName and column 1 is status read as an int, so a row gives a
                // string like "com.example.game/0".
                list.add(c.getString(0) + "/" + c.getInt(1));
            }
        }
        // The database is opened on each call and closed here, which matters because waitFor may
        // call rows() many times.
        db.close();
        return list;
    }

    /** Waits for a marker report, so that reports sent before it have had their turn. */
    private void settle(String marker) throws InterruptedException {
        manager.reportAdEvent(marker, "splash", 1);
        ServerRule.waitFor(() -> reports().contains(marker + "/splash/1"));
        // The 300 ms pause after the marker appears leaves room for further asynchronous work to
        // land before the caller asserts that nothing more arrived.
        Thread.sleep(300);
    }

    @Test
    public void reportsReachTheServerAndAnInstallAfterAClickIsCreditedOnce() throws Exception {
        // Three events go out but only two are awaited, because the chaping (interstitial) event
        // is never sent.
        manager.reportAdEvent("toutiao", "reward_video", 1);
        manager.reportAdEvent("gdt", "chaping", 2);
        manager.reportAdEvent("gdt", "banner", 2);
        ServerRule.waitFor(() -> reports().size() == 2);
        JsonObject first = rule.server.state.getAsJsonArray("ad_reports").get(0).getAsJsonObject();
        // The report carries the token of the user who logged in when the rule started the
        // manager.
        assertEquals("tk_10001", first.get("token").getAsString());
        // An install after the gdt banner click produces one report with report_type 3 and one
        // stored row with status 0.
        install("com.example.game");
        ServerRule.waitFor(() -> reports().contains("gdt/banner/3"));
        assertEquals(List.of("com.example.game/0"), rows());
        // A second install after the credit must add neither a report nor a row; settle makes sure
        // any such report would already have arrived.
        install("com.example.other");
        settle("m1");
        assertEquals(1, reports().stream().filter(r -> r.endsWith("/3")).count());
        assertEquals(List.of("com.example.game/0"), rows());
        // Once the install is credited, the manager no longer holds an ad platform, so no further
        // install can be credited.
        assertNull(manager.adPlatform);
        // interstitial and feed events are neither sent nor armed
        assertEquals(0, reports().stream().filter(r -> r.contains("chaping")).count());
    }

    @Test
    public void storedInstallsAreReportedAgainAtSetRedPacketCounts() throws Exception {
        // The banner click arms the install credit, and the install stores one row with status 0.
        manager.reportAdEvent("gdt", "banner", 2);
        install("com.example.game");
        ServerRule.waitFor(() -> rows().size() == 1);
        // treasure boxes check every second one: the first does not, the second reports the row
        manager.redPacketsGroupRequest(rule.context, 37, "TREASURE_BOX");
        settle("m1");
        assertEquals(List.of("com.example.game/0"), rows());
        // On the second treasure-box request the row's status changes to 1 and a report is sent
        // with an empty platform, the package name as ad type, and report type 3, which reads
        // "/com.example.game/3".
        manager.redPacketsGroupRequest(rule.context, 37, "TREASURE_BOX");
        ServerRule.waitFor(() -> rows().contains("com.example.game/1"));
        assertEquals(1, reports().stream().filter(r -> r.equals("/com.example.game/3")).count());
    }
}
