/*
 * A GroMore native ad view that records where the latest touch went down and where it was lifted,
 * then passes every event to the parent view unchanged. The four coordinates are relative to this
 * view, stay at 0 until the first gesture, and are overwritten by each new gesture.
 */
package com.jalbero.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.format.TTNativeAdView;

/**
 * 记录融合广告视图的按下和抬起坐标
 */
public final class AdGromoreViewContainer extends TTNativeAdView {
    public float downX, downY;
    public float upX, upY;
    public AdGromoreViewContainer(Context context) {
        super(context);
    }

    public AdGromoreViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGromoreViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked, so a second finger's pointer-down or pointer-up matches neither
        // case and leaves the stored values alone.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=ev.getX();
                downY=ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX=ev.getX();
                upY=ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
