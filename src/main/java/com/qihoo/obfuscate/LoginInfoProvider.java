package com.qihoo.obfuscate;

/** What the login asks of, and tells, its caller about the user (LoginSdk.setLoginInfoCallback). */
interface LoginInfoProvider {

    boolean isPhoneBindRequired();

    String getLoginHint();

    /**
     * Called with the account name from the login result's data, when it is not empty.
     */
    void onUserName(String userName);

    void onUserPhone(String userPhone);

    void onCheckedUserPhone(boolean checked);
}
