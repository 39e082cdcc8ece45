/*
 * Robolectric tests that drive each ad view through its public entry point against the slot config
 * the test server serves: splash, reward video, banner, interstitial, full-screen interstitial,
 * full-screen video, native feeds and download offers. start() fetches the config, starts the SDKs
 * and records every report as platform/slot/type; recorder() builds a listener proxy that logs
 * method names and the last call's arguments, which the tests poll or compare. place() edits the
 * server's slot lists beforehand, so a test can make chosen networks fail and steer the waterfall
 * to the one it checks.
 */
package com.jalbero.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbero.ads.impl.LYAdReportListener;
import com.jalbero.ads.impl.LYTTAppDownloadListener;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.ads.view.DownloadAdView;
import com.jalbero.ads.view.LYBannerAdView;
import com.jalbero.ads.view.LYFullInteractionView;
import com.jalbero.ads.view.LYFullVideoView;
import com.jalbero.ads.view.LYInteractionView;
import com.jalbero.ads.view.LYNativeAdView;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.ads.view.LYSplashView;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.shanhu.model.ShanHuCpdInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import melralio.ad.FullChapingAdInfo;
import melralio.ad.AdPlatformSlot;
import melralio.ad.BannerDownloadListener;
import melralio.slot.AdConfigHelper;
import testutil.ServerRule;

/** Each ad view from its public entry, on the SDK stand-ins and the slot config the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    @Rule
    public ServerRule rule = new ServerRule();
    private Activity activity;
    private FrameLayout container;
    private LYAdManager manager;
    /**
     * Each manager report as platform/slot/type, with /ecpm appended when the five-argument form
     * is used.
     */
    private final List<String> reports = new ArrayList<>();
    /** Names of the listener calls in order, and the arguments of the last one. */
    private final List<String> events = new ArrayList<>();
    /**
     * Arguments of the latest recorder call; null after a call with no arguments, as Proxy passes
     * null then.
     */
    private Object[] last;

    @Before
    public void setUp() {
        // Both singletons are cleared so the manager and slot config are rebuilt per test; the
        // activity is fully set up and shows an empty FrameLayout that ads render into.
        LYAdManagerFactory.lyAdManager = null;
        AdConfigHelper.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** Sets slot i of an ad id on the server; an empty slot id makes that network's load fail. */
    private void place(String adId, int i, String slotId, int weight) {
        // Changes every list entry with this id; the places array must have an index i or get
        // throws.
        for (JsonElement e : rule.server.state.getAsJsonObject("ads").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(adId)) {
                JsonObject p = e.getAsJsonObject().getAsJsonArray("places").get(i).getAsJsonObject();
                p.addProperty("slot_id", slotId);
                p.addProperty("slot_weight", weight);
            }
        }
    }

    private void start() {
        Context app = activity.getApplicationContext();
        manager = LYAdManagerFactory.getInstance(app, "ly_app_001");
        // The fetch must report a parsed reply before initAdSdks runs, and the report listener is
        // set before any view loads, so no report is missed.
        assertTrue(AdConfigHelper.fetchSlotConfig(app));
        manager.initAdSdks();
        manager.setLYAdReportListener(new LYAdReportListener() {
            @Override
            public void onAdReport(String platform, String slot, int type) {
                reports.add(platform + "/" + slot + "/" + type);
            }

            @Override
            public void onAdReport(String platform, String slot, int adn, String ecpm, int type) {
                reports.add(platform + "/" + slot + "/" + type + "/" + ecpm);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Object methods are answered locally, equals as identity, hashCode as 0, toString as
        // recorder, so they never show up in events; every other call is logged and returns null,
        // which fits void listener methods.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "recorder";
            }
            events.add(m.getName());
            last = args;
            return null;
        });
    }

    private void waitEvent(String name) {
        // Polls through ServerRule.waitFor until the named callback has been logged at least once.
        ServerRule.waitFor(() -> events.contains(name));
    }

    /** Runs at most n main-looper tasks, so that a load that keeps going round cannot hang the test. */
    private static void runTasks(int n) {
        for (int i = 0; i < n; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The GroMore stand-in keeps its state across tests; the next start() initialises it again. */
    private static void groMoreConfigLoaded(boolean loaded) throws Exception {
        // setBoolean takes a null target because the field is static; the tests set false mid-test
        // to make the next gromore load behave as though its config had not loaded.
        Field field = GMMediationAdSdk.class.getDeclaredField("initialised");
        field.setAccessible(true);
        field.setBoolean(null, loaded);
    }

    /**
     * Only load and show reach the listener: the failures of the earlier slots are not passed on,
     * one view lands in the container, and only the slot that showed reports, with type 1.
     */
    @Test
    public void splashFallsThroughFailingNetworksAndShowsTheNextInTheContainer() {
        // An empty id with weight 0 makes slot 0 fail first.
        place("1001", 0, "", 0);
        // the weighted pick always takes Pangle first; it fails too, so the remaining GDT slot runs
        place("1001", 1, "", 100);
        start();
        new LYSplashView(activity, "1001", recorder(LYSplashView.OnSplashListener.class)).loadAd(container);
        waitEvent("onAdShow");
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), events);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("gdt/splash/1"), reports);
    }

    @Test
    public void rewardVideoCompletesRecordsTheFillAndThrottlesTheNextLoad() throws Exception {
        start();
        LYRewardVideoView view = new LYRewardVideoView(activity, "1002", recorder(LYRewardVideoView.OnRewardVideoListener.class));
        // Loads first and shows only after the success arrives, so the log holds load, show,
        // complete and close in that order.
        view.loadRewardVideoAd(false, false);
        waitEvent("onAdLoadSucceed");
        view.showVideo();
        waitEvent("onAdClose");
        assertEquals(Arrays.asList("onAdLoadSucceed", "onAdShow", "onVideoComplete", "onAdClose"), events);
        // The five-argument report form appends the ecpm, here 0.
        assertEquals(Arrays.asList("gromore/reward_video/1/0"), reports);
        // getReportData gives a JSON array of per-platform fill records; the first holds one
        // request and one success for reward_video with no income and the ecpm list ["0"].
        JsonObject fill = JsonParser.parseString(AdReportUtils.getReportData(activity)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("gromore", fill.get("platform").getAsString());
        assertEquals("{\"adType\":\"reward_video\",\"request\":1,\"succeed\":1,\"income\":0.0,\"ecpm\":[\"0\"]}",
                fill.getAsJsonArray("list").get(0).toString());

        // right after a close the next load waits out the rest of the 15 s gap
        events.clear();
        // events was cleared, so the only entry is the refusal at once, code 10086, with a message
        // ending in the retry suffix.
        view.loadRewardVideoAd(false, false);
        assertEquals(Arrays.asList("onAdLoadFail"), events);
        assertEquals(10086, last[0]);
        assertTrue((String) last[1], ((String) last[1]).endsWith("秒后重试"));
        // a next_request_time in the ad_fill_rate file holds loads back as well
        manager.lastRewardLoadTime -= 15000;
        // The file sits under external storage in a per-package folder and holds the JSON in
        // Base64; next_request_time is 600000 ms, ten minutes, ahead.
        File file = new File(Environment.getExternalStorageDirectory(), ".liyanmobi/db/" + activity.getPackageName() + "/ad_fill_rate");
        String json = "{\"next_request_time\":" + (System.currentTimeMillis() + 600000) + "}";
        try (FileWriter w = new FileWriter(file)) {
            w.write(Base64.getEncoder().encodeToString(json.getBytes()));
        }
        view.loadRewardVideoAd(false, false);
        // A different message from the gap refusal tells the two checks apart.
        assertEquals("广告请求太频繁，请稍候重试", last[1]);
        // Removing the file lets the next load through; assertTrue also fails if the file had not
        // been there.
        assertTrue(file.delete());
        // once the gap is over the static entry loads and shows on the ad id it is given
        events.clear();
        LYRewardVideoView.loadAndShowRewardVideoAd(activity, "1002", "u1", recorder(LYRewardVideoView.OnRewardVideoListener.class));
        waitEvent("onAdClose");
        assertTrue(events.contains("onVideoComplete"));
    }

    /**
     * Slots 0 and 1 of 1002 fail with empty ids, and slot 2 at weight 100 is the only one left to
     * load and show.
     */
    @Test
    public void rewardVideoShowsTheAdThatLoadedAfterAFailedGdtSlot() {
        // GroMore fails, the weighted pick takes GDT, which fails too; the Kuaishou slot is left
        place("1002", 0, "", 0);
        place("1002", 1, "", 0);
        place("1002", 2, "", 100);
        start();
        LYRewardVideoView.loadAndShowRewardVideoAd(activity, "1002", recorder(LYRewardVideoView.OnRewardVideoListener.class));
        // Drives the looper a bounded 200 steps instead of polling; the close must arrive within
        // them.
        runTasks(200);
        assertTrue(events.toString(), events.contains("onAdClose"));
        // Only the kuaishou slot reports; the failed slots stay silent.
        assertEquals(Arrays.asList("kuaishou/reward_video/1"), reports);
    }

    @Test
    public void bannerFromTheWaterfallRendersIntoTheContainerAndDownloadsReachTheHost() {
        // Slot 0 of 1003 fails, so the banner comes from the weighted waterfall.
        place("1003", 0, "", 0);
        start();
        List<String> downloads = new ArrayList<>();
        manager.setLYTTAppDownloadListener(new LYTTAppDownloadListener() {
            @Override
            public void onDownloadFinished(String fileName, String appName) {
                downloads.add("finished " + fileName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                downloads.add("installed " + appName);
            }
        });
        LYBannerAdView view = new LYBannerAdView(activity, "1003", recorder(LYBannerAdView.OnBannerAdListener.class));
        view.loadAd(container);
        // Polls on the report list; the listener log then holds only the load success, as the
        // banner listener gets no show call.
        ServerRule.waitFor(() -> !reports.isEmpty());
        assertEquals(Arrays.asList("onAdLoadSucceed"), events);
        assertEquals(Arrays.asList("toutiao/banner/1"), reports);
        assertEquals(1, container.getChildCount());
        // the stand-in does not hand out the download listener the banner set, so it is called here as the SDK would
        BannerDownloadListener relay = new BannerDownloadListener(view.currentAd);
        relay.onDownloadFinished(100, "game.apk", "Game");
        relay.onInstalled("game.apk", "Game");
        // The host listener gets both calls in order, the file name on finish and the app name on
        // install.
        assertEquals(Arrays.asList("finished game.apk", "installed Game"), downloads);
    }

    @Test
    public void aCachedBannerIsAnnouncedAndAPreloadWithoutTheGroMoreConfigStaysQuiet() throws Exception {
        start();
        LYBannerAdView first = new LYBannerAdView(activity, "1003", recorder(LYBannerAdView.OnBannerAdListener.class));
        // With the cache flag on, the test waits until bannerCache holds one ad after the first
        // load.
        first.setLoadCache(true);
        first.loadAd(container);
        ServerRule.waitFor(() -> manager.bannerCache.size() == 1);
        events.clear();
        LYBannerAdView second = new LYBannerAdView(activity, "1003", recorder(LYBannerAdView.OnBannerAdListener.class));
        second.setLoadCache(true);
        second.loadAd(container);
        // Asserted straight after loadAd with no wait, so the second view is answered from the
        // cache during the call.
        assertEquals(Arrays.asList("onAdLoadSucceed"), events);

        // the load goes on to Pangle once; its show's preload does not start the waterfall again
        groMoreConfigLoaded(false);
        events.clear();
        LYBannerAdView third = new LYBannerAdView(activity, "1003", recorder(LYBannerAdView.OnBannerAdListener.class));
        third.setLoadCache(true);
        third.loadAd(container);
        // runTasks bounds the run, so a preload that kept restarting the waterfall cannot hang the
        // test; exactly one success must be logged.
        runTasks(100);
        assertEquals(Arrays.asList("onAdLoadSucceed"), events);
    }

    @Test
    public void interstitialTakesTheGroMoreSlotFirstAndShows() {
        start();
        LYInteractionView view = new LYInteractionView(activity, "1004", recorder(LYInteractionView.OnInteractionListener.class));
        // Ad id 1004's gromore slot is taken first, which the report gromore/chaping/1 shows.
        view.loadAd();
        waitEvent("onADLoad");
        view.show();
        waitEvent("onAdDismissed");
        // a shown ad is not shown a second time
        view.show();
        // idle runs every pending main-looper task, so anything the second show did would be
        // logged by now.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onADLoad", "onAdShow", "onAdDismissed"), events);
        assertEquals(Arrays.asList("gromore/chaping/1"), reports);
    }

    @Test
    public void anInterstitialPreloadKeepsItsOwnAdAndStaysQuietWithoutTheGroMoreConfig() throws Exception {
        start();
        LYInteractionView view = new LYInteractionView(activity, "1004", recorder(LYInteractionView.OnInteractionListener.class));
        view.setLoadCache(true);
        // The view's ad loads first; show then starts a preload into the manager's
        // interactionAdCache.
        view.loadAd();
        waitEvent("onADLoad");
        // the next load starts while the show's preload is still on its way
        view.show();
        view.loadAd();
        // Waits for both: the preload has filled interactionAdCache and the new load has set the
        // view's own currentAd.
        ServerRule.waitFor(() -> manager.interactionAdCache.size() == 1 && view.currentAd != null);
        // Different gromore objects show the new load did not take the preloaded ad out of the
        // cache.
        assertNotSame(manager.interactionAdCache.get(0).gromoreAd, view.currentAd.gromoreAd);

        groMoreConfigLoaded(false);
        // With the config marked unloaded, the view's own ad still shows and closes, and the
        // show's preload adds no failure to the log.
        events.clear();
        view.show();
        waitEvent("onAdDismissed");
        assertEquals(Arrays.asList("onAdShow", "onAdDismissed"), events);
    }

    @Test
    public void fullInterstitialShowsGroMoreAndSkipsOtherNetworks() {
        // the banner list's GroMore slot fails; its Pangle slot must not be loaded here
        place("1003", 0, "", 0);
        start();
        // Ad id 1005 loads its gromore ad and shows it once; the report is gromore/full_chaping/1.
        LYFullInteractionView view = new LYFullInteractionView(activity, "1005", recorder(LYFullInteractionView.OnFullInteractionListener.class));
        view.loadAd();
        waitEvent("onADLoad");
        view.show();
        waitEvent("onAdDismissed");
        // a shown ad is not shown a second time
        view.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onADLoad", "onAdShow", "onAdDismissed"), events);
        assertEquals(Arrays.asList("gromore/full_chaping/1"), reports);

        events.clear();
        // Loading ad id 1003, whose gromore slot fails, must end in a single onAdFailed.
        new LYFullInteractionView(activity, "1003", recorder(LYFullInteractionView.OnFullInteractionListener.class)).loadAd();
        waitEvent("onAdFailed");
        assertEquals(Arrays.asList("onAdFailed"), events);
    }

    @Test
    public void aCachedAdIsTakenWhileFreshAndDroppedOnceExpired() {
        start();
        LYFullInteractionView first = new LYFullInteractionView(activity, "1005", recorder(LYFullInteractionView.OnFullInteractionListener.class));
        first.setLoadCache(true);
        first.loadAd();
        waitEvent("onADLoad");
        // showing preloads the next ad into the manager's cache
        first.show();
        // a load that starts while the preload is on its way keeps its own ad
        first.loadAd();
        // Waits until the show's preload sits in fullAdCache and the load started meanwhile has
        // filled first.cachedAd.
        ServerRule.waitFor(() -> manager.fullAdCache.size() == 1 && first.cachedAd != null);
        FullChapingAdInfo cached = manager.fullAdCache.get(0);
        assertNotSame(cached.gromoreAd, first.cachedAd.gromoreAd);
        // No listener is given, since this view only takes the cached ad.
        LYFullInteractionView second = new LYFullInteractionView(activity, "1005", null);
        second.setLoadCache(true);
        second.loadAd();
        // assertSame and the emptied cache show the cached ad is moved into the second view, not
        // copied.
        assertSame(cached, second.cachedAd);
        assertTrue(manager.fullAdCache.isEmpty());

        FullChapingAdInfo stale = new FullChapingAdInfo();
        // 180001 ms old is just over three minutes (180000 ms), an age the load must treat as
        // expired.
        stale.loadTime = System.currentTimeMillis() - 180001;
        manager.fullAdCache.add(stale);
        LYFullInteractionView third = new LYFullInteractionView(activity, "1005", recorder(LYFullInteractionView.OnFullInteractionListener.class));
        third.setLoadCache(true);
        events.clear();
        third.loadAd();
        // The stale entry is removed during loadAd, before the new load completes.
        assertTrue(manager.fullAdCache.isEmpty());
        waitEvent("onADLoad");
        // third ends up with a newly loaded ad, not the stale one.
        assertNotSame(stale, third.cachedAd);
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        // Slot 0 of 1007 is given tt_fullvideo_1 at weight 100, so toutiao loads and reports.
        place("1007", 0, "tt_fullvideo_1", 100);
        start();
        LYFullVideoView.loadAndShowAd(activity, "1007", recorder(LYFullVideoView.OnFullVideoListener.class));
        waitEvent("onAdClose");
        assertEquals(Arrays.asList("onADLoad", "onAdShow", "onVideoComplete", "onAdClose"), events);
        assertEquals(Arrays.asList("toutiao/full_video/1"), reports);

        // a GDT slot takes the pick and fails; the Kuaishou ad that loads after it is the one shown
        AdPlatformSlot first = AdConfigHelper.getInstance(activity).getSlots("1007").get(0);
        first.platform = "gdt";
        first.slotId = "";
        events.clear();
        reports.clear();
        LYFullVideoView.loadAndShowAd(activity, "1007", recorder(LYFullVideoView.OnFullVideoListener.class));
        waitEvent("onAdClose");
        assertEquals(Arrays.asList("kuaishou/full_video/1"), reports);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nativeAdsLoadFromGroMoreFirstThenTheWaterfallAndRenderIntoAContainer() {
        // Slot 1 of 1006 becomes tt_feeds_1 at weight 100, the waterfall's choice once gromore
        // fails.
        place("1006", 1, "tt_feeds_1", 100);
        start();
        LYNativeAdView view = new LYNativeAdView(activity, "1006", recorder(LYNativeAdView.OnAdLoadListener.class));
        // Asks for two ads; the listener gets them as a List<NativeAdInfo> in last[0].
        view.loadAd(2);
        waitEvent("onAdLoadSucceed");
        List<NativeAdInfo> ads = (List<NativeAdInfo>) last[0];
        assertEquals(2, ads.size());
        NativeAdInfo ad = ads.get(0);
        assertEquals("gromore", ad.platform);
        // The ad's view group must be in the container before adRender, which adds the rendered
        // view to it and reports the show.
        container.addView(ad.adViewGroup);
        ad.adRender();
        ServerRule.waitFor(() -> !reports.isEmpty());
        assertEquals(1, ad.adViewGroup.getChildCount());

        // a GroMore slot that fails hands the load to the weighted waterfall (Pangle)
        AdConfigHelper.getInstance(activity).getGromoreSlot("1006").slotId = "";
        events.clear();
        view.loadAd(1);
        waitEvent("onAdLoadSucceed");
        ad = ((List<NativeAdInfo>) last[0]).get(0);
        assertEquals("toutiao", ad.platform);
        ad.adRender();
        ServerRule.waitFor(() -> reports.size() == 2);
        // Reports add up over both loads, one per render.
        assertEquals(Arrays.asList("gromore/feeds/1", "toutiao/feeds/1"), reports);
        assertEquals(1, ad.adViewGroup.getChildCount());

        // a GroMore ad rendered 300 dp wide with a wrapped height: only the dp size becomes pixels
        GMNativeExpressAdListener[] render = new GMNativeExpressAdListener[1];
        NativeAdInfo sized = new NativeAdInfo(activity);
        sized.platform = "gromore";
        sized.adViewGroup = new FrameLayout(activity);
        // This subclass keeps the listener adRender sets, so the test can fire onRenderSuccess
        // itself.
        sized.gromoreAd = new GMNativeAd() {
            @Override
            public void setNativeAdListener(GMNativeExpressAdListener listener) {
                super.setNativeAdListener(listener);
                render[0] = listener;
            }
        };
        sized.adRender();
        ServerRule.waitFor(() -> sized.adViewGroup.getChildCount() == 1);
        // Width 300 dp and height -2; -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height
        // stays -2 while the width becomes dip2px(300).
        render[0].onRenderSuccess(300f, -2f);
        ViewGroup.LayoutParams size = sized.adViewGroup.getChildAt(0).getLayoutParams();
        assertEquals(LYDeviceUtils.dip2px(activity, 300f), size.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.height);
    }

    @Test
    public void theTaskLayersFeedShowsGdtThenKuaishouInTheContainerAndReportsTheShow() {
        // Slots 0 and 1 of 1006 fail, leaving gdt_feeds_1 at weight 100 to load.
        place("1006", 0, "", 0);
        place("1006", 1, "", 0);
        place("1006", 2, "gdt_feeds_1", 100);
        start();
        new LYLoadAdsUtils().loadNativeAd(activity, container);
        ServerRule.waitFor(() -> reports.contains("gdt/feeds/1"));
        // The container's first child wraps the GDT express view one level down.
        assertTrue(((ViewGroup) container.getChildAt(0)).getChildAt(0) instanceof NativeExpressADView);

        // GDT failing too, the load goes on to the Kuaishou slot
        for (AdPlatformSlot slot : AdConfigHelper.getInstance(activity).getSlots("1006")) {
            // Blanks every slot id in the helper's live list except the kuaishou one.
            slot.slotId = slot.platform.equals("kuaishou") ? slot.slotId : "";
        }
        new LYLoadAdsUtils().loadNativeAd(activity, container);
        ServerRule.waitFor(() -> reports.contains("kuaishou/feeds/1"));
        // The second load replaces what the container held rather than adding beside it: still one
        // child holding one view.
        assertEquals(1, container.getChildCount());
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cpdOffersLoadShowAndATapIsReportedOnceAsAClick() {
        start();
        DownloadAdView view = new DownloadAdView(activity, "1008", recorder(DownloadAdView.OnAdLoadListener.class));
        view.loadAd();
        waitEvent("onAdLoadSucceed");
        // last[0] is the list of offers; the first is registered into a NativeAdContainer inside
        // the page container.
        ShanHuCpdInfo info = ((List<ShanHuCpdInfo>) last[0]).get(0);
        NativeAdContainer box = new NativeAdContainer(activity);
        view.registerViewForInteraction(info, box, container);
        // Registering renders the offer into box and reports the show as shanhu/cpd/1.
        ServerRule.waitFor(() -> !reports.isEmpty());
        assertEquals(Arrays.asList("shanhu/cpd/1"), reports);
        assertEquals(1, box.getChildCount());

        // a tap is the click, reported once; the download's statuses follow
        box.getChildAt(0).performClick();
        // A second tap on the same view must not add a second click report.
        box.getChildAt(0).performClick();
        // The test expects eight download status callbacks after the taps before checking the
        // reports.
        ServerRule.waitFor(() -> events.stream().filter("onGDTEventStatusChanged"::equals).count() == 8);
        assertEquals(List.of("shanhu/cpd/1", "shanhu/cpd/2"), reports);
    }
}
