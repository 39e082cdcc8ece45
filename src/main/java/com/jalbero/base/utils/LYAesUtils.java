/*
 * AES in CBC mode with PKCS5 padding, using a fixed 16-byte key and IV, so AES-128; ciphertext is
 * carried as Base64 without line breaks. encrypt and decrypt each build a fresh Cipher through
 * cipher(mode) and turn any failure into "".
 */
package com.jalbero.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，密文为 Base64(NO_WRAP) 文本
 */
public class LYAesUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    // 16 字节密钥与向量
    private static final String KEY = "ly8Jalbero2Gxhnc";
    private static final String IV = "0102030405060708";

    public static String encrypt(String content) {
        // Only null short-circuits; an empty string is still encrypted and yields one full padding
        // block.
        if (content == null) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LYLog.e("LYAesUtils", "encrypt: " + e.getMessage());
            return "";
        }
    }

    // 解密失败返回 ""
    public static String decrypt(String content) {
        // Null and empty input both return "" without touching the cipher.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE);
            byte[] out = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LYLog.e("LYAesUtils", "decrypt: " + e.getMessage());
            return "";
        }
    }

    /**
     * A new Cipher per call means concurrent callers never share cipher state.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        cipher.init(mode, key, new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
