/*
 * Lazily creates one shared LYAdManager and hands it out through static methods. The shorter
 * overloads fill in an empty channel and debug off, then call the four-argument form, which is
 * synchronized so that only one instance is ever built.
 */
package com.jalbero.ads;

import android.content.Context;

import androidx.annotation.Keep;

import com.jalbero.base.utils.LYLog;

/**
 * 广告对外的接口类，负责创建控制广告的核心类
 */
@Keep
public final class LYAdManagerFactory {
    /**
     * Null until the first getInstance call; getLYAdManager returns it without creating it.
     */
    public static LYAdManager lyAdManager;

    public static LYAdManager getLYAdManager() {
        return lyAdManager;
    }

    public static synchronized LYAdManager getInstance(Context context, String appChannel) {
        return getInstance(context, appChannel, "", false);
    }

    public static synchronized LYAdManager getInstance(Context context, String appChannel, String channel) {
        return getInstance(context, appChannel, channel, false);
    }

    public static synchronized LYAdManager getInstance(Context context, String appChannel, boolean isDebug) {
        return getInstance(context, appChannel, "", isDebug);
    }

    /**
     * The arguments of the first call fix the context and channels for good. Later calls ignore
     * them but still overwrite LYLog.EnableLog with isDebug.
     */
    public static synchronized LYAdManager getInstance(Context context, String appChannel, String channel, boolean isDebug) {
        LYLog.EnableLog = isDebug;
        if (lyAdManager == null) {
            lyAdManager = new LYAdManager(context, appChannel, channel);
        }
        return lyAdManager;
    }

}
