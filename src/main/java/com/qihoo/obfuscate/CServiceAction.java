package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garvotor.outsdk.support.cservice.CServiceMainLayout;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * Function code 24: the customer-service centre. Shows CServiceMainLayout as the activity's
 * content; the back key goes to the layout as its back message (4098), which closes the
 * attachment, then the message flow, then the activity. The pages' requests name the user as
 * UserSession's user id, which nothing else sets: it is the intent's qihoo_user_id (the pay
 * screen's intent that PayViewUtils.startCustomerService clones).
 */
public final class CServiceAction implements ActivityAction {

    @Override
    public final void run(ActivityControlInterface activityControl, int requestCode, final Intent intent) {
        final Activity activity = (Activity) activityControl;
        // Set before the layout is built, because its pages read this user id.
        UserSession.setUserId(intent.getStringExtra("qihoo_user_id"));
        // The window feature must be requested before any content is set, and setContentView runs
        // later, in onCreateControl.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((ContainerActivity) activity).setActivityControl(new BaseActivityControl(activityControl) {
            private CServiceMainLayout layout;

            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                // The host's default runs before the layout becomes the content.
                super.onCreateControl(savedInstanceState);
                layout = new CServiceMainLayout(activity, intent);
                activity.setContentView(layout);
            }

            @Override
            public void onBackPressedControl() {
                // Without a call to super, back never finishes the activity directly; the layout
                // decides what closes.
                CServiceMainLayout.getHandler(layout).sendEmptyMessage(4098);
            }
        });
    }
}
