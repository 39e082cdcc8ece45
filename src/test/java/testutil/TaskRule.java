/*
 * Gives each test a fresh server and a fresh task manager. before() clears the singletons of the
 * manager, the ad manager, the ad config and the report database, so the next init rebuilds them
 * against this test's server. after() destroys whatever manager was made. start() runs init with
 * fixed params and blocks until tasks and server time arrive. task, user and coin read the
 * server's JSON state, so tests can check what the code sent. Result records a callback's outcome,
 * and its await drives the main looper until one arrives.
 */
package testutil;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.IGameUser;
import com.jalbero.tasks.model.LYUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import calmevex.data.LYAdReportUtils;
import melralio.slot.AdConfigHelper;

/** ServerRule plus the task manager: statics cleared before, the manager destroyed after; also the init callback. */
public class TaskRule extends ServerRule implements OnInitCallback {
    /**
     * The Robolectric application, set in before(); null until then.
     */
    public Context context;
    /** What the init callback got: "code msg" or "coin N". */
    public final List<String> calls = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        super.before();
        context = RuntimeEnvironment.getApplication();
        // Without these resets, init would reuse the previous test's instances, which point at
        // that test's stopped server.
        LYGameTaskManager.sInstance = null;
        LYAdManagerFactory.lyAdManager = null;
        AdConfigHelper.instance = null;
        // the install database keeps the first test's folder
        Field helper = LYAdReportUtils.class.getDeclaredField("helper");
        // The field is private, so it is reached by reflection; a rename makes getDeclaredField
        // throw and before() fail.
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Override
    protected void after() {
        // The manager is destroyed before super.after(), while the server still runs and ly.server
        // is still set.
        if (LYGameTaskManager.sInstance != null) {
            LYGameTaskManager.sInstance.destroy();
        }
        super.after();
    }

    /**
     * A new object on each call, so a test can change one field without affecting others.
     */
    public static LYSdkParams params() {
        LYSdkParams params = new LYSdkParams();
        params.appId = "ly_app_001";
        params.channel = "test";
        params.wxAppId = "wx_app";
        params.wxSecretId = "wx_secret";
        return params;
    }

    @Override
    public void onError(int code, String msg) {
        calls.add(code + " " + msg);
    }

    @Override
    public void onUserDataUpdate(IGameUser user) {
        calls.add("coin " + ((LYUserInfo) user).coin);
    }

    /** Inits with good params; waits for the user, the tasks and the server time. */
    public LYGameTaskManager start() {
        return start(null);
    }

    /** The same with another init callback (null: this rule). */
    public LYGameTaskManager start(OnInitCallback callback) {
        // A null callback makes this rule record into calls.
        LYGameTaskManager.init(context, params(), callback != null ? callback : this);
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        // webTime > 0 means the server time has arrived; waitFor fails after 10 s otherwise.
        waitFor(() -> !manager.getTaskInfoMaps().isEmpty() && manager.webTime > 0);
        return manager;
    }

    public Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public int count(int type) {
        // For a type the server doesn't list, task returns null and this throws.
        return task(type).get("count").getAsInt();
    }

    /** The server's record of a task. */
    public JsonObject task(int type) {
        // tasks is searched before novice_list, and the first entry with the type wins.
        for (String list : new String[]{"tasks", "novice_list"}) {
            for (JsonElement e : server.state.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("task_type").getAsInt() == type) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    public JsonObject user() {
        return server.state.getAsJsonObject("user");
    }

    public int coin() {
        return user().get("coin").getAsInt();
    }

    /** Records what a callback got: "ok", "ok:reward" or "err:msg"; null until then. */
    public static class Result implements OnResultCallback, OnSucceedListener {
        /**
         * volatile because callbacks may arrive on another thread while await polls; each callback
         * overwrites the value.
         */
        public volatile String value;

        @Override
        public void onResult(int reward) {
            value = "ok:" + reward;
        }

        @Override
        public void onSucceed() {
            value = "ok";
        }

        @Override
        public void onError(String msg) {
            value = "err:" + msg;
        }

        public OnResultCallback cb() {
            return this;
        }

        public OnSucceedListener listener() {
            return this;
        }

        /**
         * Returns the first value seen; a callback arriving later still changes value afterwards.
         */
        public String await() {
            waitFor(() -> value != null);
            return value;
        }
    }
}
