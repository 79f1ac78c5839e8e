/*
 * Builds a vertical form of tips, an SMS code row with a send button, a hidden password field, and
 * submit and cancel buttons. Each server call goes through request, which adds the session qid,
 * fetches the built URL on a new thread and hands the parsed reply to its handler on the main
 * thread. Submitting checks the input locally and disables both buttons. It then either asks for
 * the account's info or, once the password field is showing, sends the unbind directly. The static
 * helpers let the listener and handler classes reach the view's private fields.
 */
package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.support.accountsetting.view.BindPhoneContentView;
import com.qihoo.obfuscate.AccountInfo;
import com.qihoo.obfuscate.HttpAgentImpl;
import com.qihoo.obfuscate.JsonUtils;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.UnbindPhoneSendCodeClickListener;
import com.qihoo.obfuscate.UnbindPhoneSubmitClickListener;
import com.qihoo.obfuscate.UnbindPhoneSubmitEditorListener;
import com.qihoo.obfuscate.UnbindResponseHandler;
import com.qihoo.obfuscate.UrlBuilder;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.UsernameCheckResponseHandler;
import com.qihoo.obfuscate.AccountJsonHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Unbinds the session's phone: an SMS code sent to the bound phone, the account's name check
 * (UsernameCheckResponseHandler; an account known only by its phone must first give a password),
 * then the unbind request (UnbindResponseHandler). The code names no method names for these
 * passport calls; they are CommonAccount methods beside checkSmsOpRes and accountBind.
 */
public class UnbindPhoneView extends LinearLayout {

    /** Asks for a code, then counts down before the next may be asked. */
    public final class SendCodeTimer implements Runnable {
        /**
         * Seconds left before another code may be asked for.
         */
        private int left;

        public void start() {
            // The code request has no response handler, so its reply is ignored; only the hasPhone
            // check after it runs.
            request(smsCodeParams(), null);
            this.left = 60;
            sendCodeButton.setEnabled(false);
            // run is called directly for the first tick, so 60 shows at once rather than after a
            // second.
            run();
        }

        public void cancel() {
            // Pending ticks are removed first, so a late tick cannot overwrite the restored label.
            handler.removeCallbacks(this);
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(StringResolver.getString(UiStringKey.get_sms_code));
        }

        @Override
        public void run() {
            if (this.left <= 0) {
                cancel();
                return;
            }
            // Shows left, then lowers it: the label runs from 60 down to 1, a second apart, and
            // the tick after 1 finds 0 and cancels.
            sendCodeButton.setText(String.format(StringResolver.getString(UiStringKey.after_x_sec_get_new_sms_code), this.left--));
            handler.postDelayed(this, 1000L);
        }
    }

    /**
     * This main-looper handler is shared by the countdown and by request, so both touch views on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EditText codeInput;
    private final EditText passwordInput;
    private final Button sendCodeButton;
    private final Button submitButton;
    private final Button cancelButton;
    private final SendCodeTimer countdownTimer = new SendCodeTimer();

    public UnbindPhoneView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        TextView tips = new TextView(context);
        tips.setText(StringResolver.getString(UiStringKey.unbind_phone_tips));
        tips.setTextColor(0xff4c4c4c);
        addView(tips);

        LinearLayout codeRow = new LinearLayout(context);
        this.codeInput = new EditText(context);
        this.codeInput.setSingleLine();
        this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.codeInput.setHint(StringResolver.getString(UiStringKey.input_sms_code_hint));
        this.codeInput.setOnEditorActionListener(new UnbindPhoneSubmitEditorListener(this));
        codeRow.addView(this.codeInput, new LinearLayout.LayoutParams(0, -2, 1f));
        this.sendCodeButton = new Button(context);
        this.sendCodeButton.setText(StringResolver.getString(UiStringKey.get_sms_code));
        this.sendCodeButton.setOnClickListener(new UnbindPhoneSendCodeClickListener(this));
        codeRow.addView(this.sendCodeButton);
        addView(codeRow, new LinearLayout.LayoutParams(-1, -2));

        this.passwordInput = new EditText(context);
        this.passwordInput.setSingleLine();
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The field stays hidden until showPasswordInput, and submit and onVerified branch on its
        // visibility.
        this.passwordInput.setVisibility(View.GONE);
        addView(this.passwordInput, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout buttons = new LinearLayout(context);
        this.submitButton = new Button(context);
        this.submitButton.setText(StringResolver.getString(UiStringKey.unbind_btn));
        this.submitButton.setOnClickListener(new UnbindPhoneSubmitClickListener(this));
        buttons.addView(this.submitButton, new LinearLayout.LayoutParams(0, -2, 1f));
        this.cancelButton = new Button(context);
        this.cancelButton.setText(android.R.string.cancel);
        this.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only clears the code field; it does not stop the countdown or a request
                // in flight.
                codeInput.setText("");
            }
        });
        buttons.addView(this.cancelButton, new LinearLayout.LayoutParams(0, -2, 1f));
        addView(buttons, new LinearLayout.LayoutParams(-1, -2));
    }

    private Map smsCodeParams() {
        Map params = new HashMap();
        params.put("method", "CommonAccount.sendSmsCode");
        // The code is sent to the session's phone, not to anything typed on this form.
        params.put("account", UserSession.phone);
        params.put("condition", "unbind");
        return params;
    }

    /** Sends a passport call on a worker thread; the handler gets 0 and the reply, or -1. */
    private void request(final Map params, final AccountJsonHandler responseHandler) {
        // Every request carries the logged-in qid, added here so callers leave it out.
        params.put("qid", AccountInfo.getQid());
        final String url = UrlBuilder.buildUrl(getContext(), params, "json");
        new Thread() {
            @Override
            public void run() {
                // This runs off the main thread, and the post below hands the reply to the main
                // thread.
                final String reply = HttpAgentImpl.getInstance(getContext(), null).request(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseHandler != null) {
                            JSONObject json = JsonUtils.parseJson(reply);
                            // A reply that does not parse as JSON reaches the handler as code -1
                            // with null.
                            responseHandler.onResponse(json == null ? -1 : 0, json);
                        }
                        // after an unbind the phone tab shows the bind flow again
                        if (!UserSession.hasPhone()) {
                            // Climbs the view parents to the nearest BindPhoneContentView and
                            // refreshes it; a view with no such ancestor refreshes nothing.
                            for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                                if (p instanceof BindPhoneContentView) {
                                    BindPhoneContentView.refreshContent((BindPhoneContentView) p);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }.start();
    }

    public static SendCodeTimer getCountdownTimer(UnbindPhoneView view) {
        return view.countdownTimer;
    }

    public static Button getSubmitButton(UnbindPhoneView view) {
        return view.submitButton;
    }

    public static Button getCancelButton(UnbindPhoneView view) {
        return view.cancelButton;
    }

    public static Context getViewContext(UnbindPhoneView view) {
        return view.getContext();
    }

    /** Checks the code (and the password once asked for), then checks the account's name. */
    public static void submit(UnbindPhoneView view) {
        // The code must pass the same six-digit check as the bind dialog uses.
        String error = VerifyPhoneNumberDialog.checkSmsCode(view.codeInput.getText().toString().trim());
        // The password is required only once its field is showing.
        if (error == null && view.passwordInput.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(view.passwordInput.getText())) {
            error = StringResolver.getString(UiTextKey.error_card_password);
        }
        if (error != null) {
            ToastUtils.showToast(view.getContext(), error, 0);
            return;
        }
        // Both buttons are disabled to block repeat submits while a request is pending;
        // showPasswordInput is where this class enables them again.
        view.submitButton.setEnabled(false);
        view.cancelButton.setEnabled(false);
        // Once the password has been asked for, the account check is skipped and the unbind goes
        // out at once.
        if (view.passwordInput.getVisibility() == View.VISIBLE) {
            onVerified(view);
            return;
        }
        Map params = new HashMap();
        params.put("method", "CommonAccount.getUserInfo");
        view.request(params, new UsernameCheckResponseHandler(view));
    }

    /** The account is known only by its phone: it needs a password to log in without it. */
    public static void showPasswordInput(UnbindPhoneView view) {
        view.passwordInput.setVisibility(View.VISIBLE);
        view.passwordInput.requestFocus();
        view.submitButton.setEnabled(true);
        view.cancelButton.setEnabled(true);
    }

    public static void onVerified(UnbindPhoneView view) {
        Map params = new HashMap();
        params.put("method", "CommonAccount.delAccountBind");
        // The code is trimmed as in submit's check, so the value sent is the one that was
        // validated.
        params.put("smscode", view.codeInput.getText().toString().trim());
        if (view.passwordInput.getVisibility() == View.VISIBLE) {
            // The password is sent untrimmed, exactly as typed.
            params.put("password", view.passwordInput.getText().toString());
        }
        view.request(params, new UnbindResponseHandler(view));
    }
}
