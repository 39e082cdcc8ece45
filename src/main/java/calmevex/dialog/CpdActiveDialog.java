/*
 * Offers a CPD game activity. The submit button dismisses the dialog and opens LYCpdTaskActivity,
 * and close only dismisses.
 */
package calmevex.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.R;
import com.jalbero.tasks.activity.LYCpdTaskActivity;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 参与活动（CPD 游戏激活）：参与打开 LYCpdTaskActivity 的下载试玩任务
public class CpdActiveDialog extends LYBaseDialog {
    public static CpdActiveDialog instance;

    public CpdActiveDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_cpd_active, null);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses before starting the activity, so the dialog is not left open
                // behind the task page.
                dismiss();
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
