package com.qihoo.obfuscate;

/**
 * Told whether the signed-in user's info could be fetched (UserSession.requestUserInfo).
 */
interface UserInfoCallback {

    /**
     * No arguments: the callback learns only whether the fetch worked.
     */
    void onSuccess();

    void onFailure();
}
