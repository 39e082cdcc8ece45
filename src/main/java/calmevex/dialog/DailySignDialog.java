package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYSignTaskGroup;

// 每日签到（签到状态来自 signTaskGroup）
public class DailySignDialog extends LYBaseDialog {
    public static DailySignDialog instance;
    public TextView statusText;

    public DailySignDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_daily_sign, null);
        statusText = view.findViewById(R.id.tv_sign_status);
        LYSignTaskGroup group = LYGameTaskManager.getInstance().signTaskGroup;
        statusText.setText(group != null && group.signStatus == 1 ? "今日已签到" : "今日未签到");
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
