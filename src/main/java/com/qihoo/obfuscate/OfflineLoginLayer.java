package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;

/**
 * The login when the game allows offline play and there is no network: the game gets an offline
 * result (mode "offline", no access token), as AutoLoginSilentTask reports one, and the screen
 * closes.
 */
final class OfflineLoginLayer implements ActivityAction {

    /**
     * activity must also be an ActivityInitInterface and an Activity, or the casts throw
     * ClassCastException.
     */
    @Override
    public void run(ActivityControlInterface activity, int requestCode, Intent intent) {
        // The flag is set before execCallback, so anything the callback reads already sees the
        // offline login.
        CookieUtil.setOfflineLogin(true);
        ((ActivityInitInterface) activity).execCallback("{\"data\":{\"mode\":\"offline\",\"access_token\":\"\"},\"errno\":0}");
        ((Activity) activity).finish();
    }
}
