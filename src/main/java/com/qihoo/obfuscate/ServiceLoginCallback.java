/*
 * Handles the reply from the remote account service for a ServiceLoginTask. errno 0 parses the
 * user and starts the default login with the task's tokenCallback, so SdkAuthCallback produces the
 * final result. errno 5099 or 99102 with a login mode, package name or app key set abandons this
 * task and restarts the login through the SDK. Other errors are delivered as failures.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ServiceLoginCallback implements TaskTermination {
    final ServiceLoginTask task;

    ServiceLoginCallback(final ServiceLoginTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onResponse(final String s, final Context context) {
        boolean b = false;
        if (!TextUtils.isEmpty(s)) {
            Logger.log("AccountAgent", "LoginReqToService result received");
            try {
                final JSONObject jsonObject = new JSONObject(s);
                final int optInt = jsonObject.optInt("errno", -1);
                if (optInt == 0) {
                    this.task.user = ServiceLoginTask.parseUser(s);
                    LoginDispatcher.startDefaultLogin(this.task.session.context, this.task.session.intent, this.task.tokenCallback);
                } else {
                    // On these errors retry through the SDK with another login method
                    if ((optInt == 5099 || optInt == 99102)
                            && (!TextUtils.isEmpty(this.task.params.getLoginMode()) || !TextUtils.isEmpty(this.task.params.getPkgName()) || !TextUtils.isEmpty(this.task.params.getAppKey()))) {
                        // The task is removed from pendingTasks before startLogin adds the new SDK
                        // task, so the session does not keep both.
                        this.task.onRequestDone();
                        // The first non-empty field wins: login mode picks method 2, else package
                        // name picks 3, else app key picks 4. For example, an empty mode and
                        // package "x" give 3. The same params object is changed in place, and
                        // because isFallback is true, LoginSession builds an SDK task even for
                        // method 2 or 3.
                        if (!TextUtils.isEmpty(this.task.params.getLoginMode())) {
                            this.task.params.setLoginMethod(2);
                        } else if (!TextUtils.isEmpty(this.task.params.getPkgName())) {
                            this.task.params.setLoginMethod(3);
                        } else if (!TextUtils.isEmpty(this.task.params.getAppKey())) {
                            this.task.params.setLoginMethod(4);
                        }
                        this.task.session.startLogin(this.task.callback, this.task.params, true);
                        return;
                    }
                    // optInt already read a missing errno as -1. Writing -1 into the reply makes
                    // the failure object carry that value explicitly.
                    if (!jsonObject.has("errno")) {
                        jsonObject.put("errno", -1);
                    }
                    this.task.deliverFailure(jsonObject);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                b = true;
            }
        } else {
            b = true;
        }
        // Only empty text or unparsable JSON reach here. The built error uses the true flag, as
        // LoginResultCallback does for the first SDK step.
        if (b) {
            Logger.log("AccountAgent", "get qt failed!");
            final JSONObject errorResponse = ServiceLoginTask.buildErrorResponse(true);
            this.task.deliverFailure(errorResponse);
        }
    }
}
