/*
 * Each getter first maps a null json to its default, then uses org.json's opt methods with the
 * same default.
 */
package com.ixnevik.aidou.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 空安全的 JSON 读取: 缺少的键返回 0 / "" / 空对象 / 空数组, 从不返回 null
 */
public class JsonUtils {

    public static int getInt(JSONObject json, String key) {
        // optInt also converts numeric strings; a value that can't be converted gives 0.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null";
        // isNull is also true for a missing key.
        return json == null || json.isNull(key) ? "" : json.optString(key, "");
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        // A fresh empty object is returned each time, so writing into it changes nothing in json.
        return value == null ? new JSONObject() : value;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray value = json == null ? null : json.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }
}
