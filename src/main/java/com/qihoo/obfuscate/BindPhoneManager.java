package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;

import java.util.Map;

/**
 * Hosts the phone-binding steps: the phone-number dialog and the SMS-code dialog in phoneContainer,
 * under one progress overlay. The host fills the public fields before showing the dialogs; the
 * dialogs report their state through onStatus.
 */
public final class BindPhoneManager implements StatusCallback {

    /** Status: the phone-number step is showing. */
    static final int STATUS_VERIFY_PHONE = 1;
    /** Status: a verification request has ended. */
    static final int STATUS_VERIFY_DONE = 6;

    public Activity activity;
    public Intent intent;
    public int dialogStyle;
    public ResizeRelativeLayout rootLayout;
    public LinearLayout phoneContainer;
    public VerifyProgress progressView;
    public String insdkVersion;
    public VerifyPhoneNumberDialog phoneDialog;
    public VerifyPhoneNumberDialog smsDialog;

    public BindPhoneManager(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        // A null intent throws here.
        this.insdkVersion = intent.getStringExtra("insdk_version");
    }

    public void showPhoneDialog() {
        this.phoneDialog = new VerifyPhoneNumberDialog(this.activity, this.intent, this, this.progressView, false);
        // progressView and phoneContainer must be set before this. -1 and -2 are MATCH_PARENT
        // width and WRAP_CONTENT height, and each call adds another dialog to the container.
        this.phoneContainer.addView(this.phoneDialog, new LinearLayout.LayoutParams(-1, -2));
    }

    public void showSmsDialog() {
        this.smsDialog = new VerifyPhoneNumberDialog(this.activity, this.intent, this, this.progressView, true);
        this.phoneContainer.addView(this.smsDialog, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    public void onStatus(int status, Map data) {
        // Both dialogs must already exist when status 1 or 6 arrives, or this throws. Other
        // statuses change nothing.
        if (status == STATUS_VERIFY_PHONE || status == STATUS_VERIFY_DONE) {
            this.phoneDialog.setVisibility(View.VISIBLE);
            this.smsDialog.setVisibility(View.GONE);
        }
    }
}
