/*
 * Lets the user withdraw coins at a chosen tier. The panel shows the balance at once, then fetches
 * the tiers and adds one button per tier. A click runs withdraw, which checks the tier's video
 * coin need against the user's video coins. A shortfall opens the cash dialog with the missing
 * amount. Otherwise the withdrawal is sent and the balance is redrawn twice, once from local user
 * info and again after the user cache refresh.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.jalbero.tasks2.NewTaskUtils;
import com.jalbero.tasks2.impl.OnCoinCallback;
import com.jalbero.tasks2.model.CoinWithdrawalsItem;

import java.util.List;

// 提现：显示金币余额和提现档位（coin-withdrawals-list），点击档位提现；视频币不够时弹出还需多少。关闭调用 Callback.onClose
public class WithdrawDialog extends LYBaseDialog {
    public static WithdrawDialog instance;
    public boolean selfMode;
    public Callback callback;
    public TextView coinText;
    public LinearLayout optionLayout;

    public WithdrawDialog(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdraw, null);
        coinText = view.findViewById(R.id.tv_coin);
        optionLayout = view.findViewById(R.id.ll_options);
        showBalance();
        NewTaskUtils.getCoinWithdrawalsList(mContext, new CoinWithdrawalsItem.OnCallBack() {
            @Override
            public void onLoadSucceed(List<CoinWithdrawalsItem> list) {
                for (final CoinWithdrawalsItem item : list) {
                    // Inflated against optionLayout for its layout params but not attached, since
                    // addView below attaches it.
                    Button button = (Button) LayoutInflater.from(mContext).inflate(R.layout.ly_item_withdraw_option, optionLayout, false);
                    button.setText(item.money + "元（" + item.coin + "金币）");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            withdraw(item);
                        }
                    });
                    optionLayout.addView(button);
                }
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

    public void showBalance() {
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        // coinChangeYuan converts the coin count into the yuan estimate shown after 约.
        coinText.setText("当前金币" + userInfo.coin + "，约" + LYGameTaskManager.coinChangeYuan(userInfo.coin) + "元\n视频币" + userInfo.video_coin);
    }

    // 档位按金额对应特殊档位或当前可用档位，所需视频币不够时提示还需多少
    public void withdraw(CoinWithdrawalsItem item) {
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        LYGameAmountInfo amountInfo = manager.getSpecialAmountInfo();
        // The special tier is used only when its money equals this item's; otherwise the available
        // tier is tried.
        if (amountInfo == null || !item.money.equals(amountInfo.money)) {
            amountInfo = manager.getAvailableAmountInfo();
        }
        // A tier that matches neither gets need 0 and goes straight to the request. For example,
        // need 5 with 3 video coins asks for 2 more.
        int need = amountInfo != null && item.money.equals(amountInfo.money) ? amountInfo.videoCoinNeed : 0;
        int videoCoin = manager.getUserInfo().video_coin;
        if (videoCoin < need) {
            manager.showCashDialog(mContext, true, need - videoCoin, null);
            return;
        }
        NewTaskUtils.coinWithdrawals(mContext, item, new OnCoinCallback() {
            @Override
            public void onResult(int coin, int silverCoin) {
                LYToastUtils.show(mContext, "提现成功");
                // The first redraw uses local user info at once. The refreshed one follows when
                // the cache reload succeeds, and a failed reload leaves the first in place.
                showBalance();
                // 视频币和档位剩余次数以服务器为准
                new LYUserCacheUtils(mContext).refresh(new OnSucceedListener() {
                    @Override
                    public void onSucceed() {
                        showBalance();
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LYToastUtils.show(mContext, msg);
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Called on each dismissal, including the close button, so callers learn the dialog is
        // gone.
        if (callback != null) {
            callback.onClose();
        }
    }

    public interface Callback {
        void onClose();
    }
}
