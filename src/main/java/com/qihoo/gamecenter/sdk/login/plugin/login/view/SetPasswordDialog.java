/*
 * Collects the password for a phone registration whose number and SMS code arrive through
 * show(map), then registers the account on a worker thread. submit checks any typed password,
 * shows the progress view if one was set and sends one request. The reply is posted back to the
 * view's thread and handled by onRegistered. That method either switches to page 2 with the login
 * name, password and type, switches to page 6, or shows the error. show must run before submit,
 * because it fills phone and smsCode, which go into the request URL.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.HttpAgentImpl;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.RegisterUtils;
import com.qihoo.obfuscate.SetPasswordDialogClearListener;
import com.qihoo.obfuscate.SetPasswordDialogClickListener;
import com.qihoo.obfuscate.SetPasswordDialogEditorActionListener;
import com.qihoo.obfuscate.SetPasswordDialogFocusListener;
import com.qihoo.obfuscate.SetPasswordDialogTextWatcher;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login page 5: the last step of phone registration (map "phone_number", "smscode"). The phone
 * account is registered with the typed password, or with none (the server then makes one up and
 * returns it as data.password); the new account then logs in (page 2). errno 1037 (number already
 * registered) opens page 6.
 */
public class SetPasswordDialog extends LinearLayout implements ActionCallback {
    private final Activity activity;
    private final PageController callback;
    private final EditText passwordEdit;
    private final Button startButton;
    private final TextView errorText;
    private final Handler handler;
    /**
     * Optional: submit and onRegistered skip the show and hide calls while it is null.
     */
    private ManualLoginProgress progress;
    /**
     * Set only by show and left null when it receives a null map; goes into the register URL and
     * into the map for the next page.
     */
    private String phone;
    private String smsCode;

    public SetPasswordDialog(Activity activity, String appId, Intent intent, PageController callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(30, 20, 30, 20);
        // Main-looper handler, exposed through getHandler. Only messages whose what is 101 are
        // handled: the text form of obj is measured against the 6 to 20 bounds. For example, a
        // 4-character value shows the too-short tip with 6 filled in, a 21-character one the
        // too-long tip with 20, and anything from 6 to 20 shows nothing.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101) {
                    // String.valueOf turns a null obj into the text "null", four characters long,
                    // so it counts as too short.
                    int length = String.valueOf(msg.obj).length();
                    if (length > 20) {
                        showError(String.format(StringResolver.getString(UiTextKey.reg_pwd_too_long), 20));
                    } else if (length < 6) {
                        showError(String.format(StringResolver.getString(UiTextKey.reg_pwd_too_short), 6));
                    }
                }
            }
        };
        TextView tip = new TextView(activity);
        tip.setText(StringResolver.getString(UiTextKey.reg_phone_set_pwd_tip));
        addView(tip);
        LinearLayout row = new LinearLayout(activity);
        // The shared helper builds the password field inside row; the clear icon is then appended
        // after it in the same row.
        passwordEdit = ResetPwdWithSmsCode.newPasswordEdit(activity, row);
        ImageView clear = new ImageView(activity);
        // The clear icon starts GONE and is handed to the text watcher together with the dialog.
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(new SetPasswordDialogClearListener(this));
        row.addView(clear, new LayoutParams(40, 40));
        passwordEdit.addTextChangedListener(new SetPasswordDialogTextWatcher(this, clear));
        passwordEdit.setOnFocusChangeListener(new SetPasswordDialogFocusListener(this, activity));
        passwordEdit.setOnEditorActionListener(new SetPasswordDialogEditorActionListener(this));
        addView(row, new LayoutParams(-1, -2));
        errorText = ResetPwdWithSmsCode.newErrorText(activity, this);
        startButton = new Button(activity);
        startButton.setText(StringResolver.getString(UiTextKey.reg_start_game));
        startButton.setOnClickListener(new SetPasswordDialogClickListener(this));
        addView(startButton, new LayoutParams(-1, -2));
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    /**
     * Resets the page for a new number: reads phone and code from the map, empties the field and
     * hides any earlier error; a null map leaves both fields null.
     */
    public void show(Map map) {
        phone = map == null ? null : (String) map.get("phone_number");
        smsCode = map == null ? null : (String) map.get("smscode");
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

    public static void onInputChanged(SetPasswordDialog dlg) {
        // Only the visibility changes; the old message text stays in the view until showError
        // replaces it.
        dlg.errorText.setVisibility(View.GONE);
    }

    /** An empty field registers with a password made up by the server; a typed one must pass. */
    public static void submit(final SetPasswordDialog dlg) {
        // An empty field skips the local check so the server can make the password up; non-empty
        // text must pass checkNewPassword, whose non-null result is the message to show.
        final String pwd = dlg.passwordEdit.getText().toString();
        if (pwd.length() > 0) {
            String error = ResetPwdWithSmsCode.checkNewPassword(pwd);
            if (error != null) {
                dlg.showError(error);
                return;
            }
        }
        if (dlg.progress != null) {
            dlg.progress.show();
        }
        // The HTTP request runs off the UI thread, and its reply is handed back through post so
        // that onRegistered touches the views on the view's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = HttpAgentImpl.getInstance(dlg.activity, DisplayUtils.getAgentKey())
                        .request(RegisterUtils.getRegisterWithSmsCodeUrl(dlg.activity, dlg.phone, pwd, dlg.smsCode));
                dlg.post(new Runnable() {
                    @Override
                    public void run() {
                        onRegistered(dlg, pwd, reply);
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the progress first, then branches on errno, which defaults to -1 when the parsed
     * object lacks it, so such a reply ends in the error branch.
     */
    static void onRegistered(SetPasswordDialog dlg, String pwd, String reply) {
        if (dlg.progress != null) {
            dlg.progress.hide();
        }
        JSONObject json = RegWaitSmsCodeDialog.parse(reply);
        int errno = json.optInt("errno", -1);
        Map map = new HashMap();
        map.put("phone_number", dlg.phone);
        if (errno == 0) {
            JSONObject data = json.optJSONObject("data");
            map.put("login_name", dlg.phone);
            // The typed password is used when there is one; for an empty field the server's
            // data.password is used. For example, an empty field with data {"password":"x"} logs
            // in with "x"; with no data object the empty typed text is kept.
            map.put("login_pwd", pwd.length() > 0 || data == null ? pwd : data.optString("password"));
            map.put("login_type", "4");
            dlg.callback.switchPage(2, map);
        } else if (errno == 1037) {
            // Only phone_number goes to page 6.
            dlg.callback.switchPage(6, map);
        } else {
            // Any other errno shows the failure tip, a space and the server's errmsg, or nothing
            // after the space when the reply has no errmsg.
            dlg.showError(StringResolver.getString(UiTextKey.reg_set_pwd_fail) + " " + json.optString("errmsg", ""));
        }
    }

    /**
     * Static accessors expose the private fields to code outside the class.
     */
    public static Activity getActivity(SetPasswordDialog dlg) {
        return dlg.activity;
    }

    public static EditText getPasswordEdit(SetPasswordDialog dlg) {
        return dlg.passwordEdit;
    }

    public static Button getStartButton(SetPasswordDialog dlg) {
        return dlg.startButton;
    }

    public static Handler getHandler(SetPasswordDialog dlg) {
        return dlg.handler;
    }
}
