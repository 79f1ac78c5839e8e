/*
 * Builds and drives a phone-number registration screen in which the user only enters a password,
 * and the rest of the flow is handed to a RegisterDispatcher. The constructor assembles the whole
 * view tree once, and input, click and focus events go to listener objects that are given this
 * instance. submitRegister checks the input locally and then passes the password to the
 * dispatcher. The server reply comes back through onResult, which turns the JSON error code into
 * either an inline tip or a modal dialog. The tip overlay is kept in tipView, so showTip,
 * removeTip and onShow share that state.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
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
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.RegisterDispatcher;
import com.qihoo.obfuscate.MapResultCallback;
import com.qihoo.obfuscate.SmsEditorActionListener;
import com.qihoo.obfuscate.SmsFinishListener;
import com.qihoo.obfuscate.SmsHelpListener;
import com.qihoo.obfuscate.SmsSubmitListener;
import com.qihoo.obfuscate.SmsResendListener;
import com.qihoo.obfuscate.SmsNextListener;
import com.qihoo.obfuscate.SmsDismissCallback;
import com.qihoo.obfuscate.SmsFocusChangeListener;
import com.qihoo.obfuscate.SmsClearClickListener;
import com.qihoo.obfuscate.SmsInputWatcher;
import com.qihoo.obfuscate.PasswordToggleListener;
import com.qihoo.obfuscate.SmsRequestClickListener;
import com.qihoo.obfuscate.ProtocolClickListener;
import com.qihoo.obfuscate.SmsTipShowRunnable;
import com.qihoo.obfuscate.SmsCloseCallback;
import com.qihoo.obfuscate.SmsMessageHandler;
import com.qihoo.obfuscate.RegisterUtils;
import com.qihoo.obfuscate.ConfirmDialog;
import com.qihoo.obfuscate.ViewController;
import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.PrefsStore;
import com.qihoo.obfuscate.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full-screen registration panel that is also a MapResultCallback, so the dispatcher can report
 * the outcome of submitRegister back to the same object.
 */
public class RegisterSMS extends FrameLayout implements MapResultCallback, ViewController {
    private static final String simpleName = RegisterSMS.class.getSimpleName();
    /**
     * Built once when the class loads, with the same 20 and 6 limits that submitRegister and the
     * input hint use. If one limit changes, all of these places must change together.
     */
    private static String[] pwdErrorMessages = {String.format(StringResolver.getString(UiTextKey.reg_pwd_too_long), 20), String.format(StringResolver.getString(UiTextKey.reg_pwd_too_short), 6)};
    private CustomCheckBox agreeCheckBox;
    private Activity activity;
    private LinearLayout contentLayout;
    private TextView contractText;
    private CheckBoxImageLoader imageLoader;
    private String inSdkVer;
    private View inputBox;
    private RegisterDispatcher operationListener;
    private EditText pwdInput;
    private FrameLayout scrollContent;
    private View tipView;
    /**
     * The handler is created with this instance. It is exposed only through getHandler, so code
     * outside the class can post to it.
     */
    private Handler handler = new SmsMessageHandler(this);

    /**
     * Builds the view tree this → ScrollView → scrollContent → contentLayout, and everything
     * visible goes into contentLayout. scrollContent is a FrameLayout so that showTip can later
     * stack a tip layer over contentLayout. The isPortrait argument is not read here; contract
     * colouring uses PrefsStore instead.
     */
    public RegisterSMS(Context context, String inSdkVer, boolean isPortrait) {
        super(context);
        this.activity = (Activity) context;
        this.inSdkVer = inSdkVer;
        this.imageLoader = CheckBoxImageLoader.getInstance(this.activity);
        // -1 is the packed ARGB value 0xFFFFFFFF, which is opaque white.
        setBackgroundColor(-1);
        ScrollView scrollView = new ScrollView(this.activity);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);
        this.scrollContent = new FrameLayout(this.activity);
        scrollView.addView(this.scrollContent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. This one params object is reused for the
        // top tip text, the show-password checkbox and the bottom tip text, so editing its margins
        // changes all three.
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(-1, -2);
        parentParam.setMargins(0, DisplayUtils.dipToPx(this.activity, 5.0f), 0, DisplayUtils.dipToPx(this.activity, 7.0f));
        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setPadding(DisplayUtils.dipToPx(this.activity, 30.0f), 0, DisplayUtils.dipToPx(this.activity, 30.0f), 0);
        this.scrollContent.addView(this.contentLayout, new FrameLayout.LayoutParams(-1, -1));
        TextView recommendTv = new TextView(this.activity);
        recommendTv.setTextColor(-16777216);
        recommendTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        recommendTv.setText(StringResolver.getString(UiTextKey.reg_phone_tips1));
        recommendTv.setPadding(0, DisplayUtils.dipToPx(this.activity, 7.0f), 0, 0);
        this.contentLayout.addView(recommendTv, parentParam);
        LinearLayout.LayoutParams pwParam = new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(this.activity, 47.0f));
        pwParam.setMargins(0, DisplayUtils.dipToPx(this.activity, 7.0f), 0, DisplayUtils.dipToPx(this.activity, 7.0f));
        LinearLayout pwdContainer = new LinearLayout(this.activity);
        LinearLayout.LayoutParams pwdIutParam = new LinearLayout.LayoutParams(0, -2);
        pwdIutParam.weight = 1.0f;
        LinearLayout.LayoutParams pwdTvParam = new LinearLayout.LayoutParams(-2, -2);
        // inputBox is kept as a field because showTip reads its getTop() to place the error tip
        // near the password row.
        this.inputBox = pwdContainer;
        ((LinearLayout) this.inputBox).setOrientation(LinearLayout.HORIZONTAL);
        // Medium-density screens load the nine-patch from the "Mdpi/" asset folder, and all other
        // densities use the default path.
        if (DisplayUtils.isMdpi(this.activity)) {
            this.imageLoader.setBackgroundFromPath(this.inputBox, "Mdpi/input_box_.9.png", this.inSdkVer);
        } else {
            this.imageLoader.setBackgroundFromPath(this.inputBox, "input_box_.9.png", this.inSdkVer);
        }
        ((LinearLayout) this.inputBox).setPadding(DisplayUtils.dipToPx(this.activity, 5.0f), 0, DisplayUtils.dipToPx(this.activity, 8.0f), 0);
        ((LinearLayout) this.inputBox).setGravity(Gravity.CENTER_VERTICAL);
        this.contentLayout.addView(this.inputBox, pwParam);
        TextView pwdTv = new TextView(this.activity);
        pwdTv.setTextColor(-16777216);
        pwdTv.setText(StringResolver.getString(UiTextKey.pay_login_user_pwd_tip));
        pwdTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        ((LinearLayout) this.inputBox).addView(pwdTv, pwdTvParam);
        this.pwdInput = new EditText(this.activity);
        this.pwdInput.setTextColor(-16777216);
        this.pwdInput.setSingleLine(true);
        this.pwdInput.setHintTextColor(-3355444);
        // The hint is formatted with the minimum 6 and maximum 20, the bounds that submitRegister
        // enforces.
        this.pwdInput.setHint(String.format(StringResolver.getString(UiTextKey.reg_pwd_hint), 6, 20));
        this.pwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        this.pwdInput.setBackgroundColor(0);
        // 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128), so
        // characters start masked. This matches the show-password checkbox starting unchecked.
        this.pwdInput.setInputType(129);
        this.pwdInput.setPadding(DisplayUtils.dipToPx(this.activity, 10.0f), 0, 0, 0);
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a Done action, which is then
        // handled by the editor-action listener.
        this.pwdInput.setImeOptions(6);
        this.pwdInput.setOnEditorActionListener(new SmsEditorActionListener(this));
        this.pwdInput.setOnFocusChangeListener(new SmsFocusChangeListener(this));
        ((LinearLayout) this.inputBox).addView(this.pwdInput, pwdIutParam);
        final ImageView pwdClearImg = new ImageView(this.activity);
        this.imageLoader.setImageFromPath(pwdClearImg, "del.png", this.inSdkVer);
        // The clear icon starts hidden. The text watcher created below receives this same
        // ImageView instance.
        pwdClearImg.setVisibility(View.GONE);
        pwdClearImg.setOnClickListener(new SmsClearClickListener(this));
        ((LinearLayout) this.inputBox).addView(pwdClearImg, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(this.activity, 20.0f), DisplayUtils.dipToPx(this.activity, 20.0f)));
        // Caps typed input at 20 characters, so the "too long" branch in submitRegister is
        // normally not reached from the keyboard.
        this.pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.pwdInput.addTextChangedListener(new SmsInputWatcher(this, pwdClearImg));
        CustomCheckBox passwordCb = new CustomCheckBox(this.activity);
        passwordCb.setText(StringResolver.getString(UiTextKey.reg_show_pwd));
        passwordCb.setInSdkVer(this.inSdkVer);
        // The second argument is passed to CustomCheckBox, whose meaning is not shown here. The
        // first argument sets the initial state to unchecked.
        passwordCb.setChecked(false, true);
        passwordCb.setTextColor(-16777216);
        passwordCb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        passwordCb.setOnClickListener(new PasswordToggleListener(this));
        this.contentLayout.addView(passwordCb, parentParam);
        LinearLayout.LayoutParams regBtnParam = new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(this.activity, 47.0f));
        regBtnParam.setMargins(0, DisplayUtils.dipToPx(this.activity, 5.0f), 0, DisplayUtils.dipToPx(this.activity, 5.0f));
        Button registerBtn = new Button(this.activity);
        registerBtn.setText(StringResolver.getString(UiTextKey.reg_btn));
        this.imageLoader.setBackgroundSelector(registerBtn, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, this.inSdkVer);
        registerBtn.setPadding(DisplayUtils.dipToPx(this.activity, 7.0f), DisplayUtils.dipToPx(this.activity, 13.0f), DisplayUtils.dipToPx(this.activity, 7.0f), DisplayUtils.dipToPx(this.activity, 13.0f));
        registerBtn.setOnClickListener(new SmsRequestClickListener(this));
        registerBtn.setTextColor(-1);
        registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        this.contentLayout.addView(registerBtn, regBtnParam);
        LinearLayout linearLayout = this.contentLayout;
        LinearLayout.LayoutParams checkboxParam = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams contractParams = new LinearLayout.LayoutParams(-1, -2);
        contractParams.setMargins(0, DisplayUtils.dipToPx(this.activity, 5.0f), 0, DisplayUtils.dipToPx(this.activity, 5.0f));
        LinearLayout agreeArea = new LinearLayout(this.activity);
        agreeArea.setOrientation(LinearLayout.HORIZONTAL);
        this.agreeCheckBox = new CustomCheckBox(this.activity);
        this.agreeCheckBox.setInSdkVer(this.inSdkVer);
        // Agreement starts checked, so submitRegister only shows the approve-contract dialog if
        // the user has unchecked it.
        this.agreeCheckBox.setChecked(true, true);
        this.agreeCheckBox.setTextColor(-16777216);
        this.agreeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        agreeArea.addView(this.agreeCheckBox, checkboxParam);
        TextView contractTv = new TextView(this.activity);
        contractTv.setText(StringResolver.getString(UiTextKey.reg_user_contract));
        contractTv.setOnClickListener(new ProtocolClickListener(this));
        contractTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        contractTv.setTextColor(Color.parseColor("#32a124"));
        agreeArea.addView(contractTv, checkboxParam);
        setContractTextColor(PrefsStore.isPortrait(this.activity));
        linearLayout.addView(agreeArea);
        TextView phoneTipTv = new TextView(this.activity);
        phoneTipTv.setText(StringResolver.getString(UiTextKey.reg_phone_tips2));
        phoneTipTv.setLineSpacing(DisplayUtils.dipToPx(this.activity, 12.0f), 1.0f);
        phoneTipTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        phoneTipTv.setTextColor(-3355444);
        this.contentLayout.addView(phoneTipTv, parentParam);
    }

    /**
     * Only one tip exists at a time. A second call just replaces the text of the TextView with id
     * 10001 and keeps the old position. The first call adds a full-size layer on top of
     * contentLayout inside scrollContent.
     */
    private void showTip(String msg) {
        if (this.tipView != null) {
            TextView tipTv = (TextView) this.tipView.findViewById(10001);
            tipTv.setText(msg);
            return;
        }
        FrameLayout tipLayout = new FrameLayout(this.activity);
        this.scrollContent.addView(tipLayout, new FrameLayout.LayoutParams(-1, -1));
        // Read now, when the tip is first created. Later calls reuse the layer, so this offset is
        // not recalculated until removeTip has cleared tipView.
        int pwdBoxTop = this.inputBox.getTop();
        TextView tipTv2 = new TextView(this.activity);
        tipTv2.setId(10001);
        tipTv2.setText(msg);
        tipTv2.setTextColor(Color.parseColor("#e46052"));
        this.imageLoader.setBackgroundFromPath((View) tipTv2, "tip_bg.9.png", this.inSdkVer);
        tipTv2.setPadding(4, 0, 4, 0);
        tipTv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        tipLayout.addView(tipTv2, new FrameLayout.LayoutParams(-2, -2));
        // Kept invisible until the posted runnable runs after layout. Presumably that is when the
        // tip's measured size is known and it can be placed relative to pwdBoxTop.
        tipTv2.setVisibility(View.INVISIBLE);
        tipTv2.post(new SmsTipShowRunnable(this, tipLayout, pwdBoxTop, tipTv2));
        this.tipView = tipLayout;
    }

    /**
     * Clearing tipView matters: the next showTip then builds a new layer at the current input-box
     * position, instead of reusing a detached view.
     */
    private void removeTip() {
        if (this.tipView != null) {
            this.scrollContent.removeView(this.tipView);
            this.tipView = null;
        }
    }

    public void setOperationListener(RegisterDispatcher operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Portrait uses the same green as the contract text's initial colour. Landscape uses -7829368,
     * which is 0xFF888888, Color.GRAY.
     */
    private void setContractTextColor(boolean isPortrait) {
        if (this.contractText != null) {
            if (isPortrait) {
                this.contractText.setTextColor(Color.parseColor("#32a124"));
            } else {
                this.contractText.setTextColor(-7829368);
            }
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void onShow() {
        this.pwdInput.setText("");
        this.pwdInput.clearFocus();
        removeTip();
    }

    @Override
    public final void onHide() {
        this.pwdInput.requestFocus();
        setContractTextColor(PrefsStore.isPortrait(this.activity));
    }

    /**
     * Expects resultMap to hold the server reply as a JSON string under "result", and branches on
     * its integer "regist_errno". If a required key is missing, a JSONException is thrown, printed
     * and ignored, and no dialog or tip appears.
     */
    @Override
    public final void onResult(Map resultMap) {
        String result = (String) resultMap.get("result");
        ConfirmDialog requestResultDialog = null;
        String dialogMsg = null;
        try {
            JSONObject resultJson = new JSONObject(result);
            switch (resultJson.getInt("regist_errno")) {
                // On success with a dispatcher, no dialog is shown. The dispatcher gets the list
                // [phone, password, "4", qid] under the "to_back_by_titlebar" event, so the order
                // of these four items is the contract with the receiver.
                case 0:
                    String phone_number = resultJson.getString("mobile_phone_number");
                    String password = resultJson.getString("mobile_password");
                    String qid = resultJson.getString("qid");
                    if (this.operationListener != null) {
                        List params = new ArrayList();
                        params.add(phone_number);
                        params.add(password);
                        params.add("4");
                        params.add(qid);
                        this.operationListener.onEvent("to_back_by_titlebar", params);
                        break;
                    } else {
                        // Without a dispatcher, a confirmation dialog shows the phone number, and
                        // its button has no listener.
                        dialogMsg = String.format(StringResolver.getString(UiTextKey.reg_success), phone_number);
                        requestResultDialog = new ConfirmDialog(this.activity, this.inSdkVer);
                        requestResultDialog.setConfirmButton(StringResolver.getString(UiTextKey.confirm), null);
                        break;
                    }
                case 1030:
                    dialogMsg = StringResolver.getString(UiTextKey.reg_phone_invalid);
                    requestResultDialog = new ConfirmDialog(this.activity, this.inSdkVer);
                    requestResultDialog.setConfirmButton(StringResolver.getString(UiTextKey.reg_name_tab), new SmsNextListener(this));
                    break;
                case 1037:
                    dialogMsg = StringResolver.getString(UiTextKey.reg_phone_inuse);
                    requestResultDialog = new ConfirmDialog(this.activity, this.inSdkVer);
                    requestResultDialog.setCancelButton(StringResolver.getString(UiTextKey.reg_name_tab), new SmsSubmitListener(this));
                    requestResultDialog.setConfirmButton(StringResolver.getString(UiTextKey.reg_back_login), new SmsResendListener(this));
                    break;
                // Password rejections (1060, 1070) use the inline tip next to the input rather
                // than a dialog, so the user can correct the password directly.
                case 1060:
                    showTip(StringResolver.getString(UiTextKey.reg_pwd_invalid));
                    break;
                case 1070:
                    showTip(StringResolver.getString(UiTextKey.reg_pwd_poor));
                    break;
                // Any unrecognised code reuses the 1030 message text, but its single button uses a
                // different listener. For example, an errno of 9999 falls through to here.
                default:
                    requestResultDialog = new ConfirmDialog(this.activity, this.inSdkVer);
                    dialogMsg = StringResolver.getString(UiTextKey.reg_phone_invalid);
                    requestResultDialog.setConfirmButton(StringResolver.getString(UiTextKey.reg_name_tab), new SmsDismissCallback(this));
                    break;
            }
            // Only the dialog branches set requestResultDialog. The tip branches and the
            // dispatcher success branch leave it null and skip this block. Every dialog shown here
            // is non-cancelable, so the user must press a button.
            if (requestResultDialog != null) {
                requestResultDialog.setMessage(dialogMsg);
                requestResultDialog.setCancelable(false);
                requestResultDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so that outside listener classes can trigger it with an instance. Checks run in a
     * fixed order and stop at the first failure: network, empty, shorter than 6, longer than 20,
     * weak password, SIM not ready, agreement unchecked. For example, "abc12" has length 5 and
     * stops at the too-short tip. If every check passes but no dispatcher is set, nothing happens.
     */
    public static void submitRegister(RegisterSMS sms) {
        if (DisplayUtils.checkNetwork(sms.activity, StringResolver.getString(UiTextKey.network_not_connected), sms.inSdkVer)) {
            String pwd = sms.pwdInput.getText().toString();
            // 5 is TelephonyManager.SIM_STATE_READY
            boolean simNoReady = ((TelephonyManager) sms.activity.getSystemService("phone")).getSimState() != 5;
            // Each password failure moves focus back to the input before showing the tip, so the
            // tip and the cursor point at the same field.
            if (TextUtils.isEmpty(pwd)) {
                sms.pwdInput.requestFocus();
                sms.showTip(StringResolver.getString(UiTextKey.reg_pwd_empty));
            } else if (pwd.length() < 6) {
                sms.pwdInput.requestFocus();
                sms.showTip(String.format(StringResolver.getString(UiTextKey.reg_pwd_too_short), 6));
            } else if (pwd.length() > 20) {
                sms.pwdInput.requestFocus();
                sms.showTip(String.format(StringResolver.getString(UiTextKey.reg_pwd_too_long), 20));
            } else if (RegisterUtils.isWeakPassword(pwd)) {
                sms.pwdInput.requestFocus();
                sms.showTip(StringResolver.getString(UiTextKey.reg_pwd_poor));
            } else if (simNoReady) {
                new ConfirmDialog(sms.activity, sms.inSdkVer);
                ConfirmDialog requestErrorDialog = new ConfirmDialog(sms.activity, sms.inSdkVer);
                requestErrorDialog.setConfirmButton(StringResolver.getString(UiTextKey.reg_name_tab), new SmsCloseCallback(sms));
                requestErrorDialog.setMessage(StringResolver.getString(UiTextKey.reg_phone_no_sim));
                requestErrorDialog.setCancelable(true);
                requestErrorDialog.show();
            } else if (!sms.agreeCheckBox.isChecked()) {
                ConfirmDialog agreeProtocolDialog = new ConfirmDialog(sms.activity, sms.inSdkVer);
                agreeProtocolDialog.setMessage(StringResolver.getString(UiTextKey.reg_approve_contract));
                agreeProtocolDialog.setCancelButton(StringResolver.getString(UiTextKey.reg_cancle), new SmsFinishListener(sms));
                agreeProtocolDialog.setConfirmButton(StringResolver.getString(UiTextKey.reg_back_check), new SmsHelpListener(sms));
                agreeProtocolDialog.setCancelable(true);
                agreeProtocolDialog.show();
            } else if (sms.operationListener != null) {
                // Only the password is sent, and the other three arguments are null. Passing this
                // instance lets the dispatcher report back through onResult.
                sms.operationListener.submitRegister(null, pwd, null, null, sms);
            }
        }
    }

    /**
     * This and the following static methods expose private fields and private behaviour, such as
     * the tip and the activity, to code outside the class that holds a RegisterSMS reference.
     */
    public static EditText getPasswordEdit(RegisterSMS sms) {
        return sms.pwdInput;
    }

    public static void showErrorTip(RegisterSMS sms, String msg) {
        sms.showTip(msg);
    }

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * what every other caller sees.
     */
    public static String[] getErrorTips() {
        return pwdErrorMessages;
    }

    public static String getLogTag() {
        return simpleName;
    }

    public static void hideErrorTip(RegisterSMS sms) {
        sms.removeTip();
    }

    public static RegisterDispatcher getOperationListener(RegisterSMS sms) {
        return sms.operationListener;
    }

    public static Activity getActivity(RegisterSMS sms) {
        return sms.activity;
    }

    /**
     * Does nothing when no dispatcher has been set, like the other dispatcher-dependent paths.
     */
    public static void goToNameRegister(RegisterSMS sms) {
        if (sms.operationListener != null) {
            sms.operationListener.onEvent("to_name_register", null);
        }
    }

    /**
     * Finishes the host Activity that was passed to the constructor, which closes the whole
     * screen, not only this panel.
     */
    public static void finishActivity(RegisterSMS sms) {
        sms.activity.finish();
    }

    public static Handler getHandler(RegisterSMS sms) {
        return sms.handler;
    }
}
