/*
 * Builds a random addition question when the panel is made and decides the outcome only in
 * onDismissed, where each call reaches exactly one callback. passed is set only by the confirm
 * button, and the close button leaves it false. A fail is written to the day's counter before
 * onError runs. refreshVerify resets the counter of the previously stored day once the date moves
 * on.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import java.util.Random;

/**
 * 提交前的人机验证：输入两个小数字之和。
 * Right: onSucceed. Wrong, or closed without a right answer: one more fail today, onError.
 * Fails are counted per day under LYConfigUtils key "verify_fail_" + yyyyMMdd.
 */
public class VerifyDialog extends LYBaseDialog implements View.OnClickListener {
    public VerifyCallback callback;
    public TextView questionText;
    public EditText answerEdit;
    public int answer;
    public boolean passed;

    public VerifyDialog(Context context, VerifyCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** Drops the fail count of the last day seen when the date has changed. */
    public static void refreshVerify(Context context) {
        String today = LYDateUtils.getToday();
        String day = LYConfigUtils.getString(context, "verify_day");
        // Runs once per new date: the previous day's key is zeroed and verify_day moves to today,
        // so later calls on the same day do nothing.
        if (!today.equals(day)) {
            LYConfigUtils.setLong(context, "verify_fail_" + day, 0);
            LYConfigUtils.setString(context, "verify_day", today);
        }
    }

    /** 今日验证失败（含取消）次数 */
    public static int getFailCount(Context context) {
        return (int) LYConfigUtils.getLong(context, "verify_fail_" + LYDateUtils.getToday());
    }

    private static void addFailCount(Context context) {
        // Reads today's count, then writes it back plus one; for example, 2 becomes 3.
        LYConfigUtils.setLong(context, "verify_fail_" + LYDateUtils.getToday(), getFailCount(context) + 1);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_verify, null);
        questionText = view.findViewById(R.id.tv_question);
        answerEdit = view.findViewById(R.id.et_answer);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        Random random = new Random();
        // Each operand is 1 to 9, so answer is 2 to 18; for example, 4 + 7 sets answer to 11.
        int first = 1 + random.nextInt(9);
        int second = 1 + random.nextInt(9);
        answer = first + second;
        questionText.setText(first + " + " + second + " = ?");
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Compares text, not numbers: input " 11 " passes after trim, "011" fails, and an
            // empty field fails.
            passed = String.valueOf(answer).equals(answerEdit.getText().toString().trim());
        }
        dismiss();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (passed) {
            if (callback != null) {
                callback.onSucceed();
            }
        } else {
            addFailCount(mContext);
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public interface VerifyCallback {
        void onSucceed();

        void onError();
    }
}
