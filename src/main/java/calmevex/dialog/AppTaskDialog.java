/*
 * Shows an app-download task dialog whose button opens LYCpdTaskActivity. open keeps a single
 * dialog by dismissing the previous static instance. It then stores the request code, the optional
 * VIP task and the callback, and sets the info text. With a VIP task, the dialog registers itself
 * for task count updates. An install event then submits the task through VipTaskDialog.submit, and
 * onDismissed unregisters it.
 */
package calmevex.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.activity.LYCpdTaskActivity;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.LYVipTaskInfo;

import calmevex.callback.TaskCallback;

// 应用下载任务（requestCode：3 绑定提示，4 现金任务，5 红包列表）：去下载打开下载任务页，有任务时装好应用即提交现金任务
public class AppTaskDialog extends LYBaseDialog implements OnTaskCountUpdateCallBack {
    public static AppTaskDialog instance;
    public int requestCode;
    public LYVipTaskInfo vipTaskInfo;
    public TaskCallback callback;
    public TextView infoText;

    public AppTaskDialog(Context context) {
        super(context);
    }

    public static void open(Context context, int requestCode, TaskCallback callback) {
        // Short form with no VIP task, so no install listener is registered.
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
            // infoText is read right after construction, so customPanel must already have run by
            // then. Example: reward 50, count 1, max 3 shows 奖励50（1/3）.
            instance.infoText.setText("下载体验应用，奖励" + vipTaskInfo.reward + "（" + vipTaskInfo.count + "/" + vipTaskInfo.max + "）");
            // 安装由 LYGameTaskManager 的 packageReceiver 转来
            LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(instance);
        } else {
            instance.infoText.setText("下载体验应用，领取红包奖励");
        }
        instance.show();
    }

    @Override
    public void install(String pkgName) {
        // 回调在 packageReceiver 遍历列表时调用，这里不能移除自己；提交成功后 dialog 关闭时移除
        VipTaskDialog.submit(this, vipTaskInfo, callback);
    }

    @Override
    public void update() {
    }

    @Override
    public void onDismissed() {
        // This runs on every dismissal, including dialogs opened without a VIP task that never
        // registered.
        LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(this);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_app_task, null);
        infoText = view.findViewById(R.id.tv_task_info);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download page opens without dismissing this dialog, so the dialog stays
                // registered for the install callback.
                mContext.startActivity(new Intent(mContext, LYCpdTaskActivity.class));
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
