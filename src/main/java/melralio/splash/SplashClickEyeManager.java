/*
 * Shrinks a splash ad view by animation into a small floating box near a bottom corner, then moves
 * it into the content view. A lazily created shared instance holds the target size, margins,
 * alignment and duration, set from the screen in the constructor and from the ad's own size
 * through updateSize. startClickEye scales and moves the view inside its splash container; when
 * the animation ends it resets the view, wraps it in a new FrameLayout of the target size and
 * places that at the same spot in the content view. The callback hears of start and end.
 */
package melralio.splash;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;

/**
 * 开屏透出管理类
 */

public class SplashClickEyeManager {
    public static volatile SplashClickEyeManager instance;

    public View clickEyeView;
    public int duration; //动画的执行时间
    public int alignMode;//view的对齐方式
    public int marginX;//view水平外边距
    public int marginY;//view底部外边距
    public int[] location = new int[2];
    public int fallbackWidth;//容器的默认宽度
    public int fallbackHeight;//容器的默认高度
    public TTSplashAd splashAd;
    public int splashWidth;//透出View的宽度
    public int splashHeight;//透出view的高度
    public boolean animating = false;
    public boolean supportClickEye;//广告是否支持点睛

    /**
     * If no context is available, every size, margin and the duration stay zero.
     */
    public SplashClickEyeManager() {
        Context context = LYAdManagerFactory.getLYAdManager().getContext();
        if (context != null) {
            updateSize(context);
            marginX = LYDeviceUtils.dip2px(context, 16);
            marginY = LYDeviceUtils.dip2px(context, 100);
            alignMode = 1;
            duration = 300;
        }
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance even when several
     * threads call at once.
     */
    public static SplashClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (instance == null) {
                    instance = new SplashClickEyeManager();
                }
            }
        }
        return instance;
    }

    public final void updateSize(Context context) {
        // With splashAd unset, as it is during construction, the fallback branch sizes the box
        // from the shorter screen side.
        int shortSide = Math.min(LYDeviceUtils.getDeviceHeight(context), LYDeviceUtils.getDeviceWidth(context));

        if (splashAd != null && splashAd.getSplashClickEyeSizeToDp() != null) {
            splashWidth = LYDeviceUtils.dip2px(context, splashAd.getSplashClickEyeSizeToDp()[0]);
            splashHeight = LYDeviceUtils.dip2px(context, splashAd.getSplashClickEyeSizeToDp()[1]);
        } else {
            splashWidth = Math.round(shortSide * 0.3f);//设置为屏幕短边的30%
            // Integer arithmetic runs before the rounding, e.g. a 1000px short side gives width
            // 300 and height 300*16/9 = 533.
            splashHeight = Math.round(splashWidth * 16 / 9);//设置为9:16的宽高比
        }
    }
    /**
     * 开始透出动画
     *
     * @param splashView
     * @param splashContainer
     * @param contentView
     * @param callback
     */
    public ViewGroup startClickEye(final View splashView, final ViewGroup splashContainer, final ViewGroup contentView,final AnimationCallback callback) {
        // Only splashView and contentView are checked; the container is used unchecked below.
        if (splashView == null || contentView == null) {
            return null;
        }
        final int[] screenLocation = new int[2];
        splashView.getLocationOnScreen(screenLocation);//获取在屏幕上的绝对坐标
        final Context context = contentView.getContext();
        //开屏view的大小
        final int splashViewWidth = splashView.getWidth();
        final int splashViewHeight = splashView.getHeight();
        //开屏容器的大小
        int containerWidth = splashContainer.getWidth();
        int containerHeight = splashContainer.getHeight();
        // A container not yet laid out reports zero, so the preset fallback size is used instead.
        if (containerWidth == 0) {
            containerWidth = fallbackWidth;
        }
        if (containerHeight == 0) {
            containerHeight = fallbackHeight;
        }
        // Scale factors map the full view onto the target box, e.g. 324 / 1080 = 0.3.
        final float widthScale = (float) splashWidth / splashViewWidth;
        final float heightScale = (float) splashHeight / splashViewHeight;
        //动画的终点是x点y点
        final float targetX = alignMode == 0 ? marginX : containerWidth - marginX - splashWidth;
        final float targetY = containerHeight - marginY - splashHeight;
        // The view is re-added at its original size so the animated x and y are measured inside
        // splashContainer.
        removeFromParent(splashView);
        //以开屏view原大小加入开屏容器
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(splashViewWidth, splashViewHeight);
        splashContainer.addView(splashView, frameParams);
        final FrameLayout eyeContainer = new FrameLayout(context);
        //以左上角为缩放中心
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        //开始动画更改目标状态
        splashView.animate().scaleX(widthScale).scaleY(heightScale).x(targetX).y(targetY).setInterpolator(new OvershootInterpolator(0)).setDuration(duration).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.animationStart(duration);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale and position are reset because the view now fills eyeContainer, which
                // itself has the target size.
                removeFromParent(splashView);
                splashView.setScaleX(1);
                splashView.setScaleY(1);
                splashView.setX(0);
                splashView.setY(0);
                //计算相对于新父容器contentView的坐标
                final int[] contentLocation = new int[2];
                contentView.getLocationOnScreen(contentLocation);
                // The target is shifted by the splash view's original screen position minus the
                // content view's, e.g. 708 + 0 - 0 = 708.
                float finalTargetX = targetX - contentLocation[0] + screenLocation[0];
                float finalTargetY = targetY - contentLocation[1] + screenLocation[1];
                //透出容器添加splashView
                eyeContainer.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(splashWidth, splashHeight);
                //contentView添加透出容器
                contentView.addView(eyeContainer, layoutParams);
                eyeContainer.setTranslationX(finalTargetX);
                eyeContainer.setTranslationY(finalTargetY);
                if (callback != null) {
                    callback.animationEnd();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The returned container stays empty and detached until the animation ends.
        return eyeContainer;
    }

    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // Views with no parent, or a parent that is not a ViewGroup, are left as they are.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * 透出动画相关监听
     */
    public interface AnimationCallback {
        /**
         * Receives the animation length in milliseconds.
         */
        void animationStart(int animDuration);

        void animationEnd();
    }
}
