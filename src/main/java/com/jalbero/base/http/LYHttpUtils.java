/*
 * Blocking form POST helper built on HttpURLConnection. doPostForm first resolves the target
 * through the ly.server system property, then form-encodes the parameters as UTF-8, sends them
 * with a fixed length and reads the body only on HTTP 200. Every failure, including non-200 codes
 * and thrown errors, becomes "", so callers cannot tell an empty body from a failed request. Both
 * postForm overloads end in the same code path.
 */
package com.jalbero.base.http;

import com.jalbero.base.utils.LYLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步 HTTP 请求（调用方需在子线程调用）
 * 系统属性 ly.server（如 http://127.0.0.1:8123）设置时，所有请求地址的协议和主机替换为它，路径和参数不变
 */
public class LYHttpUtils {

    private static final String TAG = "LYHttpUtils";
    /**
     * Ten seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10 * 1000;

    // 表单 POST，HTTP 200 返回响应内容，失败返回 ""
    public static String postForm(String url, HashMap<String, Object> params) {
        return doPostForm(url, params);
    }

    public static String postForm(String url, Map<String, String> params) {
        return doPostForm(url, params);
    }

    /**
     * The connection is opened per call and always disconnected in finally, whatever path returns.
     */
    private static String doPostForm(String url, Map<String, ?> params) {
        HttpURLConnection conn = null;
        try {
            // Resolved before logging so the log shows the host actually contacted.
            String target = resolveUrl(url);
            byte[] body = encodeForm(params).getBytes(StandardCharsets.UTF_8);
            LYLog.d(TAG, "postForm: " + target);
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixes Content-Length to the encoded body size; it must be set before getOutputStream
            // and avoids chunked transfer.
            conn.setFixedLengthStreamingMode(body.length);
            // The output stream is closed before getResponseCode so the request is fully sent
            // first.
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            int code = conn.getResponseCode();
            // Only 200 counts as success; 201, 204 and redirects that are not followed all return
            // "".
            if (code != HttpURLConnection.HTTP_OK) {
                LYLog.e(TAG, "postForm: http " + code + " " + target);
                return "";
            }
            try (InputStream is = conn.getInputStream()) {
                return readAll(is);
            }
        } catch (Throwable e) {
            LYLog.e(TAG, "postForm: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ly.server 设置时替换协议、主机和端口
    private static String resolveUrl(String url) throws Exception {
        // The property is read on every request, so setting or clearing it takes effect on the
        // next call.
        String server = System.getProperty("ly.server");
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        URL origin = new URL(url);
        String file = origin.getFile();
        // A URL with no path becomes "/", giving server + "/".
        if (file == null || file.isEmpty()) {
            file = "/";
        }
        server = server.trim();
        // Strips every trailing slash so joining with file never yields a double slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + file;
    }

    private static String encodeForm(Map<String, ?> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty body rather than an error.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Entries with a null key or value are skipped, and a separator is only added between
            // kept pairs, so {a="1 2", b=null} encodes as a=1+2.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values pass through String.valueOf, so Object parameters such as numbers are sent as
            // their toString; URLEncoder turns a space into '+'.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Always decoded as UTF-8, whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
