/*
 * Handles the access-token step of a service-backed login. ServiceLoginTask registers it as
 * tokenCallback, and ServiceLoginCallback starts the default login with it after the service
 * returns errno 0. A reply with "access_token" becomes {errno:0, data:reply, user:task.user},
 * where user was parsed from the service reply. A reply with "error_code" becomes {errno:code}.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SdkAuthCallback extends SdkRequestCallback {
    final ServiceLoginTask task;

    SdkAuthCallback(final ServiceLoginTask task) {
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
                    final JSONObject obj = new JSONObject();
                    obj.put("errno", 0);
                    obj.put("data", jsonObject);
                    obj.put("user", this.task.user);
                    this.task.deliverResult(obj);
                } else if (jsonObject.has("error_code")) {
                    final JSONObject obj2 = new JSONObject();
                    // A code such as "abc" throws NumberFormatException here and is treated like
                    // unparsable JSON.
                    obj2.put("errno", Integer.valueOf(jsonObject.getString("error_code")));
                    this.task.deliverFailure(obj2);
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
        // Empty text, bad JSON, a non-numeric error_code, or a reply lacking both keys each
        // deliver ServiceLoginTask.buildErrorResponse(false). This is the same false flag the SDK
        // token step uses.
        if (b) {
            Logger.log("AccountAgent", "auth failed!");
            final JSONObject errorResponse = ServiceLoginTask.buildErrorResponse(false);
            this.task.deliverFailure(errorResponse);
        }
    }
}
