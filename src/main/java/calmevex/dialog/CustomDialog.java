/*
 * General prompt dialog. Both buttons dismiss it, and only confirm then calls the callback, when
 * one is set.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 通用提示：确定调用 Callback.onConfirm
public class CustomDialog extends LYBaseDialog implements View.OnClickListener {
    public static CustomDialog instance;
    public Callback callback;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_custom, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Closing, or a null callback, just dismisses without notifying anyone.
        if (v.getId() == R.id.btn_confirm && callback != null) {
            callback.onConfirm();
        }
    }

    public interface Callback {
        void onConfirm();
    }
}
