/*
 * Invite entry panel showing the progress and per-friend reward of task 22. open returns without
 * showing when needCheck is set and the manager says the invite view should not appear; otherwise
 * it dismisses any open instance and shows a new one. The text is built once in customPanel from
 * the task map.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;

// 好友助力（邀请）入口：邀请任务（22）的进度和奖励；needCheck 时没有邀请任务则不弹出
public class InviteEntranceDialog extends LYBaseDialog {
    public static InviteEntranceDialog instance;
    public boolean needCheck;

    public InviteEntranceDialog(Context context) {
        super(context);
    }

    public static void open(Context context, boolean needCheck) {
        if (needCheck && !LYGameTaskManager.getInstance().showInviteView()) {
            return;
        }
        if (instance != null) {
            instance.dismiss();
        }
        instance = new InviteEntranceDialog(context);
        instance.needCheck = needCheck;
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_invite_entrance, null);
        LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(22);
        // When task 22 is missing, the text view keeps its layout default; otherwise, for example,
        // count 2, max 10 and reward 500 give "… 2/10" and a second line "每邀请1位好友 +500金币".
        if (info != null) {
            ((TextView) view.findViewById(R.id.tv_invite)).setText(info.task_name + " " + info.count + "/" + info.max
                    + "\n每邀请1位好友 +" + info.reward + "金币");
        }
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
