/*
 * Lists withdrawal records as coin amounts. The list and adapter are created while the panel is
 * built, and the first page of up to 50 records is requested at the same time. When the page
 * arrives, each record becomes one item added to the shared list, followed by one
 * notifyDataSetChanged. A failed load only shows a toast and leaves the list empty.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYCoinItem;
import com.jalbero.tasks.model.LYWithdrawalsInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks2.NewTaskUtils;

import java.util.ArrayList;
import java.util.List;

import calmevex.adapter.CoinRecordAdapter;

// 提现记录（withdrawals-record 第一页），每行经 CoinRecordAdapter 显示提现的金额折成的金币（扣除）
public class WithdrawDetailDialog extends LYBaseDialog {
    public static WithdrawDetailDialog instance;
    public List<LYCoinItem> coinItems;
    public CoinRecordAdapter adapter;

    public WithdrawDetailDialog(Context context) {
        super(context);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdraw_detail, null);
        coinItems = new ArrayList<>();
        // The adapter is given coinItems, so adding to that list and notifying is all the refresh
        // needs.
        adapter = new CoinRecordAdapter(mContext, R.layout.ly_item_coin_record, coinItems);
        RecyclerView recyclerView = view.findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        NewTaskUtils.getWithdrawalsRecordList(mContext, 1, 50, new LYWithdrawalsInfo.OnCallBack() {
            @Override
            public void onLoadSucceed(List<LYWithdrawalsInfo> list) {
                // coinRate is read once per load, so all rows use one rate.
                int coinRate = LYGameTaskManager.getInstance().getUserInfo().coinRate;
                for (LYWithdrawalsInfo info : list) {
                    LYCoinItem item = new LYCoinItem();
                    item.title = info.title + info.money + "元";
                    item.date = info.create_time;
                    // Yuan times coinRate, rounded; for example, money "0.3" with coinRate 10000
                    // gives 3000. A money string that is not a number throws NumberFormatException
                    // here.
                    item.coin = Math.round(Float.parseFloat(info.money) * coinRate);
                    coinItems.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFail(int code, String msg) {
                LYToastUtils.show(mContext, msg);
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
}
