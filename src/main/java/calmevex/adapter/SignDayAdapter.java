/*
 * Shows up to nine sign-in days in a RecyclerView, each with its day number, reward amount and an
 * icon that depends on whether the day is signed. setDays replaces the list and clears
 * highlightPosition. The first unsigned position bound after that becomes highlightPosition and is
 * colored red. Later binds keep that position highlighted and leave other unsigned days dark. Each
 * row is sized to one seventh of the parent's measured width.
 */
package calmevex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.adapter.layoutmanager.PathRecyclerView;
import com.jalbero.tasks.model.LYSignDay;

import java.util.ArrayList;
import java.util.List;

// 签到天数Adapter
public class SignDayAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts empty, so getItemCount is 0 until setDays supplies a list; setDays swaps the
     * reference rather than copying.
     */
    public List<LYSignDay> signDays = new ArrayList<>();

    /**
     * Resetting highlightPosition lets the first unsigned day be highlighted again after the data
     * changes.
     */
    public void setDays(List<LYSignDay> signDays) {
        this.signDays = signDays;
        highlightPosition = -1;
        notifyDataSetChanged();
    }

    public SignDayAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // The count is capped at 9 even when more days are supplied; for example, 12 days shows
        // only days 1 to 9.
        return Math.min(9, signDays.size());
    }

    /**
     * 高亮显示第一个未签到的Item
     */
    public int highlightPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SignDayViewHolder signDayHolder = (SignDayViewHolder) holder;
        // The label comes from the position, not the data, so position 0 always reads "1天".
        signDayHolder.dayText.setText((position + 1) + "天");
        signDayHolder.coinText.setText(signDays.get(position).money + "元 ");
        if (signDays.get(position).isSign) {
            // 已签到
            signDayHolder.coinText.setTextColor(Color.parseColor("#808080"));
            signDayHolder.awardIcon.setBackgroundResource(R.drawable.ic_sign_crash_open);
        } else {
            // A recycled row gets the unsigned look back; highlightPosition keeps the highlighted
            // position, so that day stays highlighted when it is bound again.
            signDayHolder.awardIcon.setBackgroundResource(R.drawable.ly_sign_award);
            signDayHolder.coinText.setTextColor(context.getResources().getColor(R.color.ly_text_dark));
            // Example after a reset: binding position 0 (signed), then 1 (unsigned), then 2
            // (unsigned) sets highlightPosition to 1 and makes it red, while position 2 stays
            // dark.
            if (highlightPosition == -1 || highlightPosition == position) {
                highlightPosition = position;
                signDayHolder.coinText.setTextColor(0xFFFF0000);
            }
        }
    }

    public class SignDayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public TextView coinText;
        public ImageView awardIcon;

        public SignDayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_sign_days);
            coinText = itemView.findViewById(R.id.tv_sign_coin);
            awardIcon = itemView.findViewById(R.id.iv_sign_award);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ly_item_daily_sign_clear, parent, false);
        RecyclerView.ViewHolder viewHolder = new SignDayViewHolder(view);
        // Row width is the parent's measured width divided by 7 using integer division; for
        // example, a 700px parent gives 100px rows.
        viewHolder.itemView.getLayoutParams().width = parent.getMeasuredWidth() / 7;
        return viewHolder;
    }

    public SignDayAdapter(Context context, PathRecyclerView recyclerView) {
        this.context = context;
    }
}
