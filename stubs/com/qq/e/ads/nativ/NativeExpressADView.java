// Stand-in for the GDT / Tencent Youlianghui ad SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A GDT express feed ad as a view: render() makes it show, window events go to the bind listener. */
public class NativeExpressADView extends TextView {
    private ViewBindStatusListener bindStatusListener;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public interface ViewBindStatusListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onStartTemporaryDetach();

        void onFinishTemporaryDetach();
    }

    public void setViewBindStatusListener(ViewBindStatusListener listener) {
        this.bindStatusListener = listener;
    }

    /**
     * Only styles this view as a blue "AD" label at once; the real view renders the fetched ad's
     * template.
     */
    public void render() {
        setText("AD");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3366CC);
        setGravity(Gravity.CENTER);
        setMinHeight(100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bindStatusListener != null) {
            bindStatusListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bindStatusListener != null) {
            bindStatusListener.onDetachedFromWindow();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (bindStatusListener != null) {
            bindStatusListener.onStartTemporaryDetach();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (bindStatusListener != null) {
            bindStatusListener.onFinishTemporaryDetach();
        }
    }
}
