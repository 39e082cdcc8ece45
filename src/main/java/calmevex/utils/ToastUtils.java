/*
 * Shows a Toast built from the given context, text and duration.
 */
package calmevex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具（LYToastUtils 调用）
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
