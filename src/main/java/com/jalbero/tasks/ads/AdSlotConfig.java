/*
 * Maps an ad type to its slot id by scanning cached ad configuration JSON, expected as an object
 * whose "list" array holds entries with "type" and "id".
 */
package com.jalbero.tasks.ads;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位id查询：从缓存的广告配置（AdConfigHelper 写入的 "ly_ad_slot_json"）中按类型取广告位id
 */
public class AdSlotConfig {

    /**
     * 返回类型为 slotName 的配置项的 id；没有缓存或没有该类型时返回 ""
     */
    public static String getAdId(Context context, String slotName) {
        String adJson = LYConfigUtils.getString(context, "ly_ad_slot_json");
        if (TextUtils.isEmpty(adJson) || TextUtils.isEmpty(slotName)) {
            return "";
        }
        try {
            JSONArray list = new JSONObject(adJson).optJSONArray("list");
            if (list != null) {
                // The first matching entry wins, so
                // {"list":[{"type":"x","id":"A"},{"type":"x","id":"B"}]} yields "A"; a match
                // without "id" yields "".
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    if (obj != null && slotName.equals(obj.optString("type"))) {
                        return obj.optString("id");
                    }
                }
            }
        } catch (JSONException e) {
            LYLog.e("AdSlotConfig", "getAdId: " + e.getMessage());
        }
        return "";
    }
}
