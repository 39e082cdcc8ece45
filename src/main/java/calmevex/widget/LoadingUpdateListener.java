/*
 * Snaps each animator frame value down to a multiple of 30 degrees, stores it in the
 * SpinnerDrawable and invalidates it, so the spinner turns in 12 discrete steps.
 */
package calmevex.widget;

import android.animation.ValueAnimator;

public class  LoadingUpdateListener  implements  ValueAnimator.AnimatorUpdateListener{
    public  final SpinnerDrawable drawable;

    public  LoadingUpdateListener(SpinnerDrawable drawable)
    {
        this.drawable=drawable;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int angle= (int) animation.getAnimatedValue();
        // Integer division rounds down; for example, 359 becomes 330 and 59 becomes 30.
        angle=angle/30*30;//角度转换成步进360/12=30
        drawable.angle=angle;
        drawable.invalidateSelf();
    }
}
