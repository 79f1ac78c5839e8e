/*
 * Answers the login SDK's questions during login and keeps the user details it reports. Each name,
 * phone or phone-checked flag is written both to the in-memory UserSession and to persisted
 * storage through the executor's activity.
 */
package com.qihoo.obfuscate;

final class LoginInfoCallback implements LoginInfoProvider {
    final OfflinePayExecutor executor;

    LoginInfoCallback(OfflinePayExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final boolean isPhoneBindRequired() {
        return false;
    }

    @Override
    public final String getLoginHint() {
        // The hint is read from shared session state, not from storage.
        return UserSession.loginHint;
    }

    @Override
    public final void onUserName(String userName) {
        UserSession.setUserName2(userName);
        AccessTokenHelper.saveUserName(this.executor.activity, userName);
    }

    @Override
    public final void onUserPhone(String userPhone) {
        UserSession.setPhone(userPhone);
        AccessTokenHelper.saveUserPhone(this.executor.activity, userPhone);
    }

    @Override
    public final void onCheckedUserPhone(boolean checked) {
        UserSession.checkedUserPhone = checked;
        AccessTokenHelper.saveCheckedUserPhone(this.executor.activity, checked);
    }
}
