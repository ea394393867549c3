/*
 * Null-tolerant readers: a null object gives the default, and the string reader also maps a JSON
 * null to the default.
 */
package com.lz.localgamezylfg.utils;

import org.json.JSONObject;

public class JsonUtil {
    public static int getIntInJson(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static String getStringInJson(JSONObject json, String key, String def) {
        return json == null || json.isNull(key) ? def : json.optString(key, def);
    }
}
