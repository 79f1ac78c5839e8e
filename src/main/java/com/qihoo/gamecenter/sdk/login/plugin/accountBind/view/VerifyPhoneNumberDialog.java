/*
 * Builds a vertical form whose title, message, hint, action text and view ids all depend on
 * smsCodeMode, which is fixed at construction. The confirm path checks input locally with
 * checkPhoneNumber or checkSmsCode, shows the progress view and disables confirm, then works off
 * the main thread. In phone mode that work is the uplink SMS bind through BindCheckThread; in
 * SMS-code mode it is an HTTP bind request whose raw reply comes back through
 * VerifyResultRunnable. The phoneNumber stored in phone mode is also the number that SMS-code mode
 * binds. The static helpers let the listener and runnable classes update the status, errors,
 * retries and code field.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AccountBindRequest;
import com.qihoo.obfuscate.AccountInfo;
import com.qihoo.obfuscate.AccountUtils;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BindCheckThread;
import com.qihoo.obfuscate.BindResultListener;
import com.qihoo.obfuscate.ClearFocusRunnable;
import com.qihoo.obfuscate.ClearInputClickListener;
import com.qihoo.obfuscate.DialogButtonListener;
import com.qihoo.obfuscate.HttpAgentImpl;
import com.qihoo.obfuscate.JsonUtils;
import com.qihoo.obfuscate.PhoneBindViewId;
import com.qihoo.obfuscate.PhoneInputFocusListener;
import com.qihoo.obfuscate.PhoneInputTextWatcher;
import com.qihoo.obfuscate.ShowViewRunnable;
import com.qihoo.obfuscate.SmsSendResponseListener;
import com.qihoo.obfuscate.StatusCallback;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.UpLineSmsBind;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.VerifyPhoneEditorListener;
import com.qihoo.obfuscate.VerifyResultRunnable;

import org.json.JSONObject;

import java.util.Map;

/**
 * One step of binding a phone number. In phone mode the confirm button checks the number and binds
 * it by an uplink SMS (UpLineSmsBind, polled on BindCheckThread); in SMS-code mode it checks the
 * code and sends the bind request (AccountBindRequest). The result map goes to the result handler.
 */
public class VerifyPhoneNumberDialog extends LinearLayout {

    public Activity activity;
    public EditText phoneInput;
    public View clearIcon;
    /**
     * Stored by sendSmsCode after the number passes its check; submit's bind request sends this
     * value together with the code.
     */
    public String phoneNumber;
    public Button confirmButton;
    public Button cancelButton;

    private final Intent intent;
    private final boolean smsCodeMode;
    private final StatusCallback statusCallback;
    private final VerifyProgress progressView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView statusView;
    private final TextView errorView;
    private BindResultListener resultHandler;
    /**
     * Counts showRetry calls; isRetryAllowed is true only while this is 0 to 2.
     */
    private int retries;

    public VerifyPhoneNumberDialog(Activity activity, Intent intent, StatusCallback statusCallback,
            VerifyProgress progressView, boolean smsCodeMode) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.statusCallback = statusCallback;
        this.progressView = progressView;
        this.smsCodeMode = smsCodeMode;
        setOrientation(LinearLayout.VERTICAL);
        int padding = AppInfo2.dip2px(activity, 10);
        setPadding(padding, padding, padding, padding);

        TextView title = text(StringResolver.getString(UiTextKey.verify_bind_phone_title), 16f);
        // Ids come from enum ordinals, so each mode's views get ids from different constants.
        title.setId((smsCodeMode ? PhoneBindViewId.VERIFY_SMS_CODE_TITLE_ID : PhoneBindViewId.VERIFY_PHONE_NUMBER_TITLE_ID).ordinal());
        addView(title);
        TextView message = text(StringResolver.getString(smsCodeMode ? UiTextKey.verify_sms_code_message
                : UiTextKey.verify_phone_number_message), 14f);
        message.setId((smsCodeMode ? PhoneBindViewId.VERIFY_SMS_CODE_MESSAGE_ID : PhoneBindViewId.VERIFY_PHONE_NUMBER_MESSAGE_ID).ordinal());
        addView(message);
        this.statusView = text("", 14f);
        addView(this.statusView);

        FrameLayout inputRow = new FrameLayout(activity);
        this.phoneInput = new EditText(activity);
        this.phoneInput.setId((smsCodeMode ? PhoneBindViewId.VERIFY_SMS_CODE_INPUT_ID : PhoneBindViewId.VERIFY_PHONE_NUMBER_INPUT_ID).ordinal());
        this.phoneInput.setSingleLine();
        this.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.phoneInput.setHint(StringResolver.getString(smsCodeMode ? UiTextKey.verify_sms_code_hint
                : UiTextKey.verify_phone_number_hint));
        this.phoneInput.setOnFocusChangeListener(new PhoneInputFocusListener(this));
        this.phoneInput.addTextChangedListener(new PhoneInputTextWatcher(this));
        this.phoneInput.setOnEditorActionListener(new VerifyPhoneEditorListener(this));
        inputRow.addView(this.phoneInput, new FrameLayout.LayoutParams(-1, -2));
        Button clear = new Button(activity);
        clear.setText("×");
        // The clear button starts hidden and is exposed as clearIcon for the input's listeners.
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(new ClearInputClickListener(this));
        this.clearIcon = clear;
        inputRow.addView(clear, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        addView(inputRow, new LinearLayout.LayoutParams(-1, -2));

        this.errorView = text("", 13f);
        this.errorView.setTextColor(0xffe53935);
        this.errorView.setVisibility(View.GONE);
        addView(this.errorView);

        LinearLayout buttons = new LinearLayout(activity);
        DialogButtonListener buttonListener = new DialogButtonListener(this);
        this.confirmButton = new Button(activity);
        this.confirmButton.setId((smsCodeMode ? PhoneBindViewId.VERIFY_SMS_CODE_ACTION_ID : PhoneBindViewId.VERIFY_PHONE_NUMBER_ACTION_ID).ordinal());
        this.confirmButton.setText(StringResolver.getString(smsCodeMode ? UiTextKey.verify_sms_code_action
                : UiTextKey.verify_phone_number_action));
        this.confirmButton.setOnClickListener(buttonListener);
        buttons.addView(this.confirmButton, new LinearLayout.LayoutParams(0, -2, 1f));
        this.cancelButton = new Button(activity);
        this.cancelButton.setText(android.R.string.cancel);
        this.cancelButton.setOnClickListener(buttonListener);
        buttons.addView(this.cancelButton, new LinearLayout.LayoutParams(0, -2, 1f));
        addView(buttons, new LinearLayout.LayoutParams(-1, -2));

        // Posted rather than run now, so it runs on the main looper after the constructor has
        // returned.
        this.handler.post(new ClearFocusRunnable(this));
    }

    private TextView text(String text, float size) {
        TextView view = new TextView(this.activity);
        view.setText(text);
        view.setTextColor(0xff4c4c4c);
        // setTextSize(float) takes the size in scaled pixels (sp).
        view.setTextSize(size);
        return view;
    }

    /** The number check of the bind form: null when the number is well formed, else the error. */
    public static String checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return StringResolver.getString(UiTextKey.error_empty_phone_number);
        }
        // The rules are checked in order, so the first failing one names the error: "" is empty, a
        // 10-digit number fails on length, and only an 11-character value reaches the type check.
        if (phone.length() != 11) {
            return StringResolver.getString(UiTextKey.error_invaid_phone_number_len);
        }
        // The 11-character value must also be classed as account type 2 by AccountUtils.
        if (AccountUtils.getAccountType(phone) != 2) {
            return StringResolver.getString(UiTextKey.error_invaid_phone_number);
        }
        return null;
    }

    /** The SMS code check (six digits): null when the code is well formed, else the error. */
    public static String checkSmsCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return StringResolver.getString(UiTextKey.error_empty_sms_code);
        }
        // "12a456" passes the length check and fails the digits check; "12345" fails on length
        // first.
        if (code.length() != 6) {
            return StringResolver.getString(UiTextKey.error_invaid_sms_code_len);
        }
        if (!TextUtils.isDigitsOnly(code)) {
            return StringResolver.getString(UiTextKey.error_invaid_sms_code);
        }
        return null;
    }

    public void setResultHandler(BindResultListener resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Phone mode: checks the number and binds it by an uplink SMS. */
    public void sendSmsCode() {
        String phone = this.phoneInput.getText().toString().trim();
        String error = checkPhoneNumber(phone);
        if (error != null) {
            showError(error);
            return;
        }
        // In this class phoneNumber is set only here, after the check passes.
        this.phoneNumber = phone;
        startProgress(UiTextKey.verify_phone_number_progress);
        UpLineSmsBind upLine = new UpLineSmsBind();
        upLine.context = this.activity;
        upLine.intent = this.intent;
        // The listener gets the send start time, taken before the thread starts.
        upLine.listener = new SmsSendResponseListener(this, System.currentTimeMillis());
        // The bind runs on BindCheckThread, off the main thread, and its outcome arrives through
        // the listener.
        new BindCheckThread(upLine).start();
    }

    /** SMS-code mode: checks the code and sends the bind request; phone mode: as sendSmsCode. */
    public void submit() {
        // In phone mode, confirm and submit are the same step.
        if (!this.smsCodeMode) {
            sendSmsCode();
            return;
        }
        // Declared final so the worker thread below can read it.
        final String code = this.phoneInput.getText().toString().trim();
        String error = checkSmsCode(code);
        if (error != null) {
            showError(error);
            return;
        }
        // deliverResult and showErrorMessage are the methods here that enable confirm again; only
        // showErrorMessage also hides the progress view.
        startProgress(UiTextKey.verify_sms_code_progress);
        new Thread() {
            @Override
            public void run() {
                // The URL takes the stored phoneNumber, the code read on the main thread and the
                // session qid, so no view is read off the main thread.
                String url = AccountBindRequest.buildAccountBindUrl(activity, phoneNumber, code, AccountInfo.getQid());
                String raw = HttpAgentImpl.getInstance(activity, null).request(url);
                // The raw reply is posted back to the main looper, where VerifyResultRunnable
                // handles it with this dialog.
                handler.post(new VerifyResultRunnable(VerifyPhoneNumberDialog.this, raw));
            }
        }.start();
    }

    private void startProgress(UiTextKey text) {
        // The previous error is cleared before progress shows, so an old message does not sit
        // beside the new step.
        resetError();
        this.confirmButton.setEnabled(false);
        this.progressView.setText(StringResolver.getString(text));
        this.progressView.show();
    }

    /**
     * Undoes startProgress's error and disabled button and clears the status line; the progress
     * view is left as it is.
     */
    public void resetState() {
        resetError();
        this.statusView.setText("");
        this.confirmButton.setEnabled(true);
    }

    public void resetError() {
        this.errorView.setVisibility(View.GONE);
    }

    public void showError(String text) {
        this.errorView.setText(text);
        // The text is set now, but the view is shown by a ShowViewRunnable posted to the main
        // looper.
        this.handler.post(new ShowViewRunnable(this, this.errorView));
    }

    /** A bound number becomes the session's phone before the handler hears of it. */
    public void deliverResult(Map result) {
        this.confirmButton.setEnabled(true);
        JSONObject json = JsonUtils.parseJson((String) result.get("result"));
        // Only a parsed reply with errno 0 counts as bound; a missing errno reads as -1 and an
        // unparseable reply as null, and both leave the session phone unchanged.
        if (json != null && json.optInt("errno", -1) == 0) {
            UserSession.setPhone(this.phoneNumber);
        }
        if (this.resultHandler != null) {
            // The handler gets the whole result map, whatever the errno.
            this.resultHandler.onResult(result);
        }
    }

    public static boolean isSmsCodeMode(VerifyPhoneNumberDialog dialog) {
        return dialog.smsCodeMode;
    }

    public static boolean isRetryAllowed(VerifyPhoneNumberDialog dialog) {
        // Returns true for the first three attempts: after three showRetry calls, retries is 3 and
        // this returns false.
        return dialog.retries < 3;
    }

    public static void setStatus(VerifyPhoneNumberDialog dialog, String status) {
        dialog.statusView.setText(status);
    }

    public static void showErrorMessage(VerifyPhoneNumberDialog dialog, String text) {
        dialog.progressView.hide();
        dialog.confirmButton.setEnabled(true);
        dialog.showError(text);
    }

    public static void showRetry(VerifyPhoneNumberDialog dialog) {
        // The retry is counted before the refresh message shows, so the count already includes
        // this one.
        dialog.retries++;
        showErrorMessage(dialog, StringResolver.getString(UiTextKey.verify_sms_code_refresh));
    }

    public static void setSmsCode(VerifyPhoneNumberDialog dialog, String code) {
        dialog.phoneInput.setText(code);
    }

    public static void onSmsCodeReady(VerifyPhoneNumberDialog dialog) {
        // Runs the same confirm step as the button, so in phone mode it sends the number rather
        // than a code.
        dialog.submit();
    }

    public static VerifyProgress getProgressView(VerifyPhoneNumberDialog dialog) {
        return dialog.progressView;
    }

    public static StatusCallback getStatusCallback(VerifyPhoneNumberDialog dialog) {
        return dialog.statusCallback;
    }
}
