/*
 * Lucky-wheel panel whose draw count comes from task 2's count and max in the task manager.
 * showLottery hands off to the manager, and queryCount reports the current count to a callback
 * without opening anything. Inside the dialog a draw commits task 2; on success it shows the
 * reward, commits the daily and achievement lottery tasks, refreshes the remaining-draw text and
 * reports the new count through the callback.
 */
package calmevex.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

// 幸运大转盘（抽奖次数为任务2的 count/max）：每次抽奖提交任务2并领奖，再上报每日和成就抽奖任务，通过 Callback.onCountChanged 报告次数
public class LotteryDialog extends LYBaseDialog {
    public static LotteryDialog instance;
    public Callback callback;
    public TextView countText;

    public LotteryDialog(Context context) {
        super(context);
    }

    public static void showLottery(Context context, Callback callback) {
        LYGameTaskManager.getInstance().showLotteryDialog(context, callback);
    }

    /**
     * The callback runs before this returns and receives the cached used count.
     */
    public static void queryCount(Context context, Callback callback) {
        callback.onCountChanged(getCount());
    }

    /**
     * Used draw count from task 2, or 0 when that task is missing.
     */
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
        showCount();
        view.findViewById(R.id.btn_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void showCount() {
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
        if (taskInfo != null) {
            // Shows remaining over max: with max 10 and count 3 the text reads 今日剩余抽奖7/10次.
            countText.setText("今日剩余抽奖" + (taskInfo.max - taskInfo.count) + "/" + taskInfo.max + "次");
        }
    }

    public void draw() {
        // mContext is cast to Activity, so the dialog must be built with an Activity context.
        LYGameTaskManager.getInstance().commitTask((Activity) mContext, 2, false, new OnResultCallback() {
            @Override
            public void onResult(int reward) {
                LYGameTaskManager.getInstance().showOfflineDialog(mContext, reward, false);
                // Both lottery tasks are committed only after a successful draw, so a failed draw
                // counts toward neither.
                LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.DAILY_LOTTERY);
                LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LOTTERY);
                showCount();
                if (callback != null) {
                    // Reports the used count, not the remaining draws: with count 4 the callback
                    // receives 4.
                    callback.onCountChanged(getCount());
                }
            }

            @Override
            public void onError(String msg) {
                LYToastUtils.show(mContext, msg);
            }
        });
    }

    /**
     * Receives the used draw count from queryCount and after each successful draw.
     */
    public interface Callback {
        void onCountChanged(int count);
    }
}
