/*
 * Inflates the layout and exposes amountText, which a caller fills only after customPanel has
 * created it. The close button just dismisses.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 金币折算成现金（amountText 由调用方设置，如 "1.5元"）
public class CoinCashDialog extends LYBaseDialog {
    public static CoinCashDialog instance;
    public TextView amountText;

    public CoinCashDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_coin_cash, null);
        amountText = view.findViewById(R.id.tv_amount);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
