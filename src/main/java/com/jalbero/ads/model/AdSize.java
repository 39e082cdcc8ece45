/*
 * Mutable width and height pair, in dp, describing the requested feed ad size.
 */
package com.jalbero.ads.model;

import androidx.annotation.Keep;

/**
 * 请求的信息流广告尺寸，单位dp
 */
@Keep
public class AdSize {
    public int width;
    public int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
