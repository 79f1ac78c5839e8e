/*
 * Builds JSON results for reporting. Error results are error_code and error_msg pairs, with
 * error_code always stored as a string and Intent extras merged in. mapToJson flattens a map into
 * a JSON string. parseJson turns malformed or empty input into null instead of throwing.
 */
package com.qihoo.obfuscate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String buildErrorFromIntent(int errCode, String errMsg, Intent data) {
        Map map = new HashMap();
        map.put("error_code", String.valueOf(errCode));
        map.put("error_msg", errMsg);
        Bundle bundle = data.getExtras();
        Object[] objs = bundle.keySet().toArray();
        for (int i = 0; i < objs.length; i++) {
            String beanKey = objs[i].toString();
            // Each extra is stringified, so a null value becomes "null"; an extra keyed error_code
            // or error_msg overwrites the entries put above.
            map.put(beanKey, String.valueOf(bundle.get(beanKey)));
        }
        return mapToJson(map);
    }

    public static String mapToJson(Map map) {
        JSONObject jsonObj = new JSONObject();
        if (map != null) {
            try {
                if (!map.isEmpty()) {
                    // A non-String key throws ClassCastException, caught below, which stops the
                    // loop and keeps only the entries already added.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (entry != null) {
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            // Entries with a null or empty key are skipped.
                            if (!TextUtils.isEmpty(key)) {
                                jsonObj.put(key, value);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObj.toString();
    }

    public static JSONObject toJsonResult(int code, String msg, Object content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_code", String.valueOf(code));
            jsonObject.put("error_msg", msg);
            if (content != null) {
                if (!(content instanceof JSONObject)) {
                    try {
                        // Non-JSON content is parsed from its string form; if parsing fails the
                        // original object is kept, so a plain message string is stored unchanged.
                        content = new JSONObject(String.valueOf(content));
                    } catch (JSONException e) {
                    }
                }
            }
            // Null content is stored as an empty string so the content key is always present.
            jsonObject.put("content", content != null ? content : "");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        DebugLog2.log();
        return jsonObject;
    }

    public static JSONObject parseJson(String jsonStr) {
        // Null, empty or malformed input returns null.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
