/*
 * Reports a close state for a user id to the notify_close endpoint by overriding the request's
 * URL, parameter and response hooks. buildParams wraps qid, device id, app key and SDK version
 * under _common and the state under info.s, then RSA-encrypts the JSON to a URL-safe string. It
 * returns the sorted parameters app_key and content. parseContent produces no result object.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotifyCloseTask extends BaseAsyncRequest {
    public NotifyCloseTask(Context context) {
        super(context, null);
    }

    @Override
    protected final String getBaseUrl() {
        return "https://game-service.example/internal/notify_close.json";
    }

    @Override
    protected final Map buildParams(Context context, String... params) {
        String qid = getStringArg(0, params);
        String closeState = getStringArg(1, params);
        // Both arguments are required; a missing qid or state gives null parameters.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(closeState)) {
            return null;
        }
        String content = null;
        try {
            JSONObject root = new JSONObject();
            JSONObject common = new JSONObject();
            common.put("qid", qid);
            common.put("did", AppInfo2.getDeviceId(context));
            common.put("app_key", AppInfo2.getAppKey(context));
            common.put("sdk_ver", "1000.1.2");
            root.put("_common", common);
            JSONObject opInfo = new JSONObject();
            opInfo.put("s", closeState);
            root.put("info", opInfo);
            content = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // content is empty only when building the JSON threw.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        DebugLog2.log();
        // TreeMap keeps keys sorted, so app_key precedes content when the query is signed.
        TreeMap requestParams = new TreeMap();
        requestParams.put("app_key", AppInfo2.getAppKey(context));
        requestParams.put("content", RsaEncryptor.getInstance().encryptToUrlSafe(content));
        String url = new StringBuilder().append("https://game-service.example/internal/notify_close.json?").append(AppInfo2.buildSignedQuery(requestParams, AppInfo2.getSecretKey(context))).toString();
        DebugLog2.log();
        return requestParams;
    }

    @Override
    protected final Object parseContent(JSONObject jsonObject) {
        // Returns null for any response, so this request yields no parsed content.
        jsonObject.toString();
        DebugLog2.log();
        return null;
    }
}
