/*
 * Tracks each day's foreground play time in LYConfigUtils and shows a rest reminder when that
 * day's total crosses two hours. addHealthTime is the entry point: it dismisses any earlier
 * reminder held in the static instance before showing a new one. customPanel builds the view,
 * keeps the time text and wires the close button.
 */
package com.jalbero.tasks.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.R;

/**
 * 健康游戏提示：累计当天前台游戏时长，达到上限时提示。
 */
public class HealthTipsDialog extends LYBaseDialog {
    // 每日游戏时长上限（2小时）
    public static final long HEALTH_LIMIT = 2 * 60 * 60 * 1000L;
    public static HealthTipsDialog instance;
    /**
     * Assigned by customPanel during the base constructor, so it must stay without an initializer.
     */
    public TextView timeText;

    public HealthTipsDialog(Context context) {
        super(context);
    }

    /**
     * Adds a span of foreground time to today's total (LYConfigUtils key "health_time_" + date)
     * and shows the tips once, when the total first reaches the limit.
     */
    public static void addHealthTime(Context context, long durationMs) {
        // The date in the key gives each day its own total.
        String key = "health_time_" + LYDateUtils.getToday();
        long before = LYConfigUtils.getLong(context, key);
        long total = before + durationMs;
        LYConfigUtils.setLong(context, key, total);
        // Fires only on the crossing add: 110 min plus 15 min gives 125 min, at least 120, and
        // shows; a later add starts from 125 and does not.
        if (before < HEALTH_LIMIT && total >= HEALTH_LIMIT) {
            if (instance != null) {
                instance.dismiss();
            }
            instance = new HealthTipsDialog(context);
            // Integer division floors the hours, so 2 h 40 min shows 2.
            instance.timeText.setText("您今日已游戏" + total / (60 * 60 * 1000L) + "小时，请注意休息");
            instance.show();
        }
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_health_tips, null);
        timeText = view.findViewById(R.id.tv_health_time);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
