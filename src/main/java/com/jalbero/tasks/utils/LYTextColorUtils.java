/*
 * Styles one character range of a SpannableString in place. A ClickableSpan sets the color and
 * underline and forwards taps to the listener, and an AbsoluteSizeSpan sets the text size in sp.
 * The same object is returned, so calls can be chained on it. Taps reach the span only when the
 * TextView uses LinkMovementMethod.
 */
package com.jalbero.tasks.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.Keep;

/**
 * 文字片段的颜色、字号（sp）和点击
 */
@Keep
public class LYTextColorUtils {

    public static SpannableString setSpan(Context context, SpannableString spannableString, final boolean underline, final int color,
                                          int start, int end, int textSize, final View.OnClickListener listener) {
        // Both spans are exclusive at each end, so text inserted later at start or end stays
        // unstyled.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // listener must be non-null, because it is invoked without a check when the span
                // is tapped.
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // true makes textSize count in sp, so a size of 14 scales with the user's font setting.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
