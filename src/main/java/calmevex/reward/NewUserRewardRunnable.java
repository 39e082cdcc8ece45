/*
 * When run, shows the new-user welfare dialog through the task manager, then attaches the stored
 * dismiss listener to NewWelfareDialog.instance.
 */
package calmevex.reward;

import android.content.Context;
import android.content.DialogInterface;

import com.jalbero.tasks.LYGameTaskManager;

import calmevex.dialog.NewWelfareDialog;

/**
 * 打开新用户限时福利弹框，关闭时回调 dismissListener
 */
public class NewUserRewardRunnable implements Runnable {

    public final Context context;
    public final DialogInterface.OnDismissListener dismissListener;

    public NewUserRewardRunnable(Context context, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        LYGameTaskManager.getInstance().showNewWelfare(context, false);
        // The listener goes to whatever dialog NewWelfareDialog.instance holds once showNewWelfare
        // returns, so this line must stay after that call.
        NewWelfareDialog.instance.setOnDismissListener(dismissListener);
    }
}
