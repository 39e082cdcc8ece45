/*
 * Main-quest panel that shows cached progress at once and then replaces it with fresh data.
 * customPanel fills the text from getMainTaskInfo; onStart asks fetchMainTask for the latest info
 * and shows it, and on error shows the cached info again. showInfo puts a placeholder message in
 * place of a null info.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.model.MainTaskInfo;

// 主线任务：先显示缓存的 getMainTaskInfo，打开时用 fetchMainTask 取最新进度
public class MainTaskDialog extends LYBaseDialog {
    public static MainTaskDialog instance;
    public boolean isMain;
    public TextView infoText;

    public MainTaskDialog(Context context) {
        super(context);
    }

    public void showInfo(MainTaskInfo info) {
        if (info != null) {
            // Example: count 3, max 5 and reward 200 give a last line of "3/5  奖励200金币".
            infoText.setText(info.task_name + "\n" + info.task_desc + "\n" + info.count + "/" + info.max + "  奖励" + info.reward + "金币");
        } else {
            infoText.setText("暂无主线任务");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fetch runs each time the dialog starts, so the progress is refreshed every time it
        // is shown.
        LYGameTaskManager.getInstance().fetchMainTask(mContext, new OnMainTaskUpdateCallback() {
            @Override
            public void onSucceed(MainTaskInfo info) {
                showInfo(info);
            }

            @Override
            public void onError() {
                // The cached info may itself be null, in which case the placeholder is shown.
                showInfo(LYGameTaskManager.getInstance().getMainTaskInfo());
            }
        });
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_main_task, null);
        infoText = view.findViewById(R.id.tv_task_info);
        // Must follow the infoText assignment above, because showInfo writes to that view.
        showInfo(LYGameTaskManager.getInstance().getMainTaskInfo());
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
