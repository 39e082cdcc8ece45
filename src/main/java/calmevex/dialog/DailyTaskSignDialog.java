/*
 * Shows cumulative check-in progress toward a streak reward and lets the user claim it.
 * customPanel builds a seven-column grid and calls load, which fetches the sign info, stores it in
 * signInfo, writes the summary text and hands the same info to the grid adapter. receive submits
 * the claim with signInfo.id, shows the returned coins and reloads so the claimed marker and the
 * cells refresh. receive reads signInfo, so it needs a successful load first.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks2.NewTaskUtils;
import com.jalbero.tasks2.impl.OnCoinCallback;
import com.jalbero.tasks2.model.AchievementSignInfo;

import calmevex.adapter.BaseViewHolder;
import calmevex.adapter.BaseViewHolderAdapter;

// 签到任务（累计签到）：签满天数后领取累签奖励
public class DailyTaskSignDialog extends LYBaseDialog {
    public static DailyTaskSignDialog instance;
    public TextView infoText;
    public SignDayGridAdapter dayAdapter;
    /**
     * Last loaded sign info; it is set only in load's success callback and read by receive for its
     * id.
     */
    public AchievementSignInfo signInfo;

    public DailyTaskSignDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_daily_task_sign, null);
        infoText = view.findViewById(R.id.tv_sign_info);
        RecyclerView dayView = view.findViewById(R.id.rv_sign_days);
        dayAdapter = new SignDayGridAdapter(mContext);
        dayView.setLayoutManager(new GridLayoutManager(mContext, 7));
        dayView.setAdapter(dayAdapter);
        view.findViewById(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receive();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        load();
        return view;
    }

    public void load() {
        NewTaskUtils.getAchievementSignInfo(mContext, new AchievementSignInfo.OnCallBack() {
            @Override
            public void onLoadSucceed(AchievementSignInfo info) {
                signInfo = info;
                // Example: signed_days 5, days 7 and reward 300 give "已累计签到5/7天，奖励300金币", with the
                // claimed suffix appended when status is 1.
                infoText.setText("已累计签到" + info.signed_days + "/" + info.days + "天，奖励" + info.reward + "金币"
                        + (info.status == 1 ? "（已领取）" : ""));
                // The adapter reads the info object directly, so a full notifyDataSetChanged is
                // needed to redraw every cell after each load.
                dayAdapter.info = info;
                dayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFail(int code, String msg) {
                LYToastUtils.show(mContext, msg);
            }
        });
    }

    public void receive() {
        NewTaskUtils.submitAchievementSign(mContext, signInfo.id, new OnCoinCallback() {
            @Override
            public void onResult(int coin, int silverCoin) {
                // Only the coin amount is shown; silverCoin is not used here.
                LYGameTaskManager.getInstance().showOfflineDialog(mContext, coin, false);
                // Reloading fetches the post-claim status so the summary text gains the claimed
                // marker.
                load();
            }

            @Override
            public void onError(int code, String msg) {
                LYToastUtils.show(mContext, msg);
            }
        });
    }

    // 累签天数格子：已签的天高亮
    public static class SignDayGridAdapter extends BaseViewHolderAdapter<BaseViewHolder> {
        public AchievementSignInfo info;

        public SignDayGridAdapter(Context context) {
            super(context, R.layout.ly_item_signday);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The empty anonymous body creates a holder directly around the inflated item view,
            // which the bind step treats as a TextView.
            return new BaseViewHolder(inflater.inflate(layoutId, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The item layout's root view is cast straight to TextView; the cast holds only while
            // that root is a TextView.
            TextView dayText = (TextView) holder.itemView;
            // Positions are zero-based, so with signed_days 3 the cells labelled 第1天 to 第3天 are
            // highlighted.
            boolean signed = position < info.signed_days;
            dayText.setText("第" + (position + 1) + "天");
            dayText.setBackgroundResource(signed ? R.drawable.ly_tab_selected : R.drawable.ly_tab_normal);
            // Signed cells get white text on the selected background, the rest dark grey text on
            // the normal one.
            dayText.setTextColor(signed ? 0xFFFFFFFF : 0xFF333333);
        }

        @Override
        public int getItemCount() {
            // Zero until a load supplies info, so the grid stays empty before then and
            // onBindViewHolder never reads a null info.
            return info == null ? 0 : info.days;
        }
    }
}
