package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 游戏红包。type: -1 过关，0 消除，1 气泡，2/3 任务，4 升级。
 * Close: callback.close(task type, 0 without a task); any dismissal: callback.onDismiss().
 */
public class RedPacketDialog extends LYBaseDialog {
    public static RedPacketDialog instance;
    public int type;
    public LYTaskInfo taskInfo;
    public LYCustomspassCallback callback;
    public TextView titleText;
    public TextView amountText;

    public RedPacketDialog(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
        switch (type) {
            case -1:
                titleText.setText("过关红包");
                break;
            case 0:
                titleText.setText("消除红包");
                break;
            case 1:
                titleText.setText("气泡红包");
                break;
            case 4:
                titleText.setText("升级红包");
                break;
            default:
                titleText.setText("任务红包");
                break;
        }
    }

    public void setTaskInfo(LYTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        if (taskInfo != null) {
            amountText.setText(taskInfo.task_name + "\n+" + taskInfo.reward + "金币");
        }
    }

    public void setCallback(LYCustomspassCallback callback) {
        this.callback = callback;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_red_packet, null);
        titleText = view.findViewById(R.id.tv_title);
        amountText = view.findViewById(R.id.tv_amount);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.close(taskInfo != null ? taskInfo.task_type : 0);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
