/*
 * Runs the login activity's lifecycle for a LoginLayer by reading and writing its fields directly.
 * On creation it builds the root layout, the centered content layout and the shared progress view,
 * shows page 0, and binds the login service; on destruction it unbinds the service. Back presses
 * are routed by the layer's currentState, which either returns to the input page (page 2) or
 * finishes with a null callback. Results for request codes 102 and 103 either chain into a second
 * child activity or log in with the credentials they return.
 */
package com.qihoo.obfuscate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;

final class LoginActivityControl extends BaseActivityControl {

    /**
     * True from the end of onCreateControl until the next onResumeControl, so the resume that
     * follows creation does not bind the login service a second time.
     */
    private boolean skipNextResume;
    final LoginLayer loginLayer;

    public LoginActivityControl(LoginLayer layer, ActivityControlInterface activity) {
        super(activity);
        loginLayer = layer;
    }

    /**
     * Reports a null result to the host through execCallback before finishing, so the caller gets
     * its callback while the activity still exists.
     */
    private void finishWithCallback() {
        ((ActivityInitInterface) loginLayer.activity).execCallback(null);
        loginLayer.activity.finish();
    }

    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        // Every result also goes to the profile dialog, whatever its request code.
        ShowProfileDialog.forwardActivityResult(requestCode, resultCode, data);

        Logger.log("LoginLayer",
                new Object[]{"requestCode=" + requestCode + " resultCode=" + resultCode});

        switch (requestCode) {
            case 102:
                // Both request codes first send onCancel to the current page before the returned
                // data is read; null data then ends the handling.
                loginLayer.resumeCurrent();
                if (data != null) {
                    if (resultCode == 102) {
                        // Result 102 starts a second round: the returned data is cloned, given
                        // this layer's extras, pointed back at this activity's class with
                        // function_code 3, and started for request 103, which the next case
                        // handles.
                        Intent intent = (Intent) data.clone();
                        intent.putExtras(loginLayer.intent.getExtras());
                        intent.setClass(loginLayer.activity, loginLayer.activity.getClass());
                        intent.putExtra("function_code", 3);
                        loginLayer.activity.startActivityForResult(intent, 103);
                    } else if (resultCode == 101) {
                        // Result 101 carries login_name, login_pwd and login_type, which are
                        // passed to the input page to log in with; any other result code is
                        // ignored.
                        String username = data.getStringExtra("login_name");
                        String password = data.getStringExtra("login_pwd");
                        String name = data.getStringExtra("login_type");
                        loginLayer.loginInputDialog.loginWith(username, password, name);
                        loginLayer.activity
                                .getWindow()
                                .setSoftInputMode(18);
                    }
                }
                break;
            case 103:
                loginLayer.resumeCurrent();
                if (data != null) {
                    String username = data.getStringExtra("login_name");
                    String password = data.getStringExtra("login_pwd");
                    String name = data.getStringExtra("login_type");
                    loginLayer.loginInputDialog.loginWith(username, password, name);
                    loginLayer.activity
                            .getWindow()
                            .setSoftInputMode(18);
                }
                break;
        }
    }

    @Override
    public final void onBackPressedControl() {
        // Chooses by the page stored in currentState: 3, 5 and 7 to 11 return to the input page, 6
        // lets the phone-registered page handle back, 4 ignores the press, 1 finishes, and 2 or 12
        // ask the input page first.
        switch (loginLayer.currentState) {
            case 3:
                loginLayer.showPage(2, -1, null);
                break;
            case 6:
                if (loginLayer.phoneRegisteredDialog != null) {
                    loginLayer.phoneRegisteredDialog.handleBack();
                }
                break;
            case 4:
                break;
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                loginLayer.showPage(2, -1, null);
                break;
            case 1:
                finishWithCallback();
                break;
            case 12:
            case 2:
                if (loginLayer.loginInputDialog != null) {
                    // If handleBack returns false, the input page did not use the press, so the
                    // activity finishes; if there is no input page yet, the case falls through to
                    // the default.
                    if (!loginLayer.loginInputDialog.handleBack()) {
                        finishWithCallback();
                    }
                    break;
                }
                // 没有输入页时按默认处理
            default:
                Logger.log("LoginLayer",
                        new Object[]{"mWebView is " + loginLayer.webView});

                // An attached webView is removed from rootLayout and the input page is shown; only
                // when there is no webView does the base class handle back.
                if (loginLayer.webView != null) {
                    loginLayer.rootLayout.removeView(loginLayer.webView);
                    loginLayer.showPage(2, -1, null);
                    loginLayer.webView = null;
                } else {
                    super.onBackPressedControl();
                }

        }
    }

    @Override
    public final void onCreateControl(Bundle bundle) {
        super.onCreateControl(bundle);

        Logger.log("LoginLayer",
                new Object[]{"onCreateControl COST="
                        + (System.currentTimeMillis() - loginLayer.startTime)});

        // 界面初始化
        loginLayer.rootLayout = new ResizeRelativeLayout(loginLayer.activity);
        loginLayer.rootLayout.setId(InputFieldId.MAIN_LAYOUT_ID.ordinal());
        loginLayer.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(-2, -2);
        parms.addRule(13);
        loginLayer.contentLayout = new LinearLayout(loginLayer.activity);
        loginLayer.contentLayout.setLayoutParams(parms);
        loginLayer.rootLayout.addView(loginLayer.contentLayout);
        loginLayer.activity.setContentView(loginLayer.rootLayout);

        // The progress view is created once, hidden, and added to the root after the content
        // layout so it is drawn over it; pages receive it through setManualLoginProgress.
        if (loginLayer.manualLoginProgress == null) {
            loginLayer.manualLoginProgress = new ManualLoginProgress(loginLayer.activity,
                    loginLayer.appId);
            loginLayer.manualLoginProgress.hide();
            loginLayer.rootLayout.addView(loginLayer.manualLoginProgress);
        }

        loginLayer.activity.getWindow().setSoftInputMode(18);

        // Page 0 hides every page and sets state 0. Binding happens only after contentLayout
        // exists, because the bind callback builds the input page into it.
        loginLayer.showPage(0, -1, null);
        loginLayer.accountService.bindLoginService(new AccountServiceCallback(loginLayer));
        Logger.log("LoginLayer",
                new Object[]{"end tryToConnectAccountService COST="
                        + (System.currentTimeMillis() - loginLayer.startTime)});
        skipNextResume = true;
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();

        Logger.log("LoginLayer", new Object[]{"onDestroyControl"});

        // Unbinding also removes bind_target, which the bind callback sets when a binder is
        // present.
        loginLayer.accountService.unbindLoginService();
        loginLayer.intent.removeExtra("bind_target");
    }

    @Override
    public final void onPauseControl() {
        Logger.log("LoginLayer", new Object[]{"onPauseControl"});
        super.onPauseControl();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();

        Logger.log("LoginLayer", new Object[]{"onResumeControl"});

        // The service is bound again on resume only while the state is 1 and this is not the first
        // resume after creation; that first resume only clears the flag.
        if (loginLayer.currentState == 1 && !skipNextResume) {
            loginLayer.accountService.bindLoginService(new AccountServiceCallback(loginLayer));
            Logger.log("LoginLayer",
                    new Object[]{"end tryToConnectAccountService COST="
                            + (System.currentTimeMillis() - loginLayer.startTime)});
        }
        if (skipNextResume) {
            skipNextResume = false;
        }
    }

}
