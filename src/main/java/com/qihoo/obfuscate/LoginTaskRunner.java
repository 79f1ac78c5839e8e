package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * The login through the bound account service: the credentials go to the service over Binder
 * (submitCredentials), which answers with the login's JSON ({"errno":0,"user":{...}}) in the
 * second output slot, or an errno.
 */
final class LoginTaskRunner extends BaseAsyncTask {
    private final LoginParams params;
    private final RemoteLoginService service;

    LoginTaskRunner(Context context, Intent intent, LoginParams params, RemoteLoginService service) {
        super(context, intent);
        this.params = params;
        this.service = service;
    }

    @Override
    protected String doRequest(String... args) {
        // The service fills out. Only slot 1 is read. A zero errno with a null slot 1 still yields
        // the errno reply.
        String[] out = new String[2];
        try {
            JSONObject credentials = new JSONObject();
            credentials.put("account", params.getAccountName());
            credentials.put("login_mode", params.getLoginMode());
            credentials.put("pkg_name", params.getPkgName());
            credentials.put("v", LoginParams.getProtocolVersion());
            // The caller's own package name goes first. params.getPkgName() travels inside the
            // credentials JSON instead.
            int errno = service.submitCredentials(context.getPackageName(), credentials.toString(),
                    params.getPartnerId(), params.getLoginMethod(), params.getToken(), params.getAppKey(), out);
            if (errno == 0 && out[1] != null) {
                return out[1];
            }
            return new JSONObject().put("errno", errno).toString();
        } catch (Exception e) {
            Logger.log("AccountAgent", "service login failed", e);
            // Any failure, including a Binder or JSON error, gives null rather than an errno
            // reply.
            return null;
        }
    }
}
