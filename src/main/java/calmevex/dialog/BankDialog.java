/*
 * Reads the user's coin balance once, when the panel is built, and shows it with the yuan value
 * from LYGameTaskManager.coinChangeYuan. The text is not refreshed while the dialog stays open.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 银行：用户的金币及折合的现金
public class BankDialog extends LYBaseDialog {
    public static BankDialog instance;
    public TextView coinText;

    public BankDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_bank, null);
        // getUserInfo() must return a non-null value here, or building the panel throws.
        int coin = LYGameTaskManager.getInstance().getUserInfo().coin;
        coinText = view.findViewById(R.id.tv_coin);
        coinText.setText("金币：" + coin + "\n约" + LYGameTaskManager.coinChangeYuan(coin) + "元");
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
