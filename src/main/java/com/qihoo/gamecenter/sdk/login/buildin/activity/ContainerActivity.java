/*
 * Reads the intent's function_code (0 when it is absent) and runs that screen through
 * DispatcherImpl, which may install a control with setActivityControl. Each later lifecycle call
 * is passed to that control when one is set. The activity also supplies the default control steps
 * that a control reaches through super. execCallback passes a result to the callback that
 * DisplayUtils holds.
 */
package com.qihoo.gamecenter.sdk.login.buildin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.obfuscate.DisplayUtils;

/**
 * The host activity: it runs the screen of the intent's "function_code", forwards its lifecycle
 * to the control that screen installs, and hands the screen's result to the game.
 */
public class ContainerActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {

    /**
     * This is the pay-side control type. It stays null until a screen installs one, and every
     * forwarding call checks it.
     */
    private com.qihoo.gamecenter.sdk.common.ActivityControlInterface control;

    /** Installs the control of the screen; found by name (getDeclaredMethod) on the pay side. */
    public void setActivityControl(com.qihoo.gamecenter.sdk.common.ActivityControlInterface activityControl) {
        this.control = activityControl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Gives the intent an empty extras bundle when it has none, so code that reads its extras
        // later gets a bundle rather than null.
        if (intent.getExtras() == null) {
            intent.putExtras(new Bundle());
        }
        int functionCode = intent.getIntExtra("function_code", 0);
        new DispatcherImpl().dispatch(this, 0, functionCode, intent);
        // The control is checked only after dispatch, so a control installed while dispatching
        // still receives onCreateControl.
        if (control != null) {
            control.onCreateControl(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) {
            control.onResumeControl();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (control != null) {
            control.onPauseControl();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (control != null) {
            control.onDestroyControl();
        }
    }

    @Override
    public void onBackPressed() {
        // With a control set, back handling is left entirely to it; the activity's default back
        // runs only if the control reaches onBackPressedControl.
        if (control != null) {
            control.onBackPressedControl();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResultControl(requestCode, resultCode, data);
        }
    }

    @Override
    public void execCallback(String result) {
        IDispatcherCallback callback = DisplayUtils.getCallback();
        // With no callback held, the result is dropped.
        if (callback != null) {
            callback.onFinished(result);
        }
    }

    // The defaults that a control's super calls come back to.

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
    }

    @Override
    public void onResumeControl() {
    }

    @Override
    public void onPauseControl() {
    }

    @Override
    public void onDestroyControl() {
    }

    @Override
    public void onBackPressedControl() {
        // Calls the Activity's own back rather than onBackPressed, which would hand the step to
        // the control again and loop.
        super.onBackPressed();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }
}
