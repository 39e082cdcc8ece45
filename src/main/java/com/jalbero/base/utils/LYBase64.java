/*
 * Decodes a Base64 string by passing it and its flags straight to android.util.Base64.decode.
 */
package com.jalbero.base.utils;

import android.util.Base64;

/**
 * Base64，与 android.util.Base64 相同
 */
public class LYBase64 {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
