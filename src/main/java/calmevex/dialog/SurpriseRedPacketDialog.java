package calmevex.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 惊喜红包（任务21），看完视频后打开；领取提交任务21。
 * The cooldown starts when the video is watched (LYConfigUtils key "surprise_red_packet_time").
 */
public class SurpriseRedPacketDialog extends LYBaseDialog implements View.OnClickListener {
    // 冷却时间（10分钟）
    public static final long COOL_DOWN = 10 * 60 * 1000L;
    public static SurpriseRedPacketDialog instance;
    public static LYRewardVideoView rewardVideoView;
    public Activity activity;
    public OnSucceedListener listener;
    public TextView amountText;

    public SurpriseRedPacketDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** 剩余冷却时间（毫秒），0 表示可领取 */
    public static long getCutDownTime(Context context) {
        long time = LYConfigUtils.getLong(context, "surprise_red_packet_time") + COOL_DOWN - System.currentTimeMillis();
        return Math.max(0, time);
    }

    public static void startCutDown(Context context) {
        LYConfigUtils.setLong(context, "surprise_red_packet_time", System.currentTimeMillis());
    }

    public static void open(Activity activity, OnSucceedListener listener) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new SurpriseRedPacketDialog(activity);
        instance.listener = listener;
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_surprise_red_packet, null);
        amountText = view.findViewById(R.id.tv_amount);
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(21);
        if (taskInfo != null) {
            amountText.setText("+" + taskInfo.reward + "金币");
        }
        view.findViewById(R.id.btn_receive).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_receive) {
            LYGameTaskManager.getInstance().commitTask(activity, 21, false, listener);
        } else if (listener != null) {
            listener.onError("未领取惊喜红包");
        }
    }
}
