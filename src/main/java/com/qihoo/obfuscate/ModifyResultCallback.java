/*
 * Receives the outcome of the guide flow that LoginLogic.onLoginReturn starts after a successful
 * login, and then delivers the held login result. In social mode a completed step is first copied
 * into originalResult's data.user_login_res: a new nick, a phone digest, or a new avatar. Both
 * onModifyResult and onModifyCancelled run the welcome check at most once between them. Only
 * onModifyResult passes the result to the callback, and only onModifyCancelled notifies
 * loginDoneListener.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 处理修改结果的回调
 */
final class ModifyResultCallback implements ModifyCallback {
	private final LoginLogic loginLogic;
    private final LoginResponseHandler callback;
    private final JSONObject originalResult;
    private final String account;
    /**
     * Makes sure the welcome dialog is shown and the login result delivered at most once, even
     * when more than one guide result arrives.
     */
    private boolean callbackSent;

    ModifyResultCallback(LoginLogic loginLogic, JSONObject originalResult, String account, LoginResponseHandler callback) {
        this.loginLogic = loginLogic;
        this.originalResult = originalResult;
        this.account = account;
        this.callback = callback;
        this.callbackSent = false;
    }

    @Override
    public void onModifyResult(JSONObject response) {
        if (LoginConfig.socialMode) {
            try {
            	Logger.log("Plugin.LoginLogic", "onModifyFine Entry! res = " + response);
                // A missing object along data.user_login_res, or its data and accessinfo below,
                // throws; the exception is printed, and the result is still delivered as it is.
                JSONObject loginRes = originalResult.getJSONObject("data").getJSONObject("user_login_res");
                if (response != null) {
                    // Only the first of modify_nick, bind_phone and modify_head found set to 1,
                    // checked in that order, is applied.
                    if (1 == response.optInt("modify_nick", 0)) {
                        String nick = response.optString("nick", null);
                        if (!TextUtils.isEmpty(nick)) {
                            JSONObject userData = loginRes.getJSONObject("data");
                            userData.put("no_self_display_nick", nick);
                            userData.put("nick", nick);
                        }
                    } else if (1 == response.optInt("bind_phone", 0)) {
                        String phone = originalResult.optString("phone", null);
                        if (!TextUtils.isEmpty(phone)) {
                            // The phone comes from originalResult, not from the guide response;
                            // only the part of the encrypted string from index 16 on is stored.
                            String enctypedPhone = PasswordEncryptor.encrypt(phone);
                            AccountInfo.setPhoneDigest(enctypedPhone.substring(16));
                        }
                    } else if (1 == response.optInt("modify_head", 0)) {
                        String avatar = originalResult.optString("avatar", null);
                        if (!TextUtils.isEmpty(avatar)) {
                            JSONObject accessInfo = loginRes.getJSONObject("data").getJSONObject("accessinfo");
                            accessInfo.getJSONObject("user_me").put("avatar", avatar);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flag is set before calling out, so a later or re-entrant call delivers nothing.
        if (!callbackSent) {
            loginLogic.showWelcomeIfNeeded(account, originalResult);
            callbackSent = true;
            callback.handleResponse(originalResult);
        }
    }

    @Override
    public void onModifyCancelled() {
        // Cancelling also marks the result as sent, so a later onModifyResult won't deliver it;
        // the done listener is told either way.
        if (!callbackSent) {
            loginLogic.showWelcomeIfNeeded(account, originalResult);
            callbackSent = true;
        }

        if (loginLogic.loginDoneListener != null) {
            loginLogic.loginDoneListener.onFinished();
        }
    }
}
