/*
 * Shows a task's name and coin reward and lets the user claim it. open dismisses any earlier
 * instance, stores taskType, needPop and the callback, fills the text from that type's task count,
 * then shows the dialog. Either button dismisses it, and only the receive button calls
 * Callback.onReceive.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskCount;

// 任务奖励：领取调用 Callback.onReceive
public class TaskRewardDialog extends LYBaseDialog implements View.OnClickListener {
    public static TaskRewardDialog instance;
    public int taskType;
    public boolean needPop;
    public Callback callback;
    public TextView infoText;

    public TaskRewardDialog(Context context) {
        super(context);
    }

    public static void open(Context context, int taskType, boolean needPop, Callback callback) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new TaskRewardDialog(context);
        instance.taskType = taskType;
        instance.needPop = needPop;
        instance.callback = callback;
        LYTaskCount taskCount = LYGameTaskManager.getInstance().getTaskCount(taskType);
        // With no task count for taskType, the text keeps its layout default and the dialog still
        // opens.
        if (taskCount != null) {
            instance.infoText.setText(taskCount.task_name + "\n+" + taskCount.reward + "金币");
        }
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_task_reward, null);
        infoText = view.findViewById(R.id.tv_task_info);
        view.findViewById(R.id.btn_receive).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is gone whether or not the callback runs; the close
        // button never calls the callback.
        dismiss();
        if (v.getId() == R.id.btn_receive && callback != null) {
            callback.onReceive();
        }
    }

    public interface Callback {
        void onReceive();
    }
}
