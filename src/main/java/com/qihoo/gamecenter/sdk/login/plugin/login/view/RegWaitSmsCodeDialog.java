/*
 * Shows a tip with the number, a numeric code field with a resend button, and a next button. show
 * resets the fields and starts a resend countdown. The countdown ticks once a second on a
 * main-looper Handler, and the resend button stays disabled until it reaches zero. A resend whose
 * JSON reply has errno 0 restarts the countdown. Next checks that the code is not empty, then
 * hands the number and code to page 5. onConfirm hides the page and drops any pending tick.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.RegWaitSmsCodeDialogRunnable;
import com.qihoo.obfuscate.SmsCodeFetcher;
import com.qihoo.obfuscate.SmsCodeListener;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login page 8 (手机号注册中): the SMS code is on its way to the number (map "phone_number");
 * the user types it and page 5 sets the password and registers. The code can be sent again once
 * RESEND_SECONDS have passed.
 */
public class RegWaitSmsCodeDialog extends LinearLayout implements ActionCallback {
    /**
     * Length of the resend wait in seconds. show and a successful refetch both start the countdown
     * at this value plus one.
     */
    static final int RESEND_SECONDS = 60;
    private final Activity activity;
    private final PageController callback;
    /**
     * Bound to the main looper, so delayed ticks run on the UI thread and can change the button.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tipText;
    private final EditText codeEdit;
    private final Button refetchButton;
    private final TextView errorText;
    private String phone;
    /**
     * Counts down once per tick; the button is enabled exactly when it is zero or below.
     */
    private int secondsLeft;

    public RegWaitSmsCodeDialog(Activity activity, String appId, Intent intent, PageController callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(30, 20, 30, 20);
        tipText = new TextView(activity);
        addView(tipText);
        LinearLayout row = new LinearLayout(activity);
        TextView label = new TextView(activity);
        label.setText(StringResolver.getString(UiTextKey.reg_wait_sms_edit_code_txt));
        row.addView(label);
        codeEdit = new EditText(activity);
        codeEdit.setSingleLine(true);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        row.addView(codeEdit, new LayoutParams(0, -2, 1.0f));
        refetchButton = new Button(activity);
        refetchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refetch(RegWaitSmsCodeDialog.this);
            }
        });
        row.addView(refetchButton);
        addView(row, new LayoutParams(-1, -2));
        // newErrorText adds the view to this panel right after the code row, so the error appears
        // between the row and the next button.
        errorText = ResetPwdWithSmsCode.newErrorText(activity, this);
        Button next = new Button(activity);
        next.setText(StringResolver.getString(UiTextKey.reg_wait_sms_btn_txt));
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(RegWaitSmsCodeDialog.this);
            }
        });
        addView(next, new LayoutParams(-1, -2));
    }

    /** The reply as JSON; an empty or broken reply reads as {} (no errno). */
    static JSONObject parse(String reply) {
        // Any exception, such as from an empty or null reply, yields an empty object. The
        // optInt("errno", -1) check then reads -1 and the countdown is not restarted.
        try {
            return new JSONObject(reply);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    public void show(Map map) {
        phone = map == null ? null : (String) map.get("phone_number");
        tipText.setText(String.format(StringResolver.getString(UiTextKey.reg_wait_sms_tip), phone));
        codeEdit.setText("");
        errorText.setVisibility(View.GONE);
        // The extra second offsets the decrement in the first tick. For example, 61 becomes 60, so
        // the button first reads "(60)".
        secondsLeft = RESEND_SECONDS + 1;
        // Drops ticks left over from an earlier show, so reopening the page does not run two
        // countdowns at once.
        handler.removeCallbacksAndMessages(null);
        runDelayedTask(this);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        setVisibility(View.GONE);
        // Removes the pending tick so the countdown stops while the page is hidden.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCancel() {
    }

    /** One tick of the resend countdown. */
    public static void runDelayedTask(RegWaitSmsCodeDialog dlg) {
        dlg.secondsLeft--;
        String text = StringResolver.getString(UiTextKey.reg_wait_sms_refetch_btn_txt);
        // The button is disabled while time remains and is enabled at zero, when no further tick
        // is posted.
        dlg.refetchButton.setEnabled(dlg.secondsLeft <= 0);
        dlg.refetchButton.setText(dlg.secondsLeft > 0 ? text + "(" + dlg.secondsLeft + ")" : text);
        // The next tick is posted only while time remains, so the chain ends at zero.
        if (dlg.secondsLeft > 0) {
            dlg.handler.postDelayed(new RegWaitSmsCodeDialogRunnable(dlg), 1000L);
        }
    }

    static void refetch(final RegWaitSmsCodeDialog dlg) {
        // Uses the number stored by show; the reply arrives through the listener.
        new SmsCodeFetcher(dlg.activity, dlg.phone).fetchSmsCode(dlg.phone, false, true, new SmsCodeListener() {
            @Override
            public void onSmsCode(String reply) {
                // Only errno 0 restarts the wait. Since the button is enabled only when no tick is
                // pending, the restart starts a single chain.
                if (parse(reply).optInt("errno", -1) == 0) {
                    // Same offset as in show: 61 becomes 60 after the immediate tick.
                    dlg.secondsLeft = RESEND_SECONDS + 1;
                    runDelayedTask(dlg);
                }
            }
        });
    }

    static void submit(RegWaitSmsCodeDialog dlg) {
        // Surrounding spaces are trimmed, so a code of only spaces counts as empty.
        String code = dlg.codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            dlg.errorText.setText(StringResolver.getString(UiTextKey.serverret_smscode_empty));
            dlg.errorText.setVisibility(View.VISIBLE);
            // On an empty code the page stays put and no map is built.
            return;
        }
        Map map = new HashMap();
        map.put("phone_number", dlg.phone);
        map.put("smscode", code);
        // Page 5 receives the number and the trimmed code under "phone_number" and "smscode".
        dlg.callback.switchPage(5, map);
    }
}
