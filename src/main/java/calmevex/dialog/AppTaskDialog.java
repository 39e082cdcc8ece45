package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYVipTaskInfo;

import calmevex.callback.TaskCallback;

// 应用下载任务（requestCode：3 绑定提示，4 现金任务，5 红包列表）
public class AppTaskDialog extends LYBaseDialog {
    public static AppTaskDialog instance;
    public int requestCode;
    public LYVipTaskInfo vipTaskInfo;
    public TaskCallback callback;
    public TextView infoText;

    public AppTaskDialog(Context context) {
        super(context);
    }

    public static void open(Context context, int requestCode, TaskCallback callback) {
        open(context, requestCode, null, callback);
    }

    public static void open(Context context, int requestCode, LYVipTaskInfo vipTaskInfo, TaskCallback callback) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new AppTaskDialog(context);
        instance.requestCode = requestCode;
        instance.vipTaskInfo = vipTaskInfo;
        instance.callback = callback;
        if (vipTaskInfo != null) {
            instance.infoText.setText("下载体验应用，奖励" + vipTaskInfo.reward + "（" + vipTaskInfo.count + "/" + vipTaskInfo.max + "）");
        } else {
            instance.infoText.setText("下载体验应用，领取红包奖励");
        }
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_app_task, null);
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
