/*
 * Shows a coin reward with a receive and a close button. Both buttons go through one onClick,
 * which dismisses first. Only the receive button then calls the callback, if one was set through
 * setCallback or the field.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 领取N金币（coin、coinText、hintText 由调用方设置），领取调用 Callback.onReceive
public class CoinReceiveDialog extends LYBaseDialog implements View.OnClickListener {
    public static CoinReceiveDialog instance;
    /**
     * Stored for the caller. This class does not read it when building the text.
     */
    public int coin;
    public TextView coinText;
    public TextView hintText;
    public Callback callback;

    public CoinReceiveDialog(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_coin_receive, null);
        coinText = view.findViewById(R.id.tv_coin);
        hintText = view.findViewById(R.id.tv_hint);
        view.findViewById(R.id.btn_receive).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Closing never calls the callback, and a missing callback makes receive act like close.
        if (v.getId() == R.id.btn_receive && callback != null) {
            callback.onReceive();
        }
    }

    public interface Callback {
        void onReceive();
    }
}
