/*
 * Builds a scrolling form with name, password and a hidden captcha row, a show-password box, a
 * submit button and a pre-checked agreement box. submit checks the input locally and then hands it
 * to the dispatcher's submitRegister. The server's reply comes back through onResult, which either
 * passes the new account to the dispatcher or shows one red tip under the field at fault, and
 * switches the captcha row on when the errno calls for it. The tip view, the name-check flag, the
 * captcha flag and token and the last used name live in fields that outside listeners reach only
 * through the static accessors. Those accessors are therefore the contract with the listeners, so
 * their behaviour must be kept when this class changes.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;
import com.qihoo.obfuscate.CheckNameTask;
import com.qihoo.obfuscate.ClearErrorTextWatcher;
import com.qihoo.obfuscate.ClearNameClickListener;
import com.qihoo.obfuscate.ConfirmDialog;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.MapResultCallback;
import com.qihoo.obfuscate.NameClearClickListener;
import com.qihoo.obfuscate.NameEditorActionListener;
import com.qihoo.obfuscate.NameFocusCheckListener;
import com.qihoo.obfuscate.NameFocusClearListener;
import com.qihoo.obfuscate.NameFocusListener;
import com.qihoo.obfuscate.NameHintPaddingRunnable;
import com.qihoo.obfuscate.NameTextWatcher;
import com.qihoo.obfuscate.PasswordClearClickListener;
import com.qihoo.obfuscate.PasswordTextWatcher;
import com.qihoo.obfuscate.PasswordVisibilityClickListener;
import com.qihoo.obfuscate.RegisterDispatcher;
import com.qihoo.obfuscate.RegisterNameCaptchaLoader;
import com.qihoo.obfuscate.RegisterNameFinishListener;
import com.qihoo.obfuscate.RegisterNameHandler;
import com.qihoo.obfuscate.RegisterNameHelpListener;
import com.qihoo.obfuscate.RegisterUtils;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.SubmitClickListener;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.UserProtocolClickListener;
import com.qihoo.obfuscate.ViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registration page for a name or e-mail account: name, password and, when the server asks for
 * it, a captcha row. Listeners in another package reach its state through the statics below.
 * The captcha image comes from CAPTCHA_URL (not in the code; a path on passport.example, the host
 * of the other account calls).
 */
public class RegisterName extends FrameLayout implements MapResultCallback, ViewController {
    static final String CAPTCHA_URL = "https://passport.example/captcha/get?format=json";
    private final Activity activity;
    private final String inSdkVer;
    private final FrameLayout scrollContent;
    private final LinearLayout nameLayout;
    private final LinearLayout passwordLayout;
    private final LinearLayout captchaLayout;
    private final EditText nameEdit;
    private final EditText passwordEdit;
    private final EditText captchaEdit;
    private final ImageView captchaImage;
    private final View nameClear;
    private final View passwordClear;
    private final CustomCheckBox agreeCheckBox;
    /**
     * Built with this instance, so messages it handles can act on this page through the static
     * accessors.
     */
    private final Handler handler = new RegisterNameHandler(this);
    private RegisterDispatcher callback;
    /**
     * At most one tip exists at a time. It is the frame added to scrollContent by showErrorTip, or
     * null when none is shown.
     */
    private View tipView;
    private boolean passwordFocused;
    /**
     * Once set, submit requires a captcha code and sends the token and code. Nothing in this class
     * sets it back to false.
     */
    private boolean captchaEnabled;
    /**
     * True while a name check is running. It blocks a second CheckNameTask until
     * onCheckNameFinished clears it.
     */
    private boolean checking;
    private String captchaToken;
    private String lastUsedName;
    private long lastCheckFailTime;

    public RegisterName(Context context, String inSdkVer, boolean isPortrait) {
        super(context);
        this.activity = (Activity) context;
        this.inSdkVer = inSdkVer;
        setBackgroundColor(-1);
        ScrollView scrollView = new ScrollView(activity);
        addView(scrollView);
        // A frame rather than a plain column, so an error tip can be layered over the form rows
        // inside the same scroll.
        scrollContent = new FrameLayout(activity);
        scrollView.addView(scrollContent);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtils.dipToPx(activity, 30.0f);
        content.setPadding(pad, DisplayUtils.dipToPx(activity, 12.0f), pad, 0);
        scrollContent.addView(content, new FrameLayout.LayoutParams(-1, -1));

        nameLayout = newRow(content);
        nameEdit = newEdit(nameLayout, StringResolver.getString(UiTextKey.reg_name_hint));
        // The name's upper bound of 100 characters is set only here, by the input filter; submit
        // checks just the lower bound.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        nameClear = newClear(nameLayout, new ClearNameClickListener(this));

        passwordLayout = newRow(content);
        passwordEdit = newEdit(passwordLayout, String.format(StringResolver.getString(UiTextKey.reg_pwd_hint), 6, 20));
        // 129 is the Android text class with the password variation, so the field starts masked.
        passwordEdit.setInputType(129);
        // As with the name, the password's 20-character cap comes only from this filter.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordEdit.setOnFocusChangeListener(new NameFocusCheckListener(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        passwordEdit.setOnEditorActionListener(new NameEditorActionListener(this));
        passwordClear = newClear(passwordLayout, new NameClearClickListener(this));

        captchaLayout = newRow(content);
        captchaEdit = newEdit(captchaLayout, StringResolver.getString(UiTextKey.security_code_tip));
        captchaEdit.setOnFocusChangeListener(new NameFocusClearListener(this));
        captchaEdit.addTextChangedListener(new ClearErrorTextWatcher(this));
        captchaEdit.setOnEditorActionListener(new NameEditorActionListener(this));
        captchaImage = new ImageView(activity);
        captchaImage.setOnClickListener(new PasswordClearClickListener(this));
        captchaLayout.addView(captchaImage, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(activity, 80.0f), -1));
        // The row takes no space until onResult shows it on a captcha errno.
        captchaLayout.setVisibility(View.GONE);

        CustomCheckBox showPassword = new CustomCheckBox(activity);
        showPassword.setText(StringResolver.getString(UiTextKey.reg_show_pwd));
        showPassword.setInSdkVer(inSdkVer);
        showPassword.setChecked(false, true);
        showPassword.setTextColor(-16777216);
        showPassword.setOnClickListener(new PasswordVisibilityClickListener(this));
        content.addView(showPassword);

        Button submit = new Button(activity);
        submit.setText(StringResolver.getString(UiTextKey.reg_btn));
        submit.setTextColor(-1);
        submit.setBackgroundColor(Color.parseColor("#32a124"));
        submit.setOnClickListener(new SubmitClickListener(this));
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(activity, 47.0f));
        submitParams.setMargins(0, DisplayUtils.dipToPx(activity, 5.0f), 0, DisplayUtils.dipToPx(activity, 5.0f));
        content.addView(submit, submitParams);

        LinearLayout agreeArea = new LinearLayout(activity);
        agreeCheckBox = new CustomCheckBox(activity);
        agreeCheckBox.setInSdkVer(inSdkVer);
        // Pre-checked, so the agreement dialog in submit appears only if the user unticks it.
        agreeCheckBox.setChecked(true, true);
        agreeArea.addView(agreeCheckBox);
        TextView contract = new TextView(activity);
        contract.setText(StringResolver.getString(UiTextKey.reg_user_contract));
        contract.setTextColor(Color.parseColor("#32a124"));
        contract.setOnClickListener(new UserProtocolClickListener(this));
        agreeArea.addView(contract);
        content.addView(agreeArea);
    }

    /**
     * Each row is a grey strip 47dp high with 7dp above and below, added straight into the given
     * parent.
     */
    private LinearLayout newRow(LinearLayout parent) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFF5F5F5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(activity, 47.0f));
        params.setMargins(0, DisplayUtils.dipToPx(activity, 7.0f), 0, DisplayUtils.dipToPx(activity, 7.0f));
        parent.addView(row, params);
        return row;
    }

    /**
     * The field takes the row's spare width through weight 1, leaving room for a clear button or
     * captcha image beside it. IME option 6 is the Done action.
     */
    private EditText newEdit(LinearLayout row, String hint) {
        EditText edit = new EditText(activity);
        edit.setSingleLine(true);
        edit.setHint(hint);
        edit.setTextColor(-16777216);
        edit.setBackgroundColor(0);
        edit.setImeOptions(6);
        row.addView(edit, new LinearLayout.LayoutParams(0, -2, 1.0f));
        return edit;
    }

    /**
     * The clear button starts hidden. The listeners outside toggle it through getNameClearView and
     * getPasswordClearView.
     */
    private View newClear(LinearLayout row, View.OnClickListener listener) {
        TextView clear = new TextView(activity);
        clear.setText("×");
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(listener);
        row.addView(clear, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(activity, 20.0f), -2));
        return clear;
    }

    public void setOperationListener(RegisterDispatcher listener) {
        this.callback = listener;
    }

    public final View getNameTipAnchor() {
        return nameLayout;
    }

    public final View getPasswordTipAnchor() {
        return passwordLayout;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void onShow() {
        // Leaving a stale tip would place it against rows that are now off screen, so switching
        // tabs either way removes it.
        hideErrorTip(this);
    }

    @Override
    public final void onHide() {
        hideErrorTip(this);
    }

    /**
     * resultMap holds the server's reply under "result". errno 0 hands the new account back as
     * [name, password, "4", qid]; any other errno is shown as a tip.
     */
    @Override
    public final void onResult(Map resultMap) {
        // Reply from RegisterMainLayout.register, which substitutes errno -1 for an empty body, so
        // the string is JSON text there.
        String result = (String) resultMap.get("result");
        // Stays -1 when the reply does not parse. That falls through to the generic tip anchored
        // at the name row.
        int errno = -1;
        try {
            JSONObject json = new JSONObject(result);
            errno = json.optInt("errno", -1);
            if (errno == 0) {
                JSONObject data = json.optJSONObject("data");
                List params = new ArrayList();
                // The name is sent back trimmed, as it was submitted. The password is left
                // untrimmed, since spaces in it are significant.
                params.add(nameEdit.getText().toString().trim());
                params.add(passwordEdit.getText().toString());
                params.add("4");
                params.add(data == null ? "" : data.optString("qid"));
                if (callback != null) {
                    callback.onEvent("to_back_by_titlebar", params);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tip goes under the name row unless the errno points at another field.
        View anchor = nameLayout;
        // 5010 and 5011 turn on the captcha, show its row and load a fresh image. The tip is then
        // placed under the captcha row.
        if (errno == 5010 || errno == 5011) {
            enableCaptcha(this);
            captchaLayout.setVisibility(View.VISIBLE);
            refreshCaptcha(this);
            anchor = captchaLayout;
        } else if (errno == 1060 || errno == 1070) {
            anchor = passwordLayout;
        }
        showErrorTip(this, RegisterUtils.getRegisterErrorMessage(errno), anchor);
    }

    /**
     * Returns the failed flag unchanged, so submit can chain checks with || and stop at the first
     * failure. Only that field gets focus and a tip.
     */
    private boolean check(boolean failed, EditText field, String message, View anchor) {
        if (failed) {
            field.requestFocus();
            showErrorTip(this, message, anchor);
        }
        return failed;
    }

    /**
     * Checks, in order: network, name (empty, 2 to 100), password (empty, 6 to 20, weak), captcha
     * when its row is shown, then the agreement box; only the first failure is reported.
     */
    public static void submit(RegisterName rn) {
        // With no network the check itself reports the message, and nothing is validated or sent.
        if (!DisplayUtils.checkNetwork(rn.activity, StringResolver.getString(UiTextKey.network_not_connected), rn.inSdkVer)) {
            return;
        }
        String name = rn.nameEdit.getText().toString().trim();
        String pwd = rn.passwordEdit.getText().toString();
        String captcha = rn.captchaEdit.getText().toString().trim();
        // Example: name "a" with an empty password stops at the length check on the name. The
        // focus and the tip go to the name, and the password is not looked at.
        if (rn.check(TextUtils.isEmpty(name), rn.nameEdit, StringResolver.getString(UiTextKey.reg_name_empty), rn.nameLayout)
                || rn.check(name.length() < 2, rn.nameEdit, String.format(StringResolver.getString(UiTextKey.reg_name_too_short), 2), rn.nameLayout)
                || rn.check(TextUtils.isEmpty(pwd), rn.passwordEdit, StringResolver.getString(UiTextKey.reg_pwd_empty), rn.passwordLayout)
                || rn.check(pwd.length() < 6, rn.passwordEdit, String.format(StringResolver.getString(UiTextKey.reg_pwd_too_short), 6), rn.passwordLayout)
                || rn.check(RegisterUtils.isWeakPassword(pwd), rn.passwordEdit, StringResolver.getString(UiTextKey.reg_pwd_poor), rn.passwordLayout)
                || rn.check(rn.captchaEnabled && TextUtils.isEmpty(captcha), rn.captchaEdit, StringResolver.getString(UiTextKey.reg_verify_need), rn.captchaLayout)) {
            return;
        }
        // An unticked box opens a confirm dialog instead of sending. The register call happens
        // only with the box ticked and a dispatcher set.
        if (!rn.agreeCheckBox.isChecked()) {
            ConfirmDialog dialog = new ConfirmDialog(rn.activity, rn.inSdkVer);
            dialog.setMessage(StringResolver.getString(UiTextKey.reg_approve_contract));
            dialog.setCancelButton(StringResolver.getString(UiTextKey.reg_cancle), new RegisterNameFinishListener(rn));
            dialog.setConfirmButton(StringResolver.getString(UiTextKey.reg_back_check), new RegisterNameHelpListener(rn));
            dialog.setCancelable(true);
            dialog.show();
        } else if (rn.callback != null) {
            // Token and code are passed only once the captcha has been switched on; before that
            // both are null. RegisterMainLayout.register turns null into an empty string.
            rn.callback.submitRegister(name, pwd, rn.captchaEnabled ? rn.captchaToken : null,
                    rn.captchaEnabled ? captcha : null, rn);
        }
    }

    public static void showErrorTip(RegisterName rn, String msg, View anchor) {
        // Clears the previous tip first, which keeps the single-tip rule that tipView relies on.
        hideErrorTip(rn);
        FrameLayout tipLayout = new FrameLayout(rn.activity);
        rn.scrollContent.addView(tipLayout, new FrameLayout.LayoutParams(-1, -1));
        TextView tip = new TextView(rn.activity);
        tip.setText(msg);
        tip.setTextColor(Color.parseColor("#e46052"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        tipLayout.addView(tip, new FrameLayout.LayoutParams(-2, -2));
        // Kept invisible because its final place depends on its measured size. The posted runnable
        // runs after layout and gets the anchor's top, read now, to position and reveal it.
        tip.setVisibility(View.INVISIBLE);
        tip.post(new NameHintPaddingRunnable(rn, anchor.getTop(), tip, tipLayout));
        rn.tipView = tipLayout;
    }

    public static void hideErrorTip(RegisterName rn) {
        if (rn.tipView != null) {
            rn.scrollContent.removeView(rn.tipView);
            rn.tipView = null;
        }
    }

    public static void asyncCheckName(RegisterName rn, String name, String appKey) {
        // An empty name or a check already running is ignored, so at most one CheckNameTask is in
        // flight.
        if (TextUtils.isEmpty(name) || rn.checking) {
            return;
        }
        rn.checking = true;
        new CheckNameTask(rn, name, appKey).execute();
    }

    public static void onCheckNameFinished(RegisterName rn) {
        rn.checking = false;
    }

    public static void onFocusLost(RegisterName rn) {
        rn.passwordFocused = false;
    }

    public static void setPasswordFocused(RegisterName rn, boolean focused) {
        rn.passwordFocused = focused;
    }

    public static void enableCaptcha(RegisterName rn) {
        rn.captchaEnabled = true;
    }

    public static void refreshCaptcha(RegisterName rn) {
        // Each call starts a new load, so clicking the image or getting a captcha errno replaces
        // the picture. The token is expected back through setCaptchaToken.
        new RegisterNameCaptchaLoader(rn, (byte) 0).load(CAPTCHA_URL, rn.activity);
    }

    public static void setCaptchaToken(RegisterName rn, String token) {
        rn.captchaToken = token;
    }

    public static boolean isMobileAccount(RegisterName rn) {
        // Eleven digits starting with 1 after trimming. For example "12345678901" matches, while
        // "2345678901" (ten digits) and "1234567890a" do not.
        return Pattern.matches("^1\\d{10}$", rn.nameEdit.getText().toString().trim());
    }

    public static String getLastUsedName(RegisterName rn) {
        return rn.lastUsedName;
    }

    public static void setLastUsedName(RegisterName rn, String name) {
        rn.lastUsedName = name;
    }

    public static void setLastCheckFailTime(RegisterName rn, long time) {
        rn.lastCheckFailTime = time;
    }

    public static Activity getActivity(RegisterName rn) {
        return rn.activity;
    }

    public static EditText getNameEdit(RegisterName rn) {
        return rn.nameEdit;
    }

    public static EditText getPasswordEdit(RegisterName rn) {
        return rn.passwordEdit;
    }

    public static EditText getCaptchaEdit(RegisterName rn) {
        return rn.captchaEdit;
    }

    public static ImageView getCaptchaImageView(RegisterName rn) {
        return rn.captchaImage;
    }

    public static View getCaptchaLayout(RegisterName rn) {
        return rn.captchaLayout;
    }

    public static View getNameLayout(RegisterName rn) {
        return rn.nameLayout;
    }

    public static View getNameClearView(RegisterName rn) {
        return rn.nameClear;
    }

    public static View getPasswordClearView(RegisterName rn) {
        return rn.passwordClear;
    }

    public static Handler getHandler(RegisterName rn) {
        return rn.handler;
    }

    public static RegisterDispatcher getCallback(RegisterName rn) {
        return rn.callback;
    }
}
