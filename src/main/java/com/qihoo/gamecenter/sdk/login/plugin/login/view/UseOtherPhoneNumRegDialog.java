/*
 * Asks for a phone number, checks that it is a mobile number and requests an SMS code for it. When
 * the reply's errno is 0 it moves to page 8, passing the number. The title follows dlgType, and
 * the secondary link goes to page 2 with no map. Errors from the local check and from the server
 * share one tip, which show hides again.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.SmsCodeFetcher;
import com.qihoo.obfuscate.SmsCodeListener;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Login page 7: register with a phone number typed by the user ("nosim": no SIM card,
 * "nophonenum": the number could not be read, else a plain account registration). An SMS code is
 * sent to the number and page 8 waits for it.
 */
public class UseOtherPhoneNumRegDialog extends LinearLayout implements ActionCallback {
    private final Activity activity;
    private final PageController callback;
    private final EditText phoneEdit;
    private final TextView errorText;

    public UseOtherPhoneNumRegDialog(Activity activity, String appId, Intent intent, PageController callback, String dlgType) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(30, 20, 30, 20);
        TextView title = new TextView(activity);
        // equals is called on the literals, so a null or unknown dlgType gets the plain
        // registration title rather than an exception.
        title.setText(StringResolver.getString("nosim".equals(dlgType) ? UiTextKey.nosimcard_dlg_title
                : "nophonenum".equals(dlgType) ? UiTextKey.phonenumgetfailed_dlg_title : UiTextKey.reg360account_dlg_title));
        addView(title);
        TextView tip = new TextView(activity);
        tip.setText(StringResolver.getString(UiTextKey.use_other_phone_tip));
        addView(tip);
        LinearLayout row = new LinearLayout(activity);
        TextView label = new TextView(activity);
        label.setText(StringResolver.getString(UiTextKey.use_other_phone_edit_txt));
        row.addView(label);
        phoneEdit = new EditText(activity);
        phoneEdit.setSingleLine(true);
        // The phone input type asks the keyboard for a dial pad.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setHint(StringResolver.getString(UiTextKey.use_other_phone_edit_hint));
        // Width 0 with weight 1 makes the field take the rest of the row after the label.
        row.addView(phoneEdit, new LayoutParams(0, -2, 1.0f));
        addView(row, new LayoutParams(-1, -2));
        errorText = ResetPwdWithSmsCode.newErrorText(activity, this);
        Button next = new Button(activity);
        next.setText(StringResolver.getString(UiTextKey.use_ohter_phone_btn));
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(UseOtherPhoneNumRegDialog.this);
            }
        });
        addView(next, new LayoutParams(-1, -2));
        TextView other = new TextView(activity);
        other.setText(StringResolver.getString(UiTextKey.use_other_phone_second_choice));
        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UseOtherPhoneNumRegDialog.this.callback.switchPage(2, null);
            }
        });
        addView(other);
    }

    /**
     * Accepts the progress view and ignores it; this page shows none while the code is fetched.
     */
    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    /**
     * The map is not read: the field keeps whatever it held before, and only the error tip is
     * reset.
     */
    public void show(Map map) {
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

    /** A mobile number (1 and ten digits) gets an SMS code, then page 8. */
    static void submit(final UseOtherPhoneNumRegDialog dlg) {
        // After trimming, only 11 digits starting with 1 pass. For example, " 12345678901 "
        // passes, while a leading + or a 10-digit number shows the invalid-number tip and nothing
        // is sent.
        final String phone = dlg.phoneEdit.getText().toString().trim();
        if (!Pattern.matches("^1\\d{10}$", phone)) {
            dlg.errorText.setText(StringResolver.getString(UiTextKey.serverret_phonenum_invilad));
            dlg.errorText.setVisibility(View.VISIBLE);
            return;
        }
        // The number is given both to the fetcher's constructor and to fetchSmsCode; the listener
        // receives the raw reply.
        new SmsCodeFetcher(dlg.activity, phone).fetchSmsCode(phone, false, true, new SmsCodeListener() {
            @Override
            public void onSmsCode(String reply) {
                // errno defaults to -1 when missing, so such a reply shows errmsg or, when that is
                // absent too, the I/O error tip.
                JSONObject json = RegWaitSmsCodeDialog.parse(reply);
                if (json.optInt("errno", -1) == 0) {
                    Map map = new HashMap();
                    // Only the number is passed on; the code itself is entered on page 8.
                    map.put("phone_number", phone);
                    dlg.callback.switchPage(8, map);
                } else {
                    dlg.errorText.setText(json.optString("errmsg", StringResolver.getString(UiTextKey.io_exception)));
                    dlg.errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
