/*
 * Handles the authorization-code step of an SDK login by parsing the reply text as JSON and
 * handing the owning SdkLoginTask either a success object or a failure. A reply with "code"
 * becomes {errno:0, data:reply, user:task.user}, so the task's user comes from an earlier step. A
 * reply with "error_code" becomes {errno:thatCode}.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthCodeCallback extends SdkRequestCallback {
    final SdkLoginTask task;

    AuthCodeCallback(final SdkLoginTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onResponse(final String s, final Context context) {
        super.onResponse(s, context);
        final String a = this.getResponse();
        boolean failed = false;
        if (!TextUtils.isEmpty(a)) {
            Logger.log("AccountAgent", "LoginReqToSdk auth result received");
            try {
                Logger.log("AccountAgent", "auth resultJson received");
                final JSONObject jsonObject = new JSONObject(a);
                if (jsonObject.has("code")) {
                    final JSONObject userAuth = new JSONObject();
                    userAuth.put("errno", 0);
                    userAuth.put("data", jsonObject);
                    userAuth.put("user", this.task.user);
                    this.task.deliverResult(userAuth);
                } else if (jsonObject.has("error_code")) {
                    final JSONObject userAuth = new JSONObject();
                    // Integer.valueOf on the string throws NumberFormatException for text like
                    // "abc". That exception is caught below and sent down the generic failure
                    // path.
                    userAuth.put("errno", Integer.valueOf(jsonObject.getString("error_code")));
                    this.task.deliverFailure(userAuth);
                } else {
                    failed = true;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                failed = true;
            } catch (NumberFormatException ex2) {
                ex2.printStackTrace();
                failed = true;
            }
        } else
            failed = true;

        // Empty text, unparsable JSON, a non-numeric error_code, or a reply with neither key all
        // end here with a null failure. The token callbacks send a built error object in these
        // cases instead.
        if (failed)
            this.task.deliverFailure(null);
    }

}
