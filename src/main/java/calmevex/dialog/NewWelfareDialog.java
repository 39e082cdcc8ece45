/*
 * Limited-time welfare panel listing the offer's remaining time and then each novice task's
 * progress and reward. All text is built once in customPanel from the manager's new-user progress
 * and novice task map, so it does not change while the dialog stays open.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYNewUserTaskProgress;
import com.jalbero.tasks.model.LYTaskInfo;

// 限时福利：剩余时间和新手任务的进度、奖励
public class NewWelfareDialog extends LYBaseDialog {
    public static NewWelfareDialog instance;
    public boolean closeAlone;

    public NewWelfareDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_new_welfare, null);
        LYNewUserTaskProgress progress = LYGameTaskManager.getInstance().getNewUserTaskProgress();
        // The first line is the progress's reward text with the end suffix; each task then adds a
        // line such as "name 1/3  +100金币".
        StringBuilder builder = new StringBuilder(progress.reward).append(" 后结束");
        // Task lines follow the iteration order of the returned map's values.
        for (LYTaskInfo info : LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().values()) {
            builder.append("\n").append(info.task_name).append(" ").append(info.count).append("/").append(info.max)
                    .append("  +").append(info.reward).append("金币");
        }
        ((TextView) view.findViewById(R.id.tv_welfare)).setText(builder);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
