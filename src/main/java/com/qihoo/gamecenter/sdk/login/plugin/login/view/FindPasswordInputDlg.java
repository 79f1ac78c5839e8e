/*
 * Collects an account name for password recovery and starts an account check for it. submit
 * validates the trimmed input, records whether the same account was submitted within the last
 * minute, clears any phone number from an earlier check, shows the progress overlay if one was
 * set, and runs FindPasswordAccountCheckTask on this dialog. The task and the listeners reach the
 * dialog's views and state through the static methods, which read or set the error line, the tip
 * text, the account link, the phone number and the pending flag. show resets the error and hides
 * the account link before making the page visible.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.ClickableSpanMovementMethod;
import com.qihoo.obfuscate.FindPasswordAccountCheckTask;
import com.qihoo.obfuscate.FindPasswordInputButtonListener;
import com.qihoo.obfuscate.FindPasswordInputClearListener;
import com.qihoo.obfuscate.FindPasswordInputEditorActionListener;
import com.qihoo.obfuscate.FindPasswordInputFocusListener;
import com.qihoo.obfuscate.FindPasswordInputLinkSpan;
import com.qihoo.obfuscate.FindPasswordInputTextWatcher;
import com.qihoo.obfuscate.LoginUtils;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.ViewVisibleRunnable;

import java.util.Map;

/**
 * Login page 9: find a password. The account is checked (FindPasswordAccountCheckTask); with a
 * bound phone an SMS code is sent and the reset page (10 or 11) follows, without one the help
 * page (3). A second request for the same account within SMS_WAIT_MS counts as pending.
 */
public class FindPasswordInputDlg extends LinearLayout implements ActionCallback {
    /**
     * Sixty seconds; a resubmission of the same account inside this window is flagged as pending
     * rather than restarting the window.
     */
    static final long SMS_WAIT_MS = 60000L;
    private final Activity activity;
    private final String appId;
    private final PageController callback;
    private final TextView tipText;
    private final EditText accountInput;
    private final TextView errorText;
    private final TextView accountLink;
    private final TextView noPhoneLink;
    private final Button nextButton;
    private final Button backButton;
    /**
     * Optional overlay set by setManualLoginProgress; while it is null, submit starts the check
     * without a spinner.
     */
    private ManualLoginProgress progress;
    /**
     * Cleared at every submit and set only through setPhoneNumber, so a number from a previous
     * account's check does not carry over.
     */
    private String phoneNumber;
    /**
     * Result of the last submit's window test, read through isSmsPending.
     */
    private boolean smsPending;
    /**
     * Updated together with lastSubmitTime only when a submit is not pending, so the window runs
     * from the first submit of an account, not from the latest.
     */
    private String lastAccount;
    private long lastSubmitTime;

    public FindPasswordInputDlg(Activity activity, String appId, Intent intent, PageController callback) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(30, 20, 30, 20);
        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(UiTextKey.findpwd_dlg_title));
        addView(title);
        tipText = new TextView(activity);
        tipText.setText(StringResolver.getString(UiTextKey.find_pwd_input_tip1_1));
        addView(tipText);
        LinearLayout row = new LinearLayout(activity);
        TextView label = new TextView(activity);
        label.setText(StringResolver.getString(UiTextKey.find_pwd_input_edit_txt));
        row.addView(label);
        accountInput = new EditText(activity);
        accountInput.setSingleLine(true);
        accountInput.setHint(StringResolver.getString(UiTextKey.find_pwd_input_edit_hint));
        accountInput.setImeOptions(6);
        row.addView(accountInput, new LayoutParams(0, -2, 1.0f));
        // The clear icon starts hidden; the text watcher receives it along with the dialog.
        ImageView clear = new ImageView(activity);
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(new FindPasswordInputClearListener(this));
        row.addView(clear, new LayoutParams(40, 40));
        accountInput.addTextChangedListener(new FindPasswordInputTextWatcher(this, clear));
        accountInput.setOnFocusChangeListener(new FindPasswordInputFocusListener(this, activity));
        accountInput.setOnEditorActionListener(new FindPasswordInputEditorActionListener(this));
        addView(row, new LayoutParams(-1, -2));
        errorText = new TextView(activity);
        errorText.setTextColor(Color.parseColor("#e46052"));
        errorText.setVisibility(View.GONE);
        addView(errorText);
        // Starts hidden and is shown only through showAccountTip(true).
        accountLink = link(StringResolver.getString(UiTextKey.find_pwd_input_tip1_2));
        accountLink.setVisibility(View.GONE);
        FindPasswordInputButtonListener listener = new FindPasswordInputButtonListener(this);
        nextButton = new Button(activity);
        nextButton.setText(StringResolver.getString(UiTextKey.find_pwd_input_btn_txt));
        nextButton.setOnClickListener(listener);
        addView(nextButton, new LayoutParams(-1, -2));
        backButton = new Button(activity);
        backButton.setText(StringResolver.getString(UiTextKey.reg_back_login));
        backButton.setOnClickListener(listener);
        addView(backButton, new LayoutParams(-1, -2));
        // Added last, so the no-phone link sits below the back button.
        noPhoneLink = link(StringResolver.getString(UiTextKey.find_pwd_input_tip2));
    }

    private TextView link(String text) {
        SpannableString span = new SpannableString(text);
        // The span covers the whole text and is built on this dialog, so both links share one span
        // class.
        span.setSpan(new FindPasswordInputLinkSpan(this), 0, text.length(), 33);
        TextView view = new TextView(activity);
        view.setText(span);
        view.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        addView(view);
        return view;
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    /**
     * The map is not read; each show clears the error line and hides the account link, but keeps
     * the typed account.
     */
    public void show(Map map) {
        hideError(this);
        showAccountTip(this, false);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    public static void submit(FindPasswordInputDlg dlg) {
        hideError(dlg);
        // An input of only spaces trims to empty and takes the error branch below, which reuses
        // the field's hint as the message.
        String account = dlg.accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showError(dlg, StringResolver.getString(UiTextKey.find_pwd_input_edit_hint));
            return;
        }
        long now = System.currentTimeMillis();
        // Example: submitting "abc" at 0 ms records it; "abc" again at 30000 ms gives 30000 <
        // 60000, so it is pending and the recorded time stays 0; "abc" at 70000 ms is not pending
        // and restarts the window; a different account is never pending.
        dlg.smsPending = account.equals(dlg.lastAccount) && now - dlg.lastSubmitTime < SMS_WAIT_MS;
        if (!dlg.smsPending) {
            dlg.lastAccount = account;
            dlg.lastSubmitTime = now;
        }
        dlg.phoneNumber = null;
        if (dlg.progress != null) {
            dlg.progress.show();
        }
        // The task receives the dialog rather than the account string, so it works from the dialog
        // state set above.
        new FindPasswordAccountCheckTask(dlg).execute();
    }

    /** Opens the account site's password page for the account. */
    public static void openFindByAccount(FindPasswordInputDlg dlg, String account) {
        // The account is URL-encoded so spaces or symbols cannot break the query. The new-task
        // flag lets the viewer open in its own task, and a failure to start it, such as no app
        // handling the URI, is only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://accounts.example/?account=" + Uri.encode(account)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dlg.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatTip(FindPasswordInputDlg dlg, String[] args) {
        // The dialog argument is not used; args fill the tip template's placeholders in order, and
        // fewer args than placeholders make String.format throw.
        return String.format(StringResolver.getString(UiTextKey.find_pwd_input_tip1_3), (Object[]) args);
    }

    public static void setTipText(FindPasswordInputDlg dlg, String text) {
        dlg.tipText.setText(text);
    }

    public static void showAccountTip(FindPasswordInputDlg dlg, boolean show) {
        dlg.accountLink.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void showError(FindPasswordInputDlg dlg, String message) {
        dlg.errorText.setText(message);
        // The text changes at once, but showing it is left to a runnable posted to the error view,
        // while hideError hides synchronously.
        dlg.errorText.post(new ViewVisibleRunnable(dlg, dlg.errorText));
    }

    public static void hideError(FindPasswordInputDlg dlg) {
        dlg.errorText.setVisibility(View.GONE);
    }

    /**
     * Maps a server errno and message to the text shown, through the shared login helper.
     */
    public static String getErrorMessage(int errno, String errmsg) {
        return LoginUtils.getLoginErrMsg(errno, errmsg);
    }

    public static Activity getActivity(FindPasswordInputDlg dlg) {
        return dlg.activity;
    }

    public static EditText getAccountInput(FindPasswordInputDlg dlg) {
        return dlg.accountInput;
    }

    public static String getAppId(FindPasswordInputDlg dlg) {
        return dlg.appId;
    }

    public static PageController getCallback(FindPasswordInputDlg dlg) {
        return dlg.callback;
    }

    /**
     * The dialog is its own content view.
     */
    public static View getContentView(FindPasswordInputDlg dlg) {
        return dlg;
    }

    public static ManualLoginProgress getProgress(FindPasswordInputDlg dlg) {
        return dlg.progress;
    }

    public static View getNextButton(FindPasswordInputDlg dlg) {
        return dlg.nextButton;
    }

    public static View getBackButton(FindPasswordInputDlg dlg) {
        return dlg.backButton;
    }

    public static View getNoPhoneLink(FindPasswordInputDlg dlg) {
        return dlg.noPhoneLink;
    }

    public static View getAccountLink(FindPasswordInputDlg dlg) {
        return dlg.accountLink;
    }

    public static String getPhoneNumber(FindPasswordInputDlg dlg) {
        return dlg.phoneNumber;
    }

    public static void setPhoneNumber(FindPasswordInputDlg dlg, String phone) {
        dlg.phoneNumber = phone;
    }

    /**
     * Reflects only the most recent submit.
     */
    public static boolean isSmsPending(FindPasswordInputDlg dlg) {
        return dlg.smsPending;
    }
}
