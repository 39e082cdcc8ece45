/*
 * Reads a raw resource fully into memory in 1 KB chunks and decodes it as UTF-8, returning "" when
 * opening or reading throws.
 */
package calmevex.utils;

import android.content.Context;

import com.jalbero.base.utils.LYLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 res/raw 下的文本资源
 */
public class RawResourceUtils {

    // 读取失败返回 ""
    public static String readRaw(Context context, int rawResId) {
        try (InputStream is = context.getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Trimming drops leading and trailing whitespace, including a final newline in the
            // resource file.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            // Every exception, including a missing resource id, is logged and turned into the
            // empty string.
            LYLog.e("RawResourceUtils", "readRaw: " + e);
            return "";
        }
    }
}
