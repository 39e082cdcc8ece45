package com.jalbero.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 弹框基类：子类在 customPanel() 中返回内容视图。
 * customPanel() runs inside this constructor, so subclass fields it assigns must have no
 * initializer (an initializer would run after it and overwrite the value).
 */
public abstract class LYBaseDialog extends Dialog {
    public Context mContext;
    public boolean cancelableOnTouchMenuOutside;

    /** Centered, wrapped, cancelable dialog with a fade animation and a transparent window. */
    public LYBaseDialog(Context context) {
        this(context, android.R.style.Theme_Dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, true, 0);
    }

    /**
     * @param themeRes   窗口主题
     * @param gravity    窗口位置
     * @param width      窗口及内容宽度（LayoutParams 值或像素）
     * @param height     窗口及内容高度
     * @param animType   0 无动画，其余为对话框动画
     * @param cancelable 返回键及点击窗口外是否关闭
     * @param bgColorRes 窗口背景颜色资源，0 为透明
     */
    public LYBaseDialog(Context context, int themeRes, int gravity, int width, int height, int animType,
                        boolean cancelable, int bgColorRes) {
        super(context, themeRes);
        mContext = context;
        // True regardless of the cancelable argument; setCancelableOnTouchMenuOutside(false) stops
        // taps around the panel from closing.
        cancelableOnTouchMenuOutside = true;
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before the subclass constructor body and field initializers; mContext is set above
        // so subclasses can inflate with it.
        View panel = customPanel();
        // Clicks on the panel stop there; a click on the window area around it cancels (see
        // setCancelableOnTouchMenuOutside).
        panel.setClickable(true);
        // width and height size both the content and the window.
        setContentView(panel, new ViewGroup.LayoutParams(width, height));
        Window window = getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
        if (bgColorRes != 0) {
            // bgColorRes is a resource id, not a color value.
            window.setBackgroundDrawableResource(bgColorRes);
        } else {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (animType != 0) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // Taps on the content frame outside the panel call cancel(), which also dismisses; this is
        // separate from the cancelable argument.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelableOnTouchMenuOutside) {
                    cancel();
                }
            }
        });
    }

    /** 弹框内容 */
    public abstract View customPanel();

    /** Called once each time a showing dialog is dismissed (button, back key or dismiss()). */
    public void onDismissed() {
    }

    /** 点击内容面板以外的区域是否关闭弹框 */
    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        cancelableOnTouchMenuOutside = cancelable;
    }

    @Override
    public void dismiss() {
        // Read before super.dismiss() hides the dialog; a second dismiss() on a hidden dialog then
        // skips onDismissed().
        boolean showing = isShowing();
        super.dismiss();
        if (showing) {
            onDismissed();
        }
    }
}
