/*
 * In-game red-packet panel. setType picks a title, task type and request tag for the fixed packet
 * kinds, and setTaskInfo lets a caller supply another task. onClick sends the packet request when
 * the open button is pressed, passes the task type to the callback's close, and dismisses for
 * either button; onDismissed then calls the callback's onDismiss. The setters write to views
 * assigned in customPanel, so they need the panel built first.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 游戏红包。type: -1 过关(任务31)，0 消除(34)，1 气泡(32)，4 升级(36)，2/3 任务(setTaskInfo 的任务)。
 * 开红包：redPacketsGroupRequest 领取该任务，callback.close(任务)；每次关闭：callback.onDismiss()。
 */
public class RedPacketDialog extends LYBaseDialog implements View.OnClickListener {
    public static RedPacketDialog instance;
    public int type;
    public int taskType;
    public String tag;
    public LYTaskInfo taskInfo;
    public LYCustomspassCallback callback;
    public TextView titleText;
    public TextView amountText;

    public RedPacketDialog(Context context) {
        super(context);
    }

    /**
     * Types without a case, such as 2 and 3, leave taskType unchanged and only set the generic
     * title and tag; their task type comes from setTaskInfo.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case -1:
                bind("过关红包", 31, "CUSTOMSPASS");
                break;
            case 0:
                bind("消除红包", 34, "ELIMINATE");
                break;
            case 1:
                bind("气泡红包", 32, "BUBBLES");
                break;
            case 4:
                bind("升级红包", 36, "LEVELUP");
                break;
            default:
                titleText.setText("任务红包");
                tag = "TASK";
                break;
        }
    }

    public void bind(String title, int taskType, String tag) {
        titleText.setText(title);
        this.taskType = taskType;
        this.tag = tag;
        // The amount text is left as is when the task is not in the map.
        LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
        if (info != null) {
            amountText.setText("+" + info.reward + "金币");
        }
    }

    public void setTaskInfo(LYTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        if (taskInfo != null) {
            // Replaces any task type set earlier by setType, so calling setType and then
            // setTaskInfo leaves this task's type in use.
            taskType = taskInfo.task_type;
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
        view.findViewById(R.id.btn_open).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_open) {
            // The request goes out before the callback, and close receives the same task type that
            // was requested.
            LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, taskType, tag);
            if (callback != null) {
                callback.close(taskType);
            }
        }
        // Runs for both buttons, so closing without opening still reaches onDismissed and the
        // callback's onDismiss.
        dismiss();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
