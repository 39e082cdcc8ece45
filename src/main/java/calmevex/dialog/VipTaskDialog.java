/*
 * Shows a cash task and submits it to the server. open replaces any earlier instance and stores
 * the request code, task and callback. It then shows either the reward with count/max or, when
 * there is no task, a plain hint with the submit button hidden. submit builds one listener that
 * toasts the outcome, refreshes the user cache and closes the dialog on success, and forwards a
 * code and message to any callback. ext tasks go through a separate request that also carries the
 * ad type.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import calmevex.callback.TaskCallback;
import calmevex.request.SubmitExtVipTaskRequest;
import calmevex.request.SubmitVipTaskRequest;

// 现金（VIP）任务（requestCode：3 绑定提示，4 现金任务，5 奖品）
public class VipTaskDialog extends LYBaseDialog {
    public static VipTaskDialog instance;
    public int requestCode;
    public LYVipTaskInfo vipTaskInfo;
    public TaskCallback callback;
    public TextView infoText;
    public View submitButton;

    public VipTaskDialog(Context context) {
        super(context);
    }

    public static void open(Context context, TaskCallback callback, int requestCode) {
        // Null task info takes the hint-only branch of open.
        open(context, callback, null, requestCode);
    }

    public static void open(Context context, TaskCallback callback, LYVipTaskInfo vipTaskInfo, int requestCode) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new VipTaskDialog(context);
        instance.requestCode = requestCode;
        instance.vipTaskInfo = vipTaskInfo;
        instance.callback = callback;
        if (vipTaskInfo != null) {
            // For example, count 1 and max 5 show as （1/5） after the reward.
            instance.infoText.setText("完成任务奖励" + vipTaskInfo.reward + "（" + vipTaskInfo.count + "/" + vipTaskInfo.max + "）");
        } else {
            // 没有任务时只是提示
            instance.infoText.setText("完成任务领取现金奖励");
            // Hiding submit keeps its click handler from calling submit with null info, which
            // would throw NullPointerException on info.ext.
            instance.submitButton.setVisibility(View.GONE);
        }
        instance.show();
    }

    /**
     * 提交现金任务（info.ext 时为附加任务）；结果 toast 并交给 callback，完成后刷新用户金币并关闭 dialog
     */
    public static void submit(final LYBaseDialog dialog, final LYVipTaskInfo info, final TaskCallback callback) {
        // Only mContext is read from the dialog, so any LYBaseDialog can submit and be closed by
        // the result.
        final Context context = dialog.mContext;
        LYBaseRequest.RequestListener listener = new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                // The same msg goes to the toast and to the callback: the reward text on success,
                // the server message otherwise.
                String msg = response.isSuccess() ? "任务完成，" + info.reward + "元奖励已到账" : response.getMsg();
                LYToastUtils.show(context, msg);
                // On failure the dialog stays open so the user can retry; the user cache is
                // refreshed with no listener.
                if (response.isSuccess()) {
                    new LYUserCacheUtils(context).refresh(null);
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onResult(response.getResultCode(), msg);
                }
            }

            @Override
            public void onError(Exception error) {
                LYToastUtils.show(context, "网络异常，请稍后");
                if (callback != null) {
                    // Network failures report a fixed 500 and never dismiss the dialog.
                    callback.onResult(500, "网络异常，请稍后");
                }
            }
        };
        String token = LYGameTaskManager.getInstance().getUserInfo().token;
        // The ext request also sends ad_type, while the plain request sends only token, reward and
        // ad_platform.
        if (info.ext) {
            SubmitExtVipTaskRequest.Builder builder = new SubmitExtVipTaskRequest.Builder(context);
            builder.token = token;
            builder.taskReward = info.reward;
            builder.adPlatform = info.ad_platform;
            builder.adType = info.ad_type;
            new SubmitExtVipTaskRequest(context, builder).request(listener);
        } else {
            new SubmitVipTaskRequest.Builder(context).setToken(token).setTaskReward(info.reward)
                    .setAdPlatform(info.ad_platform).build().request(listener);
        }
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_vip_task, null);
        infoText = view.findViewById(R.id.tv_task_info);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(VipTaskDialog.this, vipTaskInfo, callback);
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
