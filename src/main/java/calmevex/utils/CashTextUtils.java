/*
 * Static helpers that build strings from StringBuilders, send a broadcast, sort keys and fill a
 * request map with an MD5 signature plus the channel and app id taken from LYGameTaskManager.
 * Several methods append to the builder they are given, so the caller's builder keeps the added
 * text.
 */
package calmevex.utils;

import android.content.Context;
import android.content.Intent;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 字符串拼接、广播和请求签名的工具方法
 */
public class CashTextUtils {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    // 追加用户 id，返回整串（任务单号）
    public static String appendToString(StringBuilder builder, String userId) {
        return builder.append(userId).toString();
    }

    public static String build(StringBuilder builder) {
        return builder.toString();
    }

    public static void appendAndLog(StringBuilder builder, String tail, String tag) {
        // The tail stays appended to builder after logging, so a second call on the same builder
        // logs both tails.
        LYLog.d(tag, builder.append(tail).toString());
    }

    // 普通广播，接收方用 registerReceiver 注册
    public static void sendBroadcast(String action, Context context) {
        context.sendBroadcast(new Intent(action));
    }

    public static String concat4(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concat5(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    // 按 key 排序
    public static List<String> sortedKeys(Set<String> keys) {
        // Copies into a new list so the set itself is not reordered; natural String order is
        // case-sensitive, e.g. [b, A, a] becomes [A, a, b].
        List<String> list = new ArrayList<>(keys);
        Collections.sort(list);
        return list;
    }

    // 打印 prefix + key，返回 map.get(mapKey)
    public static String logAndGet(String prefix, String key, String tag, HashMap<String, String> map, String mapKey) {
        LYLog.v(tag, prefix + key);
        return map.get(mapKey);
    }

    /**
     * 打印 prefix + text，把 md5(toSign) 写入 map[signKey]、渠道写入 map[channelKey]，返回 app_id
     */
    public static String logAndSign(String prefix, String text, String tag, String toSign,
                                    HashMap<String, String> map, String signKey, String channelKey) {
        LYLog.v(tag, prefix + text);
        // The signature is stored before the channel, both puts overwrite any existing entry, and
        // the app id is returned rather than written into the map.
        map.put(signKey, LYMd5.md5(toSign));
        map.put(channelKey, LYGameTaskManager.getInstance().getChannel());
        return LYGameTaskManager.getInstance().getAppId();
    }

    // 签名 key：md5(seed + 包名)
    public static String buildSignKey(Context context, String seed) {
        // The package name goes after the seed, so one seed gives a different key in each app
        // package.
        return LYMd5.md5(seed + context.getPackageName());
    }
}
