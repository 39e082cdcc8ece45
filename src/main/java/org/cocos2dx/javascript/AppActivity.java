/*
 * Main Cocos game activity that connects the game engine to the task SDK. onCreate installs the
 * Cocos helper with a GameMainHandler that calls back into this activity. It then starts
 * LYGameTaskManager right away if consent was stored earlier, or after the user accepts the
 * permission dialog. The handler callbacks turn SDK events into JavaScript calls through
 * callCocos, using function names that the invoke classes stored in LYConfigUtils or put in the
 * message bundle. Lifecycle events are forwarded to the manager only when an instance exists.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.gxhncy.R;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.handler.GameMainHandler;
import com.jalbero.tasks.handler.GameSetting;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.model.IGameUser;

import org.cocos2dx.javascript.invoke.CCCustomspassRedpacket;
import org.cocos2dx.javascript.invoke.CCSetting;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.permissions.PermissionTipsDialog;
import org.cocos2dx.javascript.utils.LiYanCocosHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * @describe 游戏主界面（启动页）
 */
public class AppActivity extends Cocos2dxActivity implements GameMainHandler.OnGameHandlerCallBack {
    /**
     * Log tag used when task manager initialization reports an error.
     */
    public static String TAG = "AppActivity";
    // 用户同意过授权弹框
    public static String AGREED = "permission_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is initialized before the consent check, so the game handler exists on both
        // the agreed path and the dialog path.
        LiYanCocosHelper.init(this, new GameMainHandler(this, this));
        // A stored true skips the dialog entirely; absent or false means the dialog is shown on
        // every launch until the user accepts.
        if (LYConfigUtils.getBoolean(this, AGREED)) {
            initTaskManager();
            return;
        }
        new PermissionTipsDialog(this, new PermissionTipsDialog.OnButtonClickListener() {
            @Override
            public void onOkClick() {
                // The flag is saved before initialization, so consent is remembered even if
                // initialization later reports an error.
                LYConfigUtils.setBoolean(AppActivity.this, AGREED, true);
                initTaskManager();
            }

            @Override
            public void onCancelClick() {
                // Declining closes the activity without ever creating the task manager.
                finish();
            }
        }).show();
    }

    /**
     * Must run only after consent; both callers in onCreate enforce that.
     */
    public void initTaskManager() {
        LYSdkParams params = new LYSdkParams();
        // SDK parameters come from string resources, so each build flavor supplies its own values
        // without code changes.
        params.appId = getString(R.string.ly_app_id);
        params.channel = getString(R.string.ly_channel);
        params.wxAppId = getString(R.string.ly_wx_app_id);
        params.wxSecretId = getString(R.string.ly_wx_secret_id);
        // The application context is passed so the manager does not hold onto this activity; init
        // errors are logged and otherwise ignored.
        LYGameTaskManager.init(getApplicationContext(), params, new OnInitCallback() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "init: " + code + " " + msg);
            }

            @Override
            public void onUserDataUpdate(IGameUser user) {
                updateUser();
            }
        });
        // 悬浮球显示在游戏画面之上
        LYGameTaskManager.getInstance().showFloatBallView(this, findViewById(android.R.id.content));
    }

    // 用户信息变了：回调 js 取用户信息时留下的方法（CCLYUserInfos）
    public void updateUser() {
        // The name is stored by CCLYUserInfos; until JavaScript has asked for user info it is
        // empty and nothing is sent.
        String fn = LYConfigUtils.getString(this, CCInvoked.UPDATE_USER);
        if (!TextUtils.isEmpty(fn)) {
            CCInvoked.updateUserIndo(JSONObject.quote(fn));
        }
    }

    // 回调 handler 记下的 js 方法，如 fn(1)
    public void callCocos(String fn, String args) {
        // Builds a call expression: fn "onPass" with args "1" gives "onPass(1)". An empty or null
        // fn is skipped, so a callback JavaScript never registered is silently not called.
        if (!TextUtils.isEmpty(fn)) {
            LiYanCocosHelper.invokedCocosBridge(fn + "(" + args + ")");
        }
    }

    @Override
    public void showCustomsPassAnimation() {
        // Uses the callback name that CCCustomspassRedpacket saved under
        // CCCustomspassRedpacket.CALL.
        callCocos(LYConfigUtils.getString(this, CCCustomspassRedpacket.CALL), "1");
    }

    @Override
    public void hidePopView(Bundle bundle) {
        // eval and id come from the bundle filled by CCBubbleRedpacket; the id is JSON-quoted, so
        // id abc becomes eval("abc").
        callCocos(bundle.getString("eval"), JSONObject.quote(bundle.getString("id")));
    }

    @Override
    public void settingChange(int type) {
        // 1 开关变化，0 退出；再带上开关（没有的键是开启）
        callCocos(LYConfigUtils.getString(this, CCSetting.CALL), type + "," + new JSONObject(GameSetting.getMusicEnable(this)));
    }

    @Override
    public void loginSuccess() {
        updateUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the manager is only initialized after consent, so these lifecycle calls
        // can arrive before it exists.
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CCInvoked.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // The manager is released before super.onDestroy so it can still use the activity while
        // shutting down.
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().destroy();
        }
        super.onDestroy();
    }
}
