package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYVipTaskInfo;

import calmevex.callback.TaskCallback;

// 现金（VIP）任务（requestCode：3 绑定提示，4 现金任务，5 奖品）
public class VipTaskDialog extends LYBaseDialog {
    public static VipTaskDialog instance;
    public int requestCode;
    public LYVipTaskInfo vipTaskInfo;
    public TaskCallback callback;
    public TextView infoText;

    public VipTaskDialog(Context context) {
        super(context);
    }

    public static void open(Context context, TaskCallback callback, int requestCode) {
        open(context, callback, null, requestCode);
    }

    public static void open(Context context, TaskCallback callback, LYVipTaskInfo vipTaskInfo, int requestCode) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new VipTaskDialog(context);
        instance.requestCode = requestCode;
        instance.vipTaskInfo = vipTaskInfo;
        instance.callback = callback;
        if (vipTaskInfo != null) {
            instance.infoText.setText("完成任务奖励" + vipTaskInfo.reward + "（" + vipTaskInfo.count + "/" + vipTaskInfo.max + "）");
        } else {
            instance.infoText.setText("完成任务领取现金奖励");
        }
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_vip_task, null);
        infoText = view.findViewById(R.id.tv_task_info);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
