/*
 * Parses the raw reply string handed to a ReplyCallback into an error code, a message and a
 * content object, and forwards them to the abstract onResponse unless cancelled was set first. A
 * nonzero code that comes with a message is also passed to AppInfo2.handleErrorCode before
 * onResponse runs.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends ReplyCallback {

    /**
     * Read only when a result arrives; setting it to true beforehand suppresses onResponse
     * entirely.
     */
    public boolean cancelled = false;

    public abstract void onResponse(final int errorCode, final String errorMsg, JSONObject content);

    @Override
    public final void onResult(String result, Context ctx) {
        String log = "result=" + result;
        DebugLog2.log();

        if (!cancelled) {
            try {
                JSONObject resultJson = new JSONObject(result);
                // A missing error_code makes getInt throw, which routes to the parse-failure call
                // below.
                int errorCode = resultJson.getInt("error_code");
                String errorMsg = resultJson.optString("error_msg");

                if (errorCode != 0 && !TextUtils.isEmpty(errorMsg)) {
                    AppInfo2.handleErrorCode(errorCode);
                }

                // Null when content is absent or is not a JSON object.
                JSONObject contentObject = resultJson.optJSONObject("content");
                onResponse(errorCode, errorMsg, contentObject);


            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is reported with code -1, so callers do not take it for success.
                onResponse(-1, "JSON PARSE ERROR!!!", null);
            }
        }
    }

}
