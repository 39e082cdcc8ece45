/*
 * Floating red-packet panel that shows how long the new-user welfare offer has left. open
 * dismisses any previous instance, creates a new one, fills the time text through syncState and
 * shows it. syncState can be called again later to refresh the text for as long as the static
 * instance is set.
 */
package calmevex.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYNewUserTaskProgress;

// 悬浮红包：限时福利的剩余时间，按服务器时间计算
public class FloatRedPacketDialog extends LYBaseDialog {
    public static FloatRedPacketDialog instance;
    public TextView timeText;

    public FloatRedPacketDialog(Context context) {
        super(context);
    }

    public static void open(Activity activity) {
        if (instance != null) {
            instance.dismiss();
        }
        // The static instance is what syncState updates, so it has to be assigned before the first
        // sync.
        instance = new FloatRedPacketDialog(activity);
        syncState(activity);
        instance.show();
    }

    /** 服务器时间同步后及每次计时：刷新剩余时间 */
    public static void syncState(Context context) {
        // Does nothing when no dialog has been opened or the manager is unavailable.
        if (instance != null && LYGameTaskManager.getInstance() != null) {
            LYNewUserTaskProgress progress = LYGameTaskManager.getInstance().getNewUserTaskProgress();
            // Two lines from the new-user task progress: desc first, then the reward field
            // followed by the end suffix.
            instance.timeText.setText(progress.desc + "\n" + progress.reward + " 后结束");
        }
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_float_red_packet, null);
        timeText = view.findViewById(R.id.tv_time);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
