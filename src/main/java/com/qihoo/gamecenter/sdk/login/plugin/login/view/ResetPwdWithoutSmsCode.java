/*
 * Reset page where the user types both the SMS code and a new password. show fills the tip from
 * the number, clears both fields and errors, and starts the resend countdown. The countdown length
 * comes from "sms_wait_cost" or RESEND_SECONDS and ticks on a main-looper Handler. A single click
 * listener serves the send-code, confirm and back buttons. submit checks the code and then the
 * password before showing the overlay and running ResetPwdWithoutSmsCodeTask. onSmsCodeSent
 * restarts the wait, and onConfirm stops it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.InputFieldId;
import com.qihoo.obfuscate.LoginUtils;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeClickListener;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeEditorActionListener;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeFirstClearListener;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeFirstFocusListener;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeFirstTextWatcher;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeRunnable;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeSecondClearListener;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeSecondFocusListener;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeSecondTextWatcher;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeShowViewRunnable;
import com.qihoo.obfuscate.ResetPwdWithoutSmsCodeTask;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import java.util.Map;

/**
 * Login page 11: the SMS code went to the bound phone; the user types it and the new password.
 * The send-code button waits RESEND_SECONDS (8 when the page opens on a pending code) between
 * sends. Success logs in with the new password (page 2, from ResetPwdWithoutSmsCodeTask).
 */
public class ResetPwdWithoutSmsCode extends LinearLayout implements ActionCallback {
    /**
     * Default wait in seconds, used when the map has no "sms_wait_cost" and by onSmsCodeSent.
     */
    static final int RESEND_SECONDS = 60;
    private final Activity activity;
    private final Intent intent;
    private final PageController listener;
    /**
     * Ticks run on the main looper so they can update the send-code button.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tipText;
    private final EditText smsCodeEdit;
    private final EditText passwordEdit;
    private final TextView smsCodeError;
    private final TextView passwordError;
    private final Button sendCodeButton;
    private final Button confirmButton;
    private final Button backButton;
    /**
     * Shown by submit when set; null means the task runs with no overlay.
     */
    private ManualLoginProgress progress;
    private String account;
    private String phoneNumber;
    /**
     * Remaining seconds. A value of zero or below means the send-code button is enabled and no
     * tick is pending.
     */
    private int secondsLeft;

    public ResetPwdWithoutSmsCode(Activity activity, String appId, Intent intent, PageController listener) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(30, 20, 30, 20);
        // One listener instance for three buttons; the button getters below expose them to code
        // outside this class.
        ResetPwdWithoutSmsCodeClickListener click = new ResetPwdWithoutSmsCodeClickListener(this);
        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(UiTextKey.checkphone_resetpwd_dlg_title));
        addView(title);
        tipText = new TextView(activity);
        addView(tipText);
        LinearLayout codeRow = new LinearLayout(activity);
        smsCodeEdit = new EditText(activity);
        smsCodeEdit.setSingleLine(true);
        smsCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeEdit.setHint(StringResolver.getString(UiTextKey.reset_pwd_sms_code_input_hint));
        // Each field's id is an InputFieldId ordinal, the same value showError compares to pick an
        // error view.
        smsCodeEdit.setId(InputFieldId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
        codeRow.addView(smsCodeEdit, new LayoutParams(0, -2, 1.0f));
        ImageView codeClear = new ImageView(activity);
        codeClear.setVisibility(View.GONE);
        codeClear.setOnClickListener(new ResetPwdWithoutSmsCodeFirstClearListener(this));
        codeRow.addView(codeClear, new LayoutParams(40, 40));
        smsCodeEdit.addTextChangedListener(new ResetPwdWithoutSmsCodeFirstTextWatcher(this, codeClear));
        smsCodeEdit.setOnFocusChangeListener(new ResetPwdWithoutSmsCodeFirstFocusListener(this, activity));
        sendCodeButton = new Button(activity);
        sendCodeButton.setOnClickListener(click);
        codeRow.addView(sendCodeButton, new LayoutParams(0, -2, 1.0f));
        addView(codeRow, new LayoutParams(-1, -2));
        // Appended after the code row, so the code error sits between the code row and the
        // password row.
        smsCodeError = ResetPwdWithSmsCode.newErrorText(activity, this);
        LinearLayout pwdRow = new LinearLayout(activity);
        // Reuses the builder of the with-code page, so both pages apply the same password input
        // settings.
        passwordEdit = ResetPwdWithSmsCode.newPasswordEdit(activity, pwdRow);
        passwordEdit.setId(InputFieldId.RESET_PWD_NEW_PWD_ID.ordinal());
        ImageView pwdClear = new ImageView(activity);
        pwdClear.setVisibility(View.GONE);
        pwdClear.setOnClickListener(new ResetPwdWithoutSmsCodeSecondClearListener(this));
        pwdRow.addView(pwdClear, new LayoutParams(40, 40));
        passwordEdit.addTextChangedListener(new ResetPwdWithoutSmsCodeSecondTextWatcher(this, pwdClear));
        passwordEdit.setOnFocusChangeListener(new ResetPwdWithoutSmsCodeSecondFocusListener(this, activity));
        passwordEdit.setOnEditorActionListener(new ResetPwdWithoutSmsCodeEditorActionListener(this));
        addView(pwdRow, new LayoutParams(-1, -2));
        // Appended after the password row and before the confirm button.
        passwordError = ResetPwdWithSmsCode.newErrorText(activity, this);
        confirmButton = new Button(activity);
        confirmButton.setText(StringResolver.getString(UiTextKey.reset_pwd_btn_txt));
        confirmButton.setOnClickListener(click);
        addView(confirmButton, new LayoutParams(-1, -2));
        backButton = new Button(activity);
        backButton.setText(StringResolver.getString(UiTextKey.reg_back_login));
        backButton.setOnClickListener(click);
        addView(backButton, new LayoutParams(-1, -2));
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    /** map: login_account, phone_number and, for a code still on its way, sms_wait_cost. */
    public void show(Map map) {
        // A null map makes the account, the number and the wait all absent.
        account = map == null ? null : (String) map.get("login_account");
        phoneNumber = map == null ? null : (String) map.get("phone_number");
        tipText.setText(String.format(StringResolver.getString(UiTextKey.reset_pwd_sms_send), phoneNumber));
        smsCodeEdit.setText("");
        passwordEdit.setText("");
        // Hides both error views before the countdown starts.
        onInputChanged(this);
        String wait = map == null ? null : (String) map.get("sms_wait_cost");
        // With "sms_wait_cost" absent or empty the wait is 60 seconds. Otherwise the value must be
        // a decimal integer string, or parseInt throws; for example, "8" makes the button read
        // "(8)". A value of 0 or less enables the button at once.
        startCountdown(this, TextUtils.isEmpty(wait) ? RESEND_SECONDS : Integer.parseInt(wait));
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        setVisibility(View.GONE);
        // Stops pending ticks so the countdown does not keep running while hidden.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCancel() {
    }

    private static void startCountdown(ResetPwdWithoutSmsCode owner, int seconds) {
        // Clears any pending tick before the restart, so a second call never leaves two chains
        // updating the button.
        owner.handler.removeCallbacksAndMessages(null);
        // The extra second is eaten by the immediate tick: 60 gives 61, then the button shows
        // "(60)".
        owner.secondsLeft = seconds + 1;
        runDelayedTask(owner);
    }

    /** One tick of the resend countdown. */
    public static void runDelayedTask(ResetPwdWithoutSmsCode owner) {
        // Each tick decrements first; only a positive remainder keeps the button disabled and
        // posts the next tick.
        owner.secondsLeft--;
        String text = StringResolver.getString(UiTextKey.reset_pwd_refetch_btn_txt);
        if (owner.secondsLeft > 0) {
            owner.sendCodeButton.setEnabled(false);
            owner.sendCodeButton.setText(text + "(" + owner.secondsLeft + ")");
            // The next tick is scheduled one second later on the main-looper handler.
            owner.handler.postDelayed(new ResetPwdWithoutSmsCodeRunnable(owner), 1000L);
        } else {
            // At zero or below no tick is posted, so the chain ends with the button enabled.
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setText(text);
        }
    }

    public static void onSmsCodeSent(ResetPwdWithoutSmsCode owner) {
        // Restarts the full 60-second wait; startCountdown drops any tick still pending.
        startCountdown(owner, RESEND_SECONDS);
    }

    public static void submit(ResetPwdWithoutSmsCode owner) {
        // Only the code is trimmed for this check; the password below is checked as typed.
        if (TextUtils.isEmpty(owner.smsCodeEdit.getText().toString().trim())) {
            // An empty code is reported under the code field and the password is not checked.
            showError(owner, StringResolver.getString(UiTextKey.serverret_smscode_empty), InputFieldId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
            return;
        }
        String error = ResetPwdWithSmsCode.checkNewPassword(owner.passwordEdit.getText().toString());
        if (error != null) {
            // Errors from checkNewPassword go under the password field, one message at a time.
            showError(owner, error, InputFieldId.RESET_PWD_NEW_PWD_ID.ordinal());
            return;
        }
        if (owner.progress != null) {
            // The overlay comes up before the task starts; both checks must pass to reach here.
            owner.progress.show();
        }
        new ResetPwdWithoutSmsCodeTask(owner).execute();
    }

    public static void onInputChanged(ResetPwdWithoutSmsCode owner) {
        owner.smsCodeError.setVisibility(View.GONE);
        owner.passwordError.setVisibility(View.GONE);
    }

    /** Shows message under the field whose InputFieldId ordinal is field. */
    public static void showError(ResetPwdWithoutSmsCode owner, String message, int field) {
        // Only the code-field ordinal selects the code error; any other value selects the password
        // error.
        TextView error = field == InputFieldId.RESET_PWD_SMSCODE_INPUT_ID.ordinal() ? owner.smsCodeError : owner.passwordError;
        // Hides both errors first, so at most one message is visible after the call.
        onInputChanged(owner);
        error.setText(message);
        // The text is set now; the rest is deferred to a runnable posted to the chosen error
        // view's queue, which runs on the UI thread.
        error.post(new ResetPwdWithoutSmsCodeShowViewRunnable(owner, error));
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
    public static Activity getActivity(ResetPwdWithoutSmsCode owner) {
        return owner.activity;
    }

    public static String getAccount(ResetPwdWithoutSmsCode owner) {
        return owner.account;
    }

    /**
     * Returns the same account value as getAccount.
     */
    public static String getLoginName(ResetPwdWithoutSmsCode owner) {
        return owner.account;
    }

    public static String getPhoneNumber(ResetPwdWithoutSmsCode owner) {
        return owner.phoneNumber;
    }

    public static Intent getIntentData(ResetPwdWithoutSmsCode owner) {
        return owner.intent;
    }

    public static EditText getSmsCodeEdit(ResetPwdWithoutSmsCode owner) {
        return owner.smsCodeEdit;
    }

    public static EditText getPasswordEdit(ResetPwdWithoutSmsCode owner) {
        return owner.passwordEdit;
    }

    public static View getSendCodeButton(ResetPwdWithoutSmsCode owner) {
        return owner.sendCodeButton;
    }

    public static View getConfirmButton(ResetPwdWithoutSmsCode owner) {
        return owner.confirmButton;
    }

    public static View getBackButton(ResetPwdWithoutSmsCode owner) {
        return owner.backButton;
    }

    public static ManualLoginProgress getProgressView(ResetPwdWithoutSmsCode owner) {
        return owner.progress;
    }

    public static PageController getLoginListener(ResetPwdWithoutSmsCode owner) {
        return owner.listener;
    }
}
