package com.jalbero.tasks.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Keep;

import calmevex.utils.DateParser;

/**
 * The overloads without a time argument use Toast.LENGTH_SHORT. The int overloads take a string
 * resource id.
 */
@Keep
public class LYToastUtils {
    public static void show(Context context, String msg, int time) {
        DateParser.showToast(context, msg, time);
    }

    public static void show(Context context, int msgId, int time) {
        DateParser.showToast(context, context.getString(msgId), time);
    }

    public static void show(Context context, int msgId) {
        DateParser.showToast(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        DateParser.showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
