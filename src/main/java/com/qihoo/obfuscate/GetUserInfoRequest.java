/*
 * Only when errno is 0 and a user object exists are the username, login email and secure mobile
 * copied into UserSession's static fields and success reported. Every other reply reports failure,
 * and a cancelled request does nothing.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Keeps the user info of a CommonAccount.getUserInfo reply in UserSession and tells the callback.
 */
final class GetUserInfoRequest extends UserInfoRequest {

    private final UserInfoCallback callback;
    final Context context;

    GetUserInfoRequest(UserInfoCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    void onResult(String reply) {
        if (cancelled) {
            return;
        }
        JSONObject json = JsonUtils.parseJson(reply);
        // A missing errno reads as -1, so a reply that does not parse, a nonzero errno, or a
        // missing "user" all lead to failure.
        JSONObject user = json == null || json.optInt("errno", -1) != 0 ? null : json.optJSONObject("user");
        if (user == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        UserSession.phoneRetryCount = 0;
        // An account that is already set is kept, while the user name below is overwritten on
        // every reply.
        if (TextUtils.isEmpty(UserSession.account)) {
            UserSession.account = user.optString("username");
        }
        UserSession.setUserName2(user.optString("username"));
        UserSession.email = user.optString("loginemail");
        UserSession.setPhone(user.optString("secmobile"));
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
