/*
 * Shows the real-name registration layout inside a ContainerActivity: run() sets orientation and
 * drops the title, then installs a control whose create step sets the layout as content and whose
 * back step sends a null result and finishes.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.view.Window;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;

/**
 * Function code 7: sets up the window like ModifyNickLayer and hands control to the real-name
 * registration layout; back hands null to the game.
 */
public final class RealNameAction implements ActivityAction {

    @Override
    public final void run(ActivityControlInterface activityControl, int requestCode, final Intent intent) {
        final Activity activity = (Activity) activityControl;
        // The orientation extra defaults to true when the game passes none.
        ErrorResponses.setOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        // Android requires requestWindowFeature before any content is set, so it runs here, ahead
        // of onCreateControl.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((ContainerActivity) activity).setActivityControl(new BaseActivityControl(activityControl) {
            @Override
            public void onCreateControl(Bundle bundle) {
                super.onCreateControl(bundle);
                activity.setContentView(new RealNameRegisterMainLayout(activity, intent));
            }

            @Override
            public void onBackPressedControl() {
                ((ActivityInitInterface) activity).execCallback(null);
                activity.finish();
            }
        });
    }
}
