package com.qihoo.obfuscate;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Logs in with the locally stored token: the token database keeps, for the account, the whole
 * response of its last login ("info"); that response, with its qt, is the result.
 */
final class LocalTokenLoginRunnable implements Runnable {
    private final LocalTokenSession session;
    private final String account;

    LocalTokenLoginRunnable(LocalTokenSession session, String account) {
        this.session = session;
        this.account = account;
    }

    @Override
    public void run() {
        JSONObject result = null;
        // With no account there is no lookup, and the callback still gets a failure.
        if (!TextUtils.isEmpty(account)) {
            UserTokenDbHelper db = UserTokenDbHelper.getInstance(session.context);
            String info = db.getUserInfo(account);
            String qt = db.getQtByAccount(account);
            try {
                if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(qt)) {
                    result = new JSONObject(info);
                    // The qt is set only when both values exist and info parses as JSON.
                    AccountInfo.setQt(qt);
                }
            } catch (Exception e) {
                Logger.log("Login.UseLocalTokenLogin4Social", "stored info unreadable", e);
            }
        }
        // The callback is always called once, with a null result when nothing usable was stored. A
        // stored reply whose errno is not 0 goes on as a failure.
        session.callback.onTokenResult(result != null && result.optInt("errno", -1) == 0, result);
    }
}
