/*
 * Single-instance dialog. open dismisses any earlier one. Either button dismisses this dialog, and
 * the bind button then starts the WeChat login.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks2.NewTaskUtils;

// 绑定微信：去绑定走微信登录
public class BindWeChatDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * The most recently opened dialog, used by open to dismiss it before a new one is shown.
     */
    public static BindWeChatDialog instance;

    public BindWeChatDialog(Context context) {
        super(context);
    }

    public static void open(Context context) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new BindWeChatDialog(context);
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_bind_wechat, null);
        view.findViewById(R.id.btn_bind).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for both buttons. mContext is still used afterwards to start the
        // login.
        dismiss();
        if (v.getId() == R.id.btn_bind) {
            NewTaskUtils.WeChatLogin(mContext);
        }
    }
}
