/*
 * Shows a fixed video reward layout that the close button dismisses; it takes no data.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 视频奖励
public class VideoAwardDialog extends LYBaseDialog {
    public static VideoAwardDialog instance;

    public VideoAwardDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_video_award, null);
        // Only btn_close is wired, so any other control in the layout does nothing from here.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
