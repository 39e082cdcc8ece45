/*
 * Shows coin records in a RecyclerView. onCreateViewHolder inflates layoutId and looks up the
 * date, title and point views once per holder. onBindViewHolder fills those views from the
 * LYCoinItem at each position. Titles are URL-decoded as UTF-8, and the point text is given a sign
 * and a color based on the item's status and coin.
 */
package calmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYCoinItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

// 金币明细Adapter
public class CoinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The empty initial list is replaced by the constructor argument, which is kept by reference;
     * edits to that list show only after a notify call.
     */
    public List<LYCoinItem> coinItems = new ArrayList<>();
    public int layoutId;

    public CoinRecordAdapter(Context context, int layoutId, List<LYCoinItem> coinItems) {
        this.context = context;
        this.coinItems = coinItems;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return coinItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LYCoinItem coinItem = coinItems.get(position);
        CoinViewHolder coinViewHolder = (CoinViewHolder) holder;
        try {
            // URLDecoder turns %XX escapes and '+' into characters; for example, "a+b%21" becomes
            // "a b!". If the charset is rejected, the raw title is shown instead.
            coinViewHolder.titleText.setText(URLDecoder.decode(coinItem.title, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            coinViewHolder.titleText.setText(coinItem.title);
        }
        coinViewHolder.dateText.setText(coinItem.date);
        // Only status 1 with a positive coin shows "+coin" in red. Every other case shows a minus
        // and the absolute value: coin 50 with status 0 shows "-50", and coin 0 with status 1
        // shows "-0".
        if (coinItem.status == 1 && coinItem.coin > 0) {
            coinViewHolder.pointText.setText("+" + coinItem.coin);
            coinViewHolder.pointText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            coinViewHolder.pointText.setText("-" + Math.abs(coinItem.coin));
            coinViewHolder.pointText.setTextColor(context.getResources().getColor(R.color.blue_dark));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to resolve layout params.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        CoinViewHolder holder = new CoinViewHolder(view);
        holder.dateText = view.findViewById(R.id.tv_date);
        holder.titleText = view.findViewById(R.id.tv_name);
        holder.pointText = view.findViewById(R.id.tv_point);
        return holder;
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dateText;
        public TextView pointText;

        /**
         * The constructor is private, so only the enclosing adapter creates these holders.
         */
        private CoinViewHolder(View itemView) {
            super(itemView);
        }
    }
}
