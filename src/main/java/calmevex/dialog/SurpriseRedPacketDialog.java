/*
 * Manages the surprise red packet's cooldown and shows the coins it paid out. startCutDown stores
 * the claim time in config, and getCutDownTime measures how much of COOL_DOWN is left from that
 * time. open replaces any dialog already shown with a new one holding the reward. rewardVideoView
 * is shared with SurpriseRewardVideoListener, which plays it once it has loaded.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

/**
 * 惊喜红包（任务21）：看完视频领取后显示所得金币，并开始冷却（LYConfigUtils "surprise_red_packet_time"）。
 */
public class SurpriseRedPacketDialog extends LYBaseDialog {
    // 冷却时间（10分钟）
    public static final long COOL_DOWN = 10 * 60 * 1000L;
    public static SurpriseRedPacketDialog instance;
    public static LYRewardVideoView rewardVideoView;
    public TextView amountText;

    public SurpriseRedPacketDialog(Context context) {
        super(context);
    }

    /** 剩余冷却时间（毫秒），0 表示可领取 */
    public static long getCutDownTime(Context context) {
        // Stored claim time plus COOL_DOWN minus now. For example, claimed at T and asked at
        // T+240000 gives 360000; asked at T+700000 gives -100000, which is clamped to 0 below.
        long time = LYConfigUtils.getLong(context, "surprise_red_packet_time") + COOL_DOWN - System.currentTimeMillis();
        return Math.max(0, time);
    }

    public static void startCutDown(Context context) {
        LYConfigUtils.setLong(context, "surprise_red_packet_time", System.currentTimeMillis());
    }

    public static void open(Context context, int reward) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new SurpriseRedPacketDialog(context);
        // amountText is read right after construction, so customPanel must already have set it by
        // this point.
        instance.amountText.setText("+" + reward + "金币");
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_surprise_red_packet, null);
        amountText = view.findViewById(R.id.tv_amount);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
