/*
 * Handles the access-token step of an SDK login; it is registered as SdkLoginTask.tokenCallback
 * and reached after LoginResultCallback starts the default login. It parses the reply as JSON. An
 * "access_token" key yields {errno:0, data:reply, user:task.user}, and an "error_code" key yields
 * {errno:code}. Anything else falls to the error response built by
 * SdkLoginTask.buildErrorResponse(false).
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthTokenCallback extends SdkRequestCallback {
    final SdkLoginTask task;

    AuthTokenCallback(final SdkLoginTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onResponse(final String s, final Context context) {
        super.onResponse(s, context);
        final String a = this.getResponse();
        boolean b = false;
        if (!TextUtils.isEmpty(a)) {
            Logger.log("AccountAgent", "LoginReqToSdk auth result received");
            try {
                Logger.log("AccountAgent", "auth resultJson received");
                final JSONObject jsonObject = new JSONObject(a);
                if (jsonObject.has("access_token")) {
                    final JSONObject userAuth = new JSONObject();
                    userAuth.put("errno", 0);
                    userAuth.put("data", jsonObject);
                    userAuth.put("user", this.task.user);
                    this.task.deliverResult(userAuth);
                } else if (jsonObject.has("error_code")) {
                    final JSONObject userAuth = new JSONObject();
                    // For example, error_code "1004" gives errno 1004. The task's user is not
                    // attached to failures.
                    userAuth.put("errno", Integer.valueOf(jsonObject.getString("error_code")));
                    this.task.deliverFailure(userAuth);
                } else {
                    b = true;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                b = true;
            } catch (NumberFormatException ex2) {
                ex2.printStackTrace();
                b = true;
            }
        } else {
            b = true;
        }
        // The flag gathers four failure cases: empty text, bad JSON, a non-numeric error_code, and
        // a reply with neither key. The success and error_code paths leave it false, so they never
        // also deliver this error object.
        if (b) {
            Logger.log("AccountAgent", "get token failed in sdk req");
            final JSONObject errorResponse = SdkLoginTask.buildErrorResponse(false);
            this.task.deliverFailure(errorResponse);
        }
    }
}
