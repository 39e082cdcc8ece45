package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 好友助力（邀请）入口
public class InviteEntranceDialog extends LYBaseDialog {
    public static InviteEntranceDialog instance;
    public boolean needCheck;

    public InviteEntranceDialog(Context context) {
        super(context);
    }

    public static void open(Context context, boolean needCheck) {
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
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
