package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 银行任务
public class BankDialog extends LYBaseDialog {
    public static BankDialog instance;

    public BankDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_bank, null);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
