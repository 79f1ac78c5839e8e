/*
 * Handles the first reply of an SDK login and chains to the token step. A reply with errno 0
 * stores its "user" object on the task, saves the qid when present, and starts the default login
 * with the task's tokenCallback, so the final result arrives through AuthTokenCallback. Any other
 * errno passes the reply itself to deliverFailure. Empty or unparsable text yields
 * buildErrorResponse(true).
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultCallback extends SdkRequestCallback {
    final SdkLoginTask task;

    LoginResultCallback(final SdkLoginTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onResponse(final String s, final Context context) {
        super.onResponse(s, context);
        final String a = this.getResponse();
        boolean b = false;
        if (!TextUtils.isEmpty(a)) {
            Logger.log("AccountAgent", "LoginReqToSdk login result received");
            try {
                final JSONObject jsonObject = new JSONObject(a);
                // optInt defaults to -1, so a reply without errno counts as a failure rather than
                // a success.
                if (jsonObject.optInt("errno", -1) == 0) {
                    this.task.user = jsonObject.optJSONObject("user");
                    if (this.task.user != null && this.task.user.has("qid")) {
                        AccountInfo.saveQid(context, this.task.user.getString("qid"));
                    }
                    // task.user is null here when the reply had no "user" object, and the login
                    // still proceeds to the token step.
                    LoginDispatcher.startDefaultLogin(this.task.session.context, this.task.session.intent, this.task.tokenCallback);
                } else {
                    this.task.deliverFailure(jsonObject);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                b = true;
            }
        } else {
            b = true;
        }
        if (b) {
            Logger.log("AccountAgent", "get qt failed in sdk req");
            final JSONObject errorResponse = SdkLoginTask.buildErrorResponse(true);
            this.task.deliverFailure(errorResponse);
        }
    }

    @Override
    public final void onErrorResponse(final JSONObject jsonObject, final Context context) {
        if (jsonObject != null) {
            try {
                final int int1 = jsonObject.getInt("error_code");
                // An error dialog is shown only for a nonzero error_code while no qid is stored. A
                // missing error_code or error_msg throws JSONException, which is only printed.
                if (int1 != 0 && TextUtils.isEmpty(AccountInfo.getQid())) {
                    DisplayUtils.showError(context, int1, jsonObject.getString("error_msg"), true);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
