package com.qihoo.obfuscate;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * A screen that DispatcherImpl starts for a function code.
 */
public interface ActivityAction {

    void run(ActivityControlInterface activity, int requestCode, Intent intent);
}
