package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYUserInfo;

// 提现：显示金币余额，关闭调用 Callback.onClose
public class WithdrawDialog extends LYBaseDialog {
    public static WithdrawDialog instance;
    public boolean selfMode;
    public Callback callback;
    public TextView coinText;

    public WithdrawDialog(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdraw, null);
        coinText = view.findViewById(R.id.tv_coin);
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        if (userInfo != null) {
            coinText.setText("当前金币" + userInfo.coin + "，约" + LYGameTaskManager.coinChangeYuan(userInfo.coin) + "元");
        }
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (callback != null) {
            callback.onClose();
        }
    }

    public interface Callback {
        void onClose();
    }
}
