/*
 * Callback for download-type ads, reporting the finished download and the later install by file
 * name and app name.
 */
package com.jalbero.ads.impl;

import androidx.annotation.Keep;

/**
 * 下载类广告的下载完成和安装回调
 */
@Keep
public interface LYTTAppDownloadListener {
    void onDownloadFinished(String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
