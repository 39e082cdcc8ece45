/*
 * Prompts that more video coins are needed before a withdrawal. The caller sets callback and the
 * text of tipText after the panel is built.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import calmevex.callback.TaskCallback;

// 提现还需N视频币（needCoin、tipText、callback 由调用方设置），"去赚视频币"调用 callback.onResult(200, ..)
public class VideoCoinNeedDialog extends LYBaseDialog implements View.OnClickListener {
    public static VideoCoinNeedDialog instance;
    public int needCoin;
    public TextView tipText;
    public TaskCallback callback;

    public VideoCoinNeedDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_video_coin_need, null);
        tipText = view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog. Only confirm reports 200 with the label text, and with
        // a null callback confirm just closes.
        dismiss();
        if (v.getId() == R.id.btn_confirm && callback != null) {
            callback.onResult(200, "去赚视频币");
        }
    }
}
