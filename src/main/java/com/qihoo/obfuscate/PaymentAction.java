package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.view.Window;
import com.garvotor.outsdk.pay.view.PayCenter;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * Function code 6, payment. With a logged-in user (qihoo_user_id and access_token in the intent)
 * it loads that user's session (UserSession.load), then shows the pay screen (PayCenter) and
 * passes the activity's events to it; without them it runs the offline pay entry
 * (OfflinePayExecutor), which logs in first.
 */
public final class PaymentAction implements ActivityAction {

    @Override
    public final void run(ActivityControlInterface activityControl, int requestCode, final Intent intent) {
        final Activity activity = (Activity) activityControl;
        // Without the user id and token this hands off to offline pay and sets no control, so none
        // of the handlers below are used.
        if (!UserSession.isNamedIn(intent)) {
            new OfflinePayExecutor().run(activityControl, requestCode, intent);
            return;
        }
        // Orientation and the no-title feature come before any content view; requestWindowFeature
        // throws once content has been added.
        AppInfo2.applyOrientation(activity);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((ContainerActivity) activity).setActivityControl(new BaseActivityControl(activityControl) {
            private PayCenter payCenter;

            @Override
            public void onCreateControl(Bundle bundle) {
                super.onCreateControl(bundle);
                // PayCenter is only created after the session has loaded, so payCenter stays null
                // until then; the pause handler checks for that.
                UserSession.load(activity, intent, new Runnable() {
                    @Override
                    public void run() {
                        payCenter = new PayCenter(activity, intent);
                        activity.setContentView(payCenter);
                    }
                });
            }

            @Override
            public void onPauseControl() {
                super.onPauseControl();
                if (payCenter != null) {
                    payCenter.pausePayPage();
                }
            }

            @Override
            public void onBackPressedControl() {
                // onBackKey is true once there is a result to hand back; otherwise it has closed a
                // web page or asked whether to leave.
                if (payCenter.onBackKey()) {
                    activity.finish();
                }
            }

            @Override
            public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
                super.onActivityResultControl(requestCode, resultCode, data);
                payCenter.handleActivityResult(requestCode, resultCode);
            }
        });
    }
}
