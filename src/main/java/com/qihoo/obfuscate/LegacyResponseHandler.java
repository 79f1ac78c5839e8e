/*
 * Stores the raw reply string and, on each result, parses it so that a nonzero error code with a
 * message goes to AppInfo2.handleErrorCode. Subclasses read the content object afterwards through
 * getContent. The stored string is the only state: onResult writes it before any parsing, and
 * getContent parses it again on every call.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LegacyResponseHandler extends ReplyCallback {
    private String networkResult;

    protected final void setNetworkResult(String result) {
        networkResult = result;
        String log = "setNetworkResult = " + networkResult;
        DebugLog2.log();
    }

    /**
     * Hook for subclasses; it runs before the new reply is stored, so networkResult still holds
     * the previous reply during it.
     */
    public void onBeforeResult() {
    }

    @Override
    public void onResult(String rawResult, Context context) {
        onBeforeResult();
        setNetworkResult(rawResult);
        JSONObject result = parseNetworkResult();
        // Kept local and not returned; subclasses see only the content through getContent.
        int errorCode = 0;

        if (result != null) {
            if (context != null) {
                // optInt defaults to 0, so a missing code counts as no error; the check runs only
                // with a non-null context.
                errorCode = result.optInt("error_code", 0);
                String errorMsg = result.optString("error_msg");

                if (errorCode != 0 && !TextUtils.isEmpty(errorMsg)) {
                    AppInfo2.handleErrorCode(errorCode);
                }
            }
        }
    }

    /**
     * Parses again on every call and returns null when there is no stored reply, the JSON is
     * invalid, or there is no content object.
     */
    protected final JSONObject getContent() {
        JSONObject result = parseNetworkResult();
        JSONObject contentObject = null;

        if (result != null) {
            contentObject = result.optJSONObject("content");
        }

        return contentObject;
    }

    /**
     * An empty or null string returns null without parsing; invalid JSON is caught and also gives
     * null.
     */
    private JSONObject parseNetworkResult() {
        JSONObject obj = null;

        if (!TextUtils.isEmpty(networkResult)) {
            try {
                obj = new JSONObject(networkResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }
}
