package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * Function code 8, switch account: the current login is dropped (no current account, qid or qt)
 * and the login screen opens without an automatic login, so another account can log in; its
 * result goes to the game as a login's does.
 */
public final class SwitchAccountAction implements ActivityAction {

    @Override
    public void run(ActivityControlInterface activity, int requestCode, Intent intent) {
        // The activity passed must also be a Context, or this throws ClassCastException.
        Context context = (Context) activity;
        ConfigUtils.setCurrentAccount(context, "");
        AccountInfo.saveQid(context, null);
        AccountInfo.setQt(null);
        // Set before the login screen starts, so it asks for a login.
        AccountInfo.setLoginRequired(true);
        // Without this, the login screen could log an account in again on its own.
        intent.putExtra("try_auto_login", false);
        new LoginLayer().run(activity, requestCode, intent);
    }
}
