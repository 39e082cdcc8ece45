/*
 * Stores the game's music and sound switches as "true" or "false" strings in config and reads them
 * back into a map keyed "music" and "sound". A key with no stored value, or with the empty string
 * clearAll writes, is left out of the map. Boolean.valueOf gives true only for the text "true" in
 * any letter case, so any other stored text reads as off.
 */
package com.jalbero.tasks.handler;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalbero.base.utils.LYConfigUtils;

import java.util.HashMap;

/**
 *
 * describe : 游戏音乐（"music"）、音效（"sound"）开关。没设置过的开关不在表里，设置页按开启显示
 */
@Keep
public class GameSetting {

    public static HashMap<String, Boolean> getMusicEnable(Context context) {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        for (String key : new String[]{"music", "sound"}) {
            String value = LYConfigUtils.getString(context, key);
            if (!TextUtils.isEmpty(value)) {
                hashMap.put(key, Boolean.valueOf(value));
            }
        }
        return hashMap;
    }

    public static void setMusicEnable(Context context, String key, boolean enabled) {
        LYConfigUtils.setString(context, key, String.valueOf(enabled));
    }

    public static void clearAll(Context context) {
        LYConfigUtils.setString(context, "music", "");
        LYConfigUtils.setString(context, "sound", "");
    }
}
