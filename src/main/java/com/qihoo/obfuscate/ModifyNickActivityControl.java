/*
 * Runs the nickname-change activity that ModifyNickLayer prepares. On creation it lays out a
 * full-size root with a centered content layout, a hidden progress view and a scrollable
 * ModifyNickDialog. The dialog reports through onResult, which closes the keyboard, passes the
 * result to the host through execCallback and finishes; back does the same with a null result when
 * the close icon is allowed.
 */
package com.qihoo.obfuscate;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

final class ModifyNickActivityControl extends BaseActivityControl implements DialogResultCallback {

    final ModifyNickLayer layer;

    private ResizeRelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private ManualLoginProgress progress;
    private ModifyNickDialog modifyNickDialog;

    public ModifyNickActivityControl(ModifyNickLayer layer2, ActivityControlInterface activity) {
        super(activity);
        this.layer = layer2;
    }

    @Override
    public final void onResult(String result) {
        // The keyboard is hidden before the null check on the activity, so this happens even when
        // no activity is left to notify.
        ErrorResponses.hideSoftInput(this.layer.activity);

        if (this.layer.activity != null) {
            ((ActivityInitInterface) this.layer.activity).execCallback(result);
            this.layer.activity.finish();
        }

    }

    @Override
    public final void onBackPressedControl() {
        boolean closeBtnVisible = this.layer.intent.getBooleanExtra("login_show_close_icon",
                true);
        // When login_show_close_icon is false the press is ignored entirely: the activity neither
        // finishes nor passes the press to the base class. The extra defaults to true.
        if (closeBtnVisible) {
            ErrorResponses.hideSoftInput(this.layer.activity);
            if (this.layer.activity != null) {
                ((ActivityInitInterface) this.layer.activity).execCallback(null);
                this.layer.activity.finish();
            } else {
                super.onBackPressedControl();
            }
        }
    }

    @Override
    public final void onCreateControl(Bundle bundle) {
        super.onCreateControl(bundle);

        this.rootLayout = new ResizeRelativeLayout(this.layer.activity);
        // The root id comes from PhoneBindViewId's ordinal, not from the login layout's enum.
        this.rootLayout.setId(PhoneBindViewId.MAIN_LAYOUT_ID.ordinal());
        this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.addRule(13);
        this.contentLayout = new LinearLayout(this.layer.activity);
        this.contentLayout.setLayoutParams(localLayoutParams);
        this.rootLayout.addView(this.contentLayout);
        this.layer.activity.setContentView(this.rootLayout);
        // The progress view is added after the content layout so it is drawn over it, and it is
        // created only while the field is null; the dialog receives it through
        // setManualLoginProgress.
        if (progress == null) {
            progress = new ManualLoginProgress(this.layer.activity,
                    this.layer.appId);
            progress.hide();
            this.rootLayout.addView(progress);
        }
        // The dialog is rebuilt on every onCreateControl and uses this control as its
        // DialogResultCallback.
        modifyNickDialog = new ModifyNickDialog(this.layer.activity, this.layer.appId,
                this.layer.intent, this.layer.requestCode, this);
        modifyNickDialog.setManualLoginProgress(progress);
        ScrollView localScrollView = new ScrollView(this.layer.activity);

        localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        localScrollView.addView(modifyNickDialog);

        this.contentLayout.addView(localScrollView);
    }

}
