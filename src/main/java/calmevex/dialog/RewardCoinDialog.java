/*
 * Coin reward panel. open dismisses any open instance, builds a new one, stores the amount as
 * text, writes the amount view, shows or hides the bottom view and shows the dialog. customPanel
 * is where the views are looked up, so open needs them assigned before it writes to them.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 金币奖励（titleText、amount、amountText、bottomView 可由调用方设置）
public class RewardCoinDialog extends LYBaseDialog {
    public static RewardCoinDialog instance;
    public TextView titleText;
    public String amount;
    public TextView amountText;
    public View bottomView;

    public RewardCoinDialog(Context context) {
        super(context);
    }

    /** Every caller passes the coin reward; showVideo shows the video hint at the bottom. */
    public static void open(Context context, int coin, boolean showVideo) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new RewardCoinDialog(context);
        // Example: coin 50 is stored as "50" and displayed as "+50金币".
        instance.amount = String.valueOf(coin);
        instance.amountText.setText("+" + coin + "金币");
        // GONE rather than INVISIBLE, so the hidden hint takes no space in the layout.
        instance.bottomView.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_reward_coin, null);
        titleText = view.findViewById(R.id.tv_title);
        amountText = view.findViewById(R.id.tv_amount);
        bottomView = view.findViewById(R.id.bottom_view);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
