/*
 * Forwards text or a string resource id to ToastUtils.showToast, using Toast.LENGTH_SHORT when no
 * duration is given.
 */
package com.jalbero.tasks.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Keep;

import calmevex.utils.ToastUtils;

@Keep
public class LYToastUtils {
    public static void show(Context context, String msg, int time) {
        ToastUtils.showToast(context, msg, time);
    }

    public static void show(Context context, int msgId, int time) {
        // Resource ids are resolved with context.getString, which throws
        // Resources.NotFoundException for an unknown id.
        ToastUtils.showToast(context, context.getString(msgId), time);
    }

    public static void show(Context context, int msgId) {
        ToastUtils.showToast(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
