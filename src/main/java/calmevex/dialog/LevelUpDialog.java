/*
 * Level-up reward panel whose dismissal lets the game continue through a listener. open dismisses
 * any previous instance, stores the listener, writes the reward text and shows the new dialog. The
 * confirm and close buttons both just dismiss, and onDismissed then calls the listener.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;

// 升级奖励：关闭后调用 OnSucceedListener.onSucceed，游戏继续
public class LevelUpDialog extends LYBaseDialog {
    public static LevelUpDialog instance;
    public TextView rewardText;
    public OnSucceedListener listener;

    public LevelUpDialog(Context context) {
        super(context);
    }

    public static void open(Context context, String reward, OnSucceedListener listener) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new LevelUpDialog(context);
        instance.listener = listener;
        // rewardText is assigned in customPanel, so this line needs the panel to have been built
        // by the time the constructor returns.
        instance.rewardText.setText("+" + reward + "金币");
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_level_up, null);
        rewardText = view.findViewById(R.id.tv_reward);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // One shared listener, so both buttons end the same way.
        view.findViewById(R.id.btn_confirm).setOnClickListener(dismissListener);
        view.findViewById(R.id.btn_close).setOnClickListener(dismissListener);
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // A null listener is skipped; otherwise the game is told to continue after the base
        // dismissal handling.
        if (listener != null) {
            listener.onSucceed();
        }
    }
}
