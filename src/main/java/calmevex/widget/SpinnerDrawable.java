/*
 * Draws a spinner of 12 rounded petals around the center, each more opaque than the one before,
 * and turns it in 30-degree steps. The constructor builds a ValueAnimator running from 30 to 3600
 * over ten seconds, repeating forever. LoadingUpdateListener snaps each value into angle and
 * invalidates, and draw rotates the canvas by angle before painting. start and stop act only when
 * the running state differs.
 */
package calmevex.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SpinnerDrawable extends Drawable implements Animatable {
    public int angle=0;
    public Paint paint;
    public Path petalPath;
    public ValueAnimator animator;
    public int alpha = 255;


    public SpinnerDrawable() {
        super();
        this.petalPath= new Path();
        this.paint=new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(0xFFAAAAAA);

        // 3600 degrees over 10000 ms with a linear interpolator is ten turns, or one turn per
        // second.
        animator=ValueAnimator.ofInt(30,360*10);
        animator.addUpdateListener(new LoadingUpdateListener(this));
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

    }

    public void setPaintColor(int color) {
        this.paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = this.getBounds();
        int width = bounds.width();
        int height = bounds.height();
        canvas.save();
        canvas.rotate(angle, width / 2, height / 2);
        // Example: a 100px-wide bounds gives a 5px petal width, and bounds under 20px wide still
        // get 1px.
        int petalWidth = Math.max(1, width / 20);// 花瓣宽度
        for (int i = 0; i < 12; i++) {
            petalPath.reset();
            // With width 100 and petal width 5, the circles sit at x=95 and x=75 with a rectangle
            // between them, so the petal spans x=70 to 100.
            petalPath.addCircle(width - petalWidth, height / 2, petalWidth, Path.Direction.CW);// 添加圆,花瓣的最右边部分
            petalPath.addRect(width - 5 * petalWidth, height / 2 - petalWidth, width - petalWidth, height / 2 + petalWidth, Path.Direction.CW);// 添加矩形，花瓣中间部分
            petalPath.addCircle(width - 5 * petalWidth, height / 2, petalWidth, Path.Direction.CW);// 添加圆，花瓣最左边部分
            // Alpha rises with i, scaled by the drawable's alpha. For example, i=0 gives 68 and
            // i=11 gives 255 at full alpha.
            paint.setAlpha((4 + i) * 17 * alpha / 255);
            // The canvas is rotated before each draw, so the first petal appears at angle+30 and
            // the twelfth at angle+360.
            canvas.rotate(30f, width / 2, height / 2);// 画布每次旋转30°，转12次画12个花瓣
            canvas.drawPath(petalPath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
    @Override
    public void start() {
        // The check keeps a running spinner from restarting at 30 degrees.
        if(!isRunning()) {

            animator.start();
        }
    }
    @Override
    public void stop() {
        if(isRunning()) {

            animator.cancel();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The stored alpha scales the petal alphas on the next draw; this method does not call
        // invalidateSelf.
        this.alpha = alpha;
    }

    @Override
    public int getOpacity() {
        // Petals are drawn with partial alpha over a clear background.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
