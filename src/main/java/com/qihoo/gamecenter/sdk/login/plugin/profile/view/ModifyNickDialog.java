/*
 * Builds a nickname editor as a plain view that a host adds to its own layout. submitNick checks
 * the trimmed text with checkNick, remembers it in sentNick, disables confirm, shows the loading
 * tip and starts ModifyNickRequestRunnable with the dialog's handler. The static methods expose
 * the remaining steps to code outside the class: preparing the intent, building the request URL
 * and handling the reply. onModifyNickResult re-enables confirm, maps errno to a tip with
 * errorTextKey, and either shows the tip or passes a JSON result to the callback. The getters give
 * listener and runnable classes the private widgets.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSDrawable;
import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;
import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.IntentHelper;
import com.qihoo.obfuscate.ModifyNickClearListener;
import com.qihoo.obfuscate.ModifyNickCloseListener;
import com.qihoo.obfuscate.ModifyNickConfirmListener;
import com.qihoo.obfuscate.ModifyNickEditorListener;
import com.qihoo.obfuscate.ModifyNickRequestRunnable;
import com.qihoo.obfuscate.ModifyNickTextWatcher;
import com.qihoo.obfuscate.DialogResultCallback;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The set-nickname dialog: the nickname field with its clear button, the error tip, confirm and
 * close. The nickname is checked here first (modify_nick_* tips), then sent on a worker thread
 * (ModifyNickRequestRunnable); a successful reply goes to the callback as
 * {"modify_nick":1,"nick":...,"errno":0,"errmsg":...}, an error reply shows its tip.
 */
public class ModifyNickDialog extends LinearLayout {
    /** Bounds of the server's own nickname errors (5020 too short, 5021 too long). */
    private static final int NICK_MIN = 2;
    private static final int NICK_MAX = 14;

    private final Activity activity;
    private final String appId;
    private final Intent intent;
    private final DialogResultCallback callback;
    /**
     * new Handler() binds to the looper of the thread that builds the dialog; submitNick hands it
     * to the request runnable.
     */
    private final Handler handler = new Handler();
    private final EditText nickEdit;
    private final ImageView clearButton;
    private final TextView errorTip;
    private final Button confirmButton;
    private final ProgressView loadingTip;
    private ManualLoginProgress manualLoginProgress;
    /**
     * The trimmed nickname of the last submit that passed checkNick; the success result reports
     * this value, not the field's current text.
     */
    private String sentNick;

    public ModifyNickDialog(Activity activity, String appId, Intent intent, int requestCode, DialogResultCallback callback) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        this.intent = intent;
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        int pad = DisplayUtils.dipToPx(activity, 15.0f);
        setPadding(pad, pad, pad, pad);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        title.setTextColor(-16777216);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        title.setText(StringResolver.getString(UiTextKey.setnick_dlg_title));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0f));
        ImageView closeButton = new ImageView(activity);
        GSDrawable.getInstance().initDrawable(activity);
        closeButton.setImageDrawable(GSDrawable.getInstance().getDrawable(activity, GSR.btn_close_normal));
        closeButton.setOnClickListener(new ModifyNickCloseListener(this));
        int closeSize = DisplayUtils.dipToPx(activity, 30.0f);
        titleBar.addView(closeButton, new LinearLayout.LayoutParams(closeSize, closeSize));
        addView(titleBar);

        LinearLayout inputBox = new LinearLayout(activity);
        inputBox.setGravity(Gravity.CENTER_VERTICAL);
        CheckBoxImageLoader imageLoader = CheckBoxImageLoader.getInstance(activity);
        imageLoader.setBackgroundFromPath(inputBox, "input_box_.9.png", appId);
        nickEdit = new EditText(activity);
        nickEdit.setSingleLine(true);
        nickEdit.setBackgroundColor(0);
        nickEdit.setTextColor(-16777216);
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard offers a done action, which is
        // delivered to ModifyNickEditorListener.
        nickEdit.setImeOptions(6);
        nickEdit.addTextChangedListener(new ModifyNickTextWatcher(this));
        nickEdit.setOnEditorActionListener(new ModifyNickEditorListener(this));
        inputBox.addView(nickEdit, new LinearLayout.LayoutParams(0, -2, 1.0f));
        clearButton = new ImageView(activity);
        imageLoader.setImageFromPath(clearButton, "del.png", appId);
        // The clear icon starts hidden; the text watcher and clear listener receive the dialog
        // rather than the icon.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ModifyNickClearListener(this));
        int clearSize = DisplayUtils.dipToPx(activity, 20.0f);
        inputBox.addView(clearButton, new LinearLayout.LayoutParams(clearSize, clearSize));
        // The input box has a fixed size of 280 by 47 dp, converted to pixels for the current
        // screen.
        addView(inputBox, new LinearLayout.LayoutParams(DisplayUtils.dipToPx(activity, 280.0f), DisplayUtils.dipToPx(activity, 47.0f)));

        errorTip = new TextView(activity);
        errorTip.setTextColor(Color.parseColor("#e46052"));
        errorTip.setVisibility(View.GONE);
        addView(errorTip);

        confirmButton = new Button(activity);
        confirmButton.setText(StringResolver.getString(UiTextKey.confirm));
        confirmButton.setOnClickListener(new ModifyNickConfirmListener(this));
        addView(confirmButton, new LinearLayout.LayoutParams(-1, -2));

        // Added last, below the confirm button; submitNick calls showLoading on it.
        loadingTip = new ProgressView(activity, appId);
        addView(loadingTip);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.manualLoginProgress = progress;
    }

    /** The local check; null when the nickname may be sent. */
    public static String checkNick(String nick) {
        if (TextUtils.isEmpty(nick)) {
            return StringResolver.getString(UiTextKey.modify_nick_empty);
        }
        if (nick.length() < NICK_MIN) {
            return StringResolver.getString(UiTextKey.modify_nick_too_short);
        }
        if (nick.length() > NICK_MAX) {
            return StringResolver.getString(UiTextKey.modify_nick_too_long);
        }
        // Upper-casing first makes the prefix check ignore case, so a lower-case u after the
        // digits matches too.
        if (nick.toUpperCase().startsWith("360U")) {
            return StringResolver.getString(UiTextKey.modify_nick_360U_start);
        }
        if (TextUtils.isDigitsOnly(nick)) {
            return StringResolver.getString(UiTextKey.modify_nick_allnumber);
        }
        return null;
    }

    private void showError(String text) {
        errorTip.setText(text);
        errorTip.setVisibility(View.VISIBLE);
    }

    public static void clearErrorTip(ModifyNickDialog d) {
        // Unlike showError, this empties the text as well as hiding the view.
        d.errorTip.setText("");
        d.errorTip.setVisibility(View.GONE);
    }

    public static EditText getNickEdit(ModifyNickDialog d) {
        return d.nickEdit;
    }

    public static View getClearButton(ModifyNickDialog d) {
        return d.clearButton;
    }

    public static View getConfirmButton(ModifyNickDialog d) {
        return d.confirmButton;
    }

    public static DialogResultCallback getCallback(ModifyNickDialog d) {
        return d.callback;
    }

    public static Context getDialogContext(ModifyNickDialog d) {
        return d.activity;
    }

    public static ProgressView getLoadingTip(ModifyNickDialog d) {
        return d.loadingTip;
    }

    /**
     * Returns the submitted nickname, which can differ from what the field holds after the user
     * edits it.
     */
    public static String getNickText(ModifyNickDialog d) {
        return d.sentNick;
    }

    /** Checks the field; a valid nickname is sent on a worker thread with the loading tip up. */
    public static void submitNick(ModifyNickDialog d) {
        // Trimming comes before the check, so "  ab  " is checked and sent as "ab", and text made
        // only of spaces counts as empty.
        String nick = d.nickEdit.getText().toString().trim();
        String error = checkNick(nick);
        if (error != null) {
            d.showError(error);
            return;
        }
        clearErrorTip(d);
        d.sentNick = nick;
        // Confirm stays disabled until onModifyNickResult re-enables it, so a second tap cannot
        // start a second request meanwhile.
        d.confirmButton.setEnabled(false);
        d.loadingTip.showLoading();
        // Each accepted submit starts a new thread.
        new Thread(new ModifyNickRequestRunnable(d, d.handler)).start();
    }

    /** Runs on the worker thread before the request: the request carries the game's app id. */
    public static void prepareModifyNick(ModifyNickDialog d) {
        IntentHelper.handleIntent(d.intent);
    }

    /**
     * The code names no URL for the nickname change: like the neighbouring account calls
     * (ProfileUtils, ModifyHeadShotTask), a passport.example method call.
     */
    public static String buildModifyNickUrl(ModifyNickDialog d, String nick) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickname", nick);
        map.put("method", "UserIntf.modifyNickName");
        return UrlBuilder.buildUrl(d.activity, map, "json");
    }

    public static void onModifyNickResult(ModifyNickDialog d, String res) {
        // Confirm is re-enabled first, whatever the reply holds.
        d.confirmButton.setEnabled(true);
        int errno = 400;
        // A null reply, non-JSON text or a missing errno all fall back to 400. That value has no
        // case in errorTextKey, so it shows the generic failure tip.
        try {
            errno = new JSONObject(res).getInt("errno");
        } catch (JSONException | NullPointerException e) {
            errno = 400;
        }
        // The tip is resolved for every errno; on success it is the success tip, which goes into
        // the result as errmsg.
        String errmsg = StringResolver.getString(errorTextKey(errno));
        if (errno != 0) {
            d.showError(errmsg);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errno", 0);
            result.put("errmsg", errmsg);
            result.put("modify_nick", 1);
            result.put("nick", d.sentNick);
        } catch (JSONException ignored) {
        }
        // Reached only for errno 0, so the callback never hears of a failed change.
        d.callback.onResult(result.toString());
    }

    /** The nickname server's errno to its tip; the codes are those of the name-setting replies. */
    public static UiTextKey errorTextKey(int errno) {
        // The 400 fallback and any code not listed get the generic failure key.
        switch (errno) {
            case 0:
                return UiTextKey.profile_modify_nickname_errtip_success;
            case 5006:
                return UiTextKey.profile_modify_nickname_errtip_name_empty;
            case 219:
                return UiTextKey.profile_modify_nickname_errtip_name_no_user;
            case 225:
                return UiTextKey.profile_modify_nickname_errtip_name_invailed;
            case 213:
                return UiTextKey.profile_modify_nickname_errtip_name_used;
            case 200:
                return UiTextKey.profile_modify_nickname_errtip_name_alldigtal;
            case 5023:
                return UiTextKey.profile_modify_nickname_errtip_name_360U;
            case 5022:
                return UiTextKey.profile_modify_nickname_errtip_name_specialCode;
            case 5016:
                return UiTextKey.profile_modify_nickname_errtip_authentication_fail;
            case 5021:
                return UiTextKey.profile_modify_nickname_errtip_name_too_long;
            case 5020:
                return UiTextKey.profile_modify_nickname_errtip_name_too_short;
            case 60000:
                return UiTextKey.profile_modify_nickname_errtip_modified_more;
            default:
                return UiTextKey.profile_modify_nickname_errtip_modified_fail;
        }
    }
}
