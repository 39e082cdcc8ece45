/*
 * A consent dialog that shows the notice text, with the two title phrases as tappable spans that
 * open the agreement and the privacy pages. Every cancel path is switched off, so only the OK or
 * cancel button can close it. A tap first records which button was pressed, then dismisses the
 * dialog. onDismissed reads that record, calls the matching listener method, and then clears it.
 * Both buttons dismiss the dialog, and the caller learns the choice only through the listener
 * after the dialog has closed.
 */
package org.cocos2dx.javascript.permissions;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.gxhncy.R;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.utils.LYTextColorUtils;

/**
 * @describe 授权管理弹框
 */

public class PermissionTipsDialog extends LYBaseDialog implements View.OnClickListener{
    private TextView tv_content;
    /**
     * Holds the tapped button between onClick and onDismissed. It is null at all other times.
     */
    private View clickedButton;
    private OnButtonClickListener onButtonClickListener;
    public PermissionTipsDialog(Context context,OnButtonClickListener onButtonClickListener) {
        // Centres the dialog, sizes it to wrap its content, and uses a translucent background
        // colour.
        super(context, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);
        this.onButtonClickListener=onButtonClickListener;
        //设置沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, lets the window draw behind the status bar and makes the status
            // bar transparent.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            // The guard is needed because this lookup can return null when the view is not yet in
            // the window.
            View view = findViewById(R.id.root_layout);
            if (view != null) {
                view.setFitsSystemWindows(false);
            }
        }
        // Switching off all three cancel routes leaves the two buttons as the only way to close
        // the dialog.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission_tips, null);
        // This id comes from a different R class, so the inflated layout must contain a view with
        // that id.
        tv_content= view.findViewById(com.jalbero.ads.R.id.tv_content);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        String content="亲爱的用户，感谢你使用本软件。" + "\n" +
                "我们依据最新的监管要求制定了《用户协议》与《隐私政策》，请您仔细阅读：" + "\n" +
                "1. 为向您提供软件的账户功能，我们会收集和使用必要的设备IMEI等信息；" + "\n" +
                "2. 基于您的授权，我们可能会获取那你的位置等信息，您有权拒绝或取消授权；" + "\n" +
                "3. 我们会采用先进的加密方式保护您的信息安全，并承诺绝不滥用；" + "\n" +
                "4. 未经您授权，我们不会向第三方提供您的信息；" + "\n" +
                "5. 您可点击上方的用户协议和隐私政策查看完整版；";
        // Both title phrases are six characters long, which is where startIndex+6 comes from. If
        // either phrase in content is changed, these literals and the offset must change with it.
        int startIndex=content.indexOf("《用户协议》");
        SpannableString spannableString = new SpannableString(content);
        int color=mContext.getResources().getColor(R.color.yellow);
        spannableString= LYTextColorUtils.setSpan(mContext,spannableString,true,color,startIndex,startIndex+6, 14, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户协议
                LYGameTaskManager.showProtocol(mContext);
            }
        });
        // startIndex is reused for the second phrase. setSpan returns the span string, which is
        // assigned back so the first span is kept.
        startIndex=content.indexOf("《隐私政策》");
        spannableString= LYTextColorUtils.setSpan(mContext,spannableString,true,color,startIndex,startIndex+6, 14, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私政策
                LYGameTaskManager.showPrivacy(mContext);
            }
        });

        tv_content.setText(spannableString);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onClick(View v) {
        // The button is stored before dismiss() because onDismissed runs after this, and it needs
        // to know which button closed the dialog.
        this.clickedButton=v;
        dismiss();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // clickedButton stays null when the dialog closes some other way, and then neither listener method
        // is called.
        if(clickedButton!=null){
            if(R.id.btn_ok==clickedButton.getId()){
                onButtonClickListener.onOkClick();
            }else if(R.id.btn_cancel==clickedButton.getId()){
                onButtonClickListener.onCancelClick();
            }
        }
        // Clearing the field stops a later dismissal from repeating the last button's callback.
        clickedButton=null;
    }

    /**
     * At most one of these methods is called each time the dialog closes.
     */
    public interface OnButtonClickListener{
        void onOkClick();

        void onCancelClick();
    }
}
