/*
 * Computes MD5 digests of text, encoded as UTF-8, or of raw bytes, and renders them as 32
 * lowercase hex characters; the string overload feeds the byte overload.
 */
package com.jalbero.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5，小写十六进制
 */
public class LYMd5 {

    public static String md5(String str) {
        if (str == null) {
            // Null hashes the same as the empty string.
            str = "";
        }
        return md5(str.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xF drops sign extension, so byte -1 (0xFF) yields "ff", high
                // nibble first.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
