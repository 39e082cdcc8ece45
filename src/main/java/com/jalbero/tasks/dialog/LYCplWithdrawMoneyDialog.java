/*
 * Shows task 20's name, description, reward and progress from LYGameTaskManager's task map, and
 * commits task 20 when the receive button is tapped. showCplWithDrawMoney keeps one live dialog in
 * the static instance, dismissing the previous one first. On success the dialog closes and toasts
 * the reward, and on error it stays open and toasts the message.
 */
package com.jalbero.tasks.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 多游CPL提现（任务20）：显示任务、奖励和进度，领取奖励提交任务20
 */
public class LYCplWithdrawMoneyDialog extends LYBaseDialog {
    public static LYCplWithdrawMoneyDialog instance;
    /**
     * Set by customPanel inside the base constructor, so they exist before showCplWithDrawMoney
     * fills them.
     */
    public TextView titleText;
    public TextView descText;
    public TextView rewardText;

    public LYCplWithdrawMoneyDialog(Context context) {
        super(context);
    }

    public static void showCplWithDrawMoney(Context context) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new LYCplWithdrawMoneyDialog(context);
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(20);
        // Without task 20 in the map the dialog still shows, with the layout's own texts.
        if (taskInfo != null) {
            instance.titleText.setText(taskInfo.task_name);
            instance.descText.setText(taskInfo.task_desc);
            // Reward 50, count 1 and max 3 read 奖励50金币（1/3）.
            instance.rewardText.setText("奖励" + taskInfo.reward + "金币（" + taskInfo.count + "/" + taskInfo.max + "）");
        }
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_cpl_withdraw, null);
        titleText = view.findViewById(R.id.tv_title);
        descText = view.findViewById(R.id.tv_task_desc);
        rewardText = view.findViewById(R.id.tv_reward);
        view.findViewById(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the dialog's own context; every tap sends a new commit.
                LYGameTaskManager.getInstance().commitCustomTask(mContext, 20, new OnResultCallback() {
                    @Override
                    public void onResult(int reward) {
                        dismiss();
                        LYToastUtils.show(mContext, "+" + reward + "金币");
                    }

                    @Override
                    public void onError(String msg) {
                        LYToastUtils.show(mContext, msg);
                    }
                });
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
