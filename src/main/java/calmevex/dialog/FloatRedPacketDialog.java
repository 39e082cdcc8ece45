package calmevex.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 悬浮红包
public class FloatRedPacketDialog extends LYBaseDialog {
    public static FloatRedPacketDialog instance;
    // 最近一次同步到的服务器时间（毫秒）
    public static long syncTime;

    public FloatRedPacketDialog(Context context) {
        super(context);
    }

    public static void open(Activity activity) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new FloatRedPacketDialog(activity);
        instance.show();
    }

    /** Called once the server time is synced: the red packet's state follows server time. */
    public static void syncState(Context context) {
        syncTime = LYGameTaskManager.getWebTime();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_float_red_packet, null);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
