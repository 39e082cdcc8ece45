/*
 * Turns a JSON array string into a mutable list, using one shared Gson instance.
 */
package com.jalbero.base.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson 解析
 */
public class LYJson {

    private static final Gson GSON = new Gson();

    // JSON 数组 -> 可修改的 ArrayList；空串或 null 返回空列表
    public static <T> List<T> parseArray(String json, Class<T[]> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        // Gson returns null for the JSON literal null, which leaves the list empty; malformed JSON
        // throws from Gson.
        T[] array = GSON.fromJson(json, clazz);
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        return list;
    }
}
