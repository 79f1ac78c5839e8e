/*
 * Takes the account and SMS code from the show map and asks only for a new password. submit checks
 * the password against the registration rules, shows the progress overlay, and runs
 * ResetPwdWithSmsCodeTask. The other static methods expose the page's fields to that task and to
 * the listener classes built in the constructor. newPasswordEdit, newErrorText and
 * checkNewPassword are shared with the other SMS pages.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.LoginUtils;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.RegisterUtils;
import com.qihoo.obfuscate.ResetPwdWithSmsCodeClearListener;
import com.qihoo.obfuscate.ResetPwdWithSmsCodeConfirmClickListener;
import com.qihoo.obfuscate.ResetPwdWithSmsCodeEditorActionListener;
import com.qihoo.obfuscate.ResetPwdWithSmsCodeFocusListener;
import com.qihoo.obfuscate.ResetPwdWithSmsCodeShowViewRunnable;
import com.qihoo.obfuscate.ResetPwdWithSmsCodeTask;
import com.qihoo.obfuscate.ResetPwdWithSmsCodeTextWatcher;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import java.util.Map;

/**
 * Login page 10: the server already handed over the SMS code, so only the new password is typed.
 * Success logs in with the new password (page 2, from ResetPwdWithSmsCodeTask).
 */
public class ResetPwdWithSmsCode extends LinearLayout implements ActionCallback {
    private final Activity activity;
    private final Intent intent;
    private final PageController listener;
    private final TextView tipText;
    private final EditText passwordEdit;
    private final TextView errorText;
    private final Button confirmButton;
    /**
     * Overlay shown by submit before the task runs; it may stay null.
     */
    private ManualLoginProgress progress;
    /**
     * Read through both getAccount and getLoginName.
     */
    private String account;
    /**
     * Code received through show and never typed by the user; read through getSmsCode.
     */
    private String smsCode;

    public ResetPwdWithSmsCode(Activity activity, String appId, Intent intent, PageController listener) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(30, 20, 30, 20);
        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(UiTextKey.resetpwd_dlg_title));
        addView(title);
        tipText = new TextView(activity);
        addView(tipText);
        LinearLayout row = new LinearLayout(activity);
        TextView label = new TextView(activity);
        label.setText(StringResolver.getString(UiTextKey.reset_pwd_newpwd_txt));
        row.addView(label);
        // The builder adds the field to the row before the clear icon, so the icon sits after the
        // field.
        passwordEdit = newPasswordEdit(activity, row);
        ImageView clear = new ImageView(activity);
        clear.setVisibility(View.GONE);
        // The clear icon starts hidden; the text watcher receives the icon so typing can change
        // it.
        clear.setOnClickListener(new ResetPwdWithSmsCodeClearListener(this));
        row.addView(clear, new LayoutParams(40, 40));
        passwordEdit.addTextChangedListener(new ResetPwdWithSmsCodeTextWatcher(this, clear));
        passwordEdit.setOnFocusChangeListener(new ResetPwdWithSmsCodeFocusListener(this, activity));
        passwordEdit.setOnEditorActionListener(new ResetPwdWithSmsCodeEditorActionListener(this));
        addView(row, new LayoutParams(-1, -2));
        // Added after the password row and before the confirm button, so errors appear under the
        // field.
        errorText = newErrorText(activity, this);
        confirmButton = new Button(activity);
        confirmButton.setText(StringResolver.getString(UiTextKey.reg_resetpwd_start_game));
        confirmButton.setOnClickListener(new ResetPwdWithSmsCodeConfirmClickListener(this));
        addView(confirmButton, new LayoutParams(-1, -2));
    }

    /**
     * Builds a single-line password field with the new-password hint and adds it to the row with
     * weight 1, so it fills the space left by the other views in the row. It is also used by
     * ResetPwdWithoutSmsCode.
     */
    static EditText newPasswordEdit(Activity activity, LinearLayout row) {
        EditText edit = new EditText(activity);
        edit.setSingleLine(true);
        edit.setInputType(129);
        edit.setHint(StringResolver.getString(UiTextKey.reset_pwd_newpwd_hint));
        edit.setImeOptions(6);
        row.addView(edit, new LayoutParams(0, -2, 1.0f));
        return edit;
    }

    /**
     * Creates a red, hidden text view and appends it to the end of the parent, so call order sets
     * its place. It is also used by the registration and no-code reset pages.
     */
    static TextView newErrorText(Activity activity, LinearLayout parent) {
        TextView error = new TextView(activity);
        error.setTextColor(Color.parseColor("#e46052"));
        error.setVisibility(View.GONE);
        parent.addView(error);
        return error;
    }

    /** The password rules of registration: null when pwd passes, else the message. */
    static String checkNewPassword(String pwd) {
        // Checks run in order and the first failure wins: empty, then shorter than 6, then longer
        // than 20, then weak.
        if (TextUtils.isEmpty(pwd)) {
            return StringResolver.getString(UiTextKey.reg_pwd_empty);
        } else if (pwd.length() < 6) {
            // The limit is passed into the text; for example, "abc12" has length 5 and gets the
            // too-short message with 6.
            return String.format(StringResolver.getString(UiTextKey.reg_pwd_too_short), 6);
        } else if (pwd.length() > 20) {
            // A 21-character password stops here before the weakness check runs.
            return String.format(StringResolver.getString(UiTextKey.reg_pwd_too_long), 20);
        } else if (RegisterUtils.isWeakPassword(pwd)) {
            return StringResolver.getString(UiTextKey.reg_pwd_poor);
        }
        // Null means a password of 6 to 20 characters that RegisterUtils does not flag as weak.
        return null;
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    /** map: login_account, phone_number and the code under smscode. */
    public void show(Map map) {
        // A null map clears both the account and the code instead of keeping earlier values.
        account = map == null ? null : (String) map.get("login_account");
        smsCode = map == null ? null : (String) map.get("smscode");
        tipText.setText(StringResolver.getString(UiTextKey.reset_pwd_sms_code_getted_txt));
        // Clears the field and hides any old error, so each show starts fresh.
        passwordEdit.setText("");
        errorText.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    public static void submit(ResetPwdWithSmsCode owner) {
        // The password is not trimmed, so leading or trailing spaces count toward the length
        // limits.
        String error = checkNewPassword(owner.passwordEdit.getText().toString());
        if (error != null) {
            // On failure no overlay is shown and no task is started.
            showError(owner, error);
            return;
        }
        if (owner.progress != null) {
            // The overlay comes up before the task starts; with no overlay the task still runs.
            owner.progress.show();
        }
        new ResetPwdWithSmsCodeTask(owner).execute();
    }

    public static void onInputChanged(ResetPwdWithSmsCode owner) {
        // Hides the error whenever the listeners report a change, so a stale message does not
        // linger.
        owner.errorText.setVisibility(View.GONE);
    }

    public static void showError(ResetPwdWithSmsCode owner, String message) {
        owner.errorText.setText(message);
        // The text is set now; the rest is deferred to a runnable posted to the error view's
        // queue, which runs on the UI thread.
        owner.errorText.post(new ResetPwdWithSmsCodeShowViewRunnable(owner, owner.errorText));
    }

    /**
     * Maps a server error number and message to display text through LoginUtils.
     */
    public static String getErrorMessage(int errno, String errmsg) {
        return LoginUtils.getLoginErrMsg(errno, errmsg);
    }

    /**
     * Static accessors give the task and listener classes access to private state.
     */
    public static Activity getActivity(ResetPwdWithSmsCode owner) {
        return owner.activity;
    }

    public static String getAccount(ResetPwdWithSmsCode owner) {
        return owner.account;
    }

    /**
     * Returns the same account value as getAccount.
     */
    public static String getLoginName(ResetPwdWithSmsCode owner) {
        return owner.account;
    }

    public static String getSmsCode(ResetPwdWithSmsCode owner) {
        return owner.smsCode;
    }

    public static Intent getIntentData(ResetPwdWithSmsCode owner) {
        return owner.intent;
    }

    public static EditText getPasswordEdit(ResetPwdWithSmsCode owner) {
        return owner.passwordEdit;
    }

    public static View getConfirmButton(ResetPwdWithSmsCode owner) {
        return owner.confirmButton;
    }

    public static ManualLoginProgress getProgressView(ResetPwdWithSmsCode owner) {
        return owner.progress;
    }

    public static PageController getLoginListener(ResetPwdWithSmsCode owner) {
        return owner.listener;
    }
}
