package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import android.view.Window;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.garvotor.outsdk.support.accountsetting.view.AccountSettingMainContentView;

/**
 * Function code 27: the account settings screen. It installs AccountSettingControl, which builds
 * the content view from this host's activity and intent.
 */
public final class AccountSettingHost implements ActivityAction {

    Activity activity;
    Intent intent;
    AccountSettingMainContentView contentView;

    @Override
    public final void run(ActivityControlInterface activityControl, int requestCode, Intent intent) {
        // The control must be an Activity and a ContainerActivity; the casts throw otherwise.
        this.activity = (Activity) activityControl;
        this.intent = intent;
        // Before setContentView in onCreateControl: the screen brings its own header.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((ContainerActivity) this.activity).setActivityControl(new AccountSettingControl(this, activityControl));
    }
}
