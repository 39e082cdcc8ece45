/*
 * New-user sign reward panel for task 1005. shouldShow lets callers check first that the task
 * exists and is unfinished; open dismisses any open instance, records the from value and shows a
 * new one. customPanel writes the reward amount from task 1005 and wires the receive button, which
 * sends the packet request with the tag "sign_reward_" and dismisses.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;

// 签到新人红包（任务1005）
public class SignRewardDialog extends LYBaseDialog {
    public static SignRewardDialog instance;
    public int from;
    public TextView rewardText;

    public SignRewardDialog(Context context) {
        super(context);
    }

    /** 任务1005存在且未完成时展示 */
    public static boolean shouldShow() {
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(1005);
        // Example: count 0 and max 1 return true; count 1 and max 1 return false, as does a
        // missing task.
        return taskInfo != null && taskInfo.count < taskInfo.max;
    }

    public static void open(Context context, int from) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new SignRewardDialog(context);
        instance.from = from;
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_sign_reward, null);
        rewardText = view.findViewById(R.id.tv_reward);
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(1005);
        // A missing task leaves the reward text at its layout default.
        if (taskInfo != null) {
            rewardText.setText("+" + taskInfo.reward + "金币");
        }
        // 领取：提交任务1005，到账后弹出金币奖励
        view.findViewById(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, 1005, "sign_reward_");
                // Dismisses right after sending the request, without waiting for its result.
                dismiss();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
