package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * A server reply read by DisplayUtils.parseResponse: json is null when the reply was not JSON.
 */
public final class ResponseResult {
    public JSONObject json;
}
