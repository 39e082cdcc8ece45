package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;

// 幸运大转盘（抽奖次数为任务2的 count），关闭时通过 Callback.onCountChanged 报告次数
public class LotteryHelper extends LYBaseDialog {
    public static LotteryHelper instance;
    public Callback callback;
    public TextView countText;

    public LotteryHelper(Context context) {
        super(context);
    }

    public static void showLottery(Context context, Callback callback) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new LotteryHelper(context);
        instance.setCallback(callback);
        instance.show();
    }

    public static void queryCount(Context context, Callback callback) {
        callback.onCountChanged(getCount());
    }

    private static int getCount() {
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
        return taskInfo != null ? taskInfo.count : 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_lottery, null);
        countText = view.findViewById(R.id.tv_count);
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
        if (taskInfo != null) {
            countText.setText("今日已抽奖" + taskInfo.count + "/" + taskInfo.max + "次");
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
            callback.onCountChanged(getCount());
        }
    }

    public interface Callback {
        void onCountChanged(int count);
    }
}
