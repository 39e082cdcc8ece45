/*
 * Puts a round 64dp text button over a given container; a tap opens the float red packet dialog
 * through LYGameTaskManager. The view is built on the first show and only moved on later calls.
 * refreshTime writes the new-user task progress into it and syncs FloatRedPacketDialog for the
 * activity.
 */
package com.jalbero.tasks.floatball;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYNewUserTaskProgress;

import calmevex.dialog.FloatRedPacketDialog;

/**
 * 游戏上方的悬浮球：显示限时福利和倒计时，点击打开悬浮红包；计时器每秒调用 refreshTime 刷新两者
 */
public class FloatBallManager {

    public Activity activity;
    public TextView ballView;

    public FloatBallManager(Activity activity) {
        this.activity = activity;
    }

    // 默认靠右
    public void show(ViewGroup parent) {
        show(parent, 1);
    }

    /**
     * @param position 0 靠左，其余靠右（垂直居中）
     */
    public void show(ViewGroup parent, int position) {
        // Side and size are fixed at creation, so a later show with another position keeps the
        // first gravity.
        if (ballView == null) {
            int size = LYDeviceUtils.dip2px(activity, 64);
            ballView = new TextView(activity);
            ballView.setGravity(Gravity.CENTER);
            ballView.setTextColor(Color.WHITE);
            ballView.setTextSize(11);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.parseColor("#FF5A3C"));
            ballView.setBackground(background);
            ballView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LYGameTaskManager.getInstance().showFloatRedPacketDialog(activity);
                }
            });
            // The gravity takes effect only in a parent that lays out FrameLayout params, such as
            // a FrameLayout.
            ballView.setLayoutParams(new FrameLayout.LayoutParams(size, size,
                    (position == 0 ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL));
        }
        // A view can have only one parent, so it is detached first; addView would otherwise throw
        // IllegalStateException.
        if (ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        parent.addView(ballView);
        refreshTime();
    }

    public void refreshTime() {
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        // Does nothing before the first show, while there is no view yet.
        if (ballView == null || manager == null) {
            return;
        }
        LYNewUserTaskProgress progress = manager.getNewUserTaskProgress();
        // Desc and reward go on two lines inside the ball.
        ballView.setText(progress.desc + "\n" + progress.reward);
        FloatRedPacketDialog.syncState(activity);
    }
}
