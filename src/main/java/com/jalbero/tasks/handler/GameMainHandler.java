/*
 * A Handler bound to the main looper that turns DialogEnum messages into UI actions, so
 * handleMessage runs on the UI thread whichever thread sends them. Each message carries its
 * DialogEnum in msg.obj. Most cases commit a show event and then open a dialog or page, or send a
 * request, through the LYGameTaskManager singleton. Some cases report back to the host through
 * OnGameHandlerCallBack. While the manager reports the reward view as hidden, every type except
 * SETTING is dropped. msg.arg1 chooses between variants for ACHIEVEMENT, DAILYATTENDANCE and
 * NAIN_TASK.
 */
package com.jalbero.tasks.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.utils.CashTextUtils;

/**
 *
 * describe : 游戏handler
 */
@Keep
public class GameMainHandler extends Handler {
    public String TAG = GameMainHandler.class.getSimpleName();
    public Context mContext;
    /**
     * Null-checked inside the dialog callbacks, but the LOGIN case calls it directly, so it must
     * be non-null whenever a LOGIN message is handled.
     */
    public OnGameHandlerCallBack onGameHandlerCallBack;

    @Keep
    public GameMainHandler(Context context, OnGameHandlerCallBack onGameHandlerCallBack) {
        // Binding to the main looper keeps all dialog work on the UI thread.
        super(Looper.getMainLooper());
        mContext = context;
        this.onGameHandlerCallBack = onGameHandlerCallBack;
    }

    /**
     * Passed as-is to showInviteEntrance for INVITE_ENTRANCE; it starts as true.
     */
    public boolean IS_FIRST = true;

    @Override
    public void handleMessage(@NonNull Message msg) {
        // msg.obj must be a non-null DialogEnum. Any other object throws ClassCastException here,
        // and null passes the log and the hide check but throws NullPointerException at the
        // switch.
        LYLog.d(TAG, CashTextUtils.newBuilder("handleMessage: ").append((DialogEnum) msg.obj).toString());

        //如果大厅不显示奖励，这不处理通知
        if (LYGameTaskManager.getInstance().isHideRewardView() && (DialogEnum) msg.obj != DialogEnum.SETTING) {
            return;
        }
        switch ((DialogEnum) msg.obj) {
            case INVITE_ENTRANCE:
                LYGameTaskManager.getInstance().showInviteEntrance(mContext, IS_FIRST);
                break;
            case LOGIN:
                onGameHandlerCallBack.loginSuccess();
                break;
            case BUBBLES:
                // The bundle is kept in a local variable because the close callback runs later,
                // after this Message has been handed back to the looper.
                Bundle bundle = msg.getData();
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_POP);

                LYGameTaskManager.getInstance().showBubblesRedpacket(mContext, new LYCustomspassCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void close(int taskid) {
                        if (onGameHandlerCallBack != null) {
                            // Closing the bubbles red packet hands the message's bundle back to
                            // the host; dismissing it does nothing.
                            onGameHandlerCallBack.hidePopView(bundle);
                        }
                    }
                });

                break;
            case CUSTOMSPASS:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_LEVEL);
                //提交打开页面埋点
                LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).getTaskInfo(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).commintTask(mContext);

                LYGameTaskManager.getInstance().showCustomspassRedPacket(mContext, new LYCustomspassCallback() {
                    @Override
                    public void onDismiss() {
                        if (onGameHandlerCallBack != null) {
                            // Only dismissal starts the pass animation; close leaves it alone.
                            onGameHandlerCallBack.showCustomsPassAnimation();
                        }
                    }

                    @Override
                    public void close(int taskid) {

                    }
                });
                break;
            case ELIMINATE:
                // Task info is looked up under key 34. Both early returns also skip the show
                // event; for example, with max 5 and count 5 nothing is committed or shown.
                LYTaskInfo eliminateTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(34);
                // 没有任务或已达到次数上限时不弹出
                if (eliminateTaskInfo == null) {
                    return;
                }
                if (eliminateTaskInfo.max <= eliminateTaskInfo.count) {
                    return;
                }
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_CLEAR);
                LYGameTaskManager.getInstance().showEliminateRedpacket(mContext);
                break;
            case WITHDRAW:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_WITHDRAWALS);

                LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                break;

            case ACHIEVEMENT:
                // An arg1 of 1 selects the achievement page and type 1. Any other value selects
                // the daily page and type 2; for example, arg1 0 gives PAGE_DAILY and
                // showAchievement(..., 2).
                if (msg.arg1 == 1) {
                    LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_ACHIEVEMENT);

                } else {
                    LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_DAILY);
                }
                LYGameTaskManager.getInstance().showAchievement(mContext, msg.arg1 == 1 ? 1 : 2);
                break;
            case DAILYTASK:

                break;
            case DAILYLOTTERY:

                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_LOTTERY);

                LYGameTaskManager.getInstance().showLotteryDialog(mContext, null);
                break;
            case DAILYATTENDANCE:

                // Nothing is shown only when arg1 is 1 and the sign group exists with signStatus
                // 1. Any other arg1, a null group or another status opens the sign dialog.
                if (msg.arg1 == 1 && LYGameTaskManager.getInstance().signTaskGroup != null && LYGameTaskManager.getInstance().signTaskGroup.signStatus == 1) {


                } else {
                    LYGameTaskManager.getInstance().showDailySignDialog(mContext);
                }
                break;
            case SETTING:
                // Starts from the stored music flag. Music and sound toggles are saved under the
                // keys "music" and "sound" and reported with settingChange(1); exit clears all
                // settings and reports settingChange(0).
                LYGameTaskManager.getInstance().showSetting(mContext, GameSetting.getMusicEnable(mContext), new LYSettingCallBack() {
                    @Override
                    public void music(boolean enabled) {
                        GameSetting.setMusicEnable(mContext, "music", enabled);
                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.settingChange(1);
                        }
                    }

                    @Override
                    public void sound(boolean enabled) {
                        GameSetting.setMusicEnable(mContext, "sound", enabled);
                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.settingChange(1);
                        }
                    }

                    @Override
                    public void exit() {
                        GameSetting.clearAll(mContext);

                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.settingChange(0);
                        }
                    }
                });
                break;
            case FREE:
                if (LYGameTaskManager.getInstance().started) {


                    // Math.random() is in [0, 1), so coin falls in 20000..29999; for example, 0.5
                    // gives 25000. The coins are added to the local user info without any request.
                    int coin = ((int) (Math.random() * 10000) + 20000);
                    LYGameTaskManager.getInstance().showCoinDialog(mContext, coin);
                    LYGameTaskManager.getInstance().getUserInfo().coin += coin;
                    return;
                }
                // When the manager has not started, the reward comes from redPacketsGroupRequest
                // with id 33 instead.
                LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, 33, "FREE");
                break;
            case NEWWELFARE:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_NEW_USER_TASK);
                // A null or empty pending task list shows the withdraw dialog instead; the show
                // event is committed either way.
                if (LYGameTaskManager.getInstance().getPendingTaskList() == null || LYGameTaskManager.getInstance().getPendingTaskList().size() <= 0) {
                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                } else {
                    LYGameTaskManager.getInstance().showNewWelfare(mContext, false);
                }
                break;

            case TREASUREBOX:


                if (LYGameTaskManager.getInstance().started) {


                    int coin = ((int) (Math.random() * 10000) + 20000);
                    LYGameTaskManager.getInstance().showCoinDialog(mContext, coin);
                    LYGameTaskManager.getInstance().getUserInfo().coin += coin;

                    return;
                }

                // A reward video plays first. Closing it requests red packet group 37, and a
                // failure shows the error message as a toast.
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {

                    @Override
                    public void onClose() {
                        LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, 37, "TREASURE_BOX");
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        LYToastUtils.show(mContext, errorMsg);
                    }

                    @Override
                    public void onVideoComplete() {

                    }
                }).loadRewardVideoAd(mContext);
                break;

            case UPPER:
                LYToastUtils.show(mContext, "今日领取已达到上限");
                break;
            case CASHTASK:

                // Returns without showing anything when the manager says the money task view
                // should not be shown.
                if (!LYGameTaskManager.getInstance().showMoneyTaskGameView()) {
                    return;
                }

                LYGameTaskManager.getInstance().showMoneyTaskDialog(mContext);
                break;

            case H5TASK:

                LYGameTaskManager.getInstance().openH5Page(mContext);
                break;

            case BANK:
                LYGameTaskManager.getInstance().openBank(mContext);
                break;

            case NAIN_TASK:

                // With hide_main_view set, the withdraw dialog opens instead; otherwise arg1 == 1
                // is passed to the panel as a boolean.
                if (!LYGameTaskManager.getInstance().getUserInfo().hide_main_view) {
                    LYGameTaskManager.getInstance().showMainTaskPanel(mContext, msg.arg1 == 1);
                } else {
                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                }
                break;


            case NEW_REDPACKET:
                LYGameTaskManager.getInstance().mainPageOpened(mContext);
                break;

            case CPD_ACTIVE:
                LYGameTaskManager.getInstance().showCpdActiveDialog(mContext);
                break;

            case CPL_DUOYOU:
                // The dialog opens only when task info exists under key 20; the info itself is not
                // passed on.
                LYTaskInfo duoyouTaskInfo =  LYGameTaskManager.getInstance().getTaskInfoMaps().get(20); //多游
                if (duoyouTaskInfo != null) {
                   LYCplWithdrawMoneyDialog.showCplWithDrawMoney(mContext);
                }
                break;

        }
    }

    /**
     * Implemented by the host. settingChange receives 1 after a music or sound toggle and 0 after
     * exit, and hidePopView receives the Bundle from a BUBBLES message.
     */
    @Keep
    public interface OnGameHandlerCallBack {


        void showCustomsPassAnimation();

        void hidePopView(Bundle bundle);

        void settingChange(int type);

        void loginSuccess();
    }
}
