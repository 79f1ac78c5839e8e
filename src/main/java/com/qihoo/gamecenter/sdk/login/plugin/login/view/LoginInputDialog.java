/*
 * Builds the account and password form with a toggleable list of saved accounts, a login button,
 * and links to password recovery and registration. loadServiceAccounts feeds the service's
 * accounts into setAccountList, which fills the list and the name, then either switches the layer
 * to page 2 or finishes the activity and starts the silent automatic login. login validates both
 * fields, prepares the layer's shared LoginLogic, shows the optional progress overlay and sends
 * the request. Its handler either records the success, passes the response to the game callback
 * and finishes the activity, or shows the mapped error.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.AutoLoginSilentTask;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.ItemsListener;
import com.qihoo.obfuscate.LoginResponseHandler;
import com.qihoo.obfuscate.LoginLayer;
import com.qihoo.obfuscate.LoginLogic;
import com.qihoo.obfuscate.LoginUtils;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.SavedAccount;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Map;

/**
 * Page 2, the login input: account and password, the drop-down of saved accounts, and the login
 * button. A login that succeeds goes to the game (execCallback) and closes the screen; one that
 * fails shows the server's message. With "try_auto_login" the screen hands the login to
 * AutoLoginSilentTask instead and closes.
 */
public class LoginInputDialog extends LinearLayout implements ActionCallback, DropDownItemView.ItemListener {

    private final Activity activity;
    private final Intent intent;
    private final LoginLayer layer;
    private final EditText nameEdit;
    private final EditText pwdEdit;
    private final TextView errorView;
    private final LinearLayout dropDown;
    /**
     * Optional overlay; every use checks it for null.
     */
    private ManualLoginProgress progress;
    private ResizeRelativeLayout mainLayoutParent;

    public LoginInputDialog(Activity activity, String appId, Intent intent, LoginLayer layer) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.layer = layer;
        setOrientation(VERTICAL);
        setVisibility(GONE);
        // 16 dp converted to pixels for this display.
        int pad = DisplayUtils.dipToPx(activity, 16.0F);
        setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(UiTextKey.logininput_dlg_title));
        addView(title);

        LinearLayout nameRow = new LinearLayout(activity);
        nameEdit = new EditText(activity);
        nameEdit.setHint(StringResolver.getString(UiTextKey.pay_login_user_name_hint_tip));
        nameEdit.setSingleLine(true);
        // Zero width with weight 1 lets the name field fill the row beside the arrow button.
        nameRow.addView(nameEdit, new LayoutParams(0, -2, 1.0F));
        Button arrow = new Button(activity);
        arrow.setText("v");
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the saved-account list; picking an item, back, or a parent
                // scroll closes it.
                dropDown.setVisibility(dropDown.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        nameRow.addView(arrow);
        addView(nameRow);

        dropDown = new LinearLayout(activity);
        dropDown.setOrientation(VERTICAL);
        dropDown.setVisibility(GONE);
        addView(dropDown);

        pwdEdit = new EditText(activity);
        pwdEdit.setHint(StringResolver.getString(UiTextKey.pay_login_user_pwd_hint_tip));
        pwdEdit.setSingleLine(true);
        // The text class with the password variation masks the typed characters.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(pwdEdit);

        errorView = new TextView(activity);
        errorView.setTextColor(0xFFFF0000);
        errorView.setVisibility(GONE);
        addView(errorView);

        Button loginButton = new Button(activity);
        loginButton.setText(StringResolver.getString(UiTextKey.pay_login_txt));
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed but the password is passed as typed, so its spaces count.
                login(nameEdit.getText().toString().trim(), pwdEdit.getText().toString());
            }
        });
        addView(loginButton);

        // The entries to find password (page 9) and to the registration screen (function code 3,
        // a child activity whose result LoginActivityControl reads on request code 102).
        TextView forget = new TextView(activity);
        forget.setText(StringResolver.getString(UiTextKey.pay_login_forget_pwd));
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInputDialog.this.layer.switchPage(9, null);
            }
        });
        addView(forget);
        TextView register = new TextView(activity);
        register.setText(StringResolver.getString(UiTextKey.pay_qr_register_txt));
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy of the launching intent keeps its extras, and the class is set to this
                // activity's own class, so registration runs in a new instance of the same
                // activity.
                Intent reg = new Intent(LoginInputDialog.this.intent).setClass(LoginInputDialog.this.activity, LoginInputDialog.this.activity.getClass());
                LoginInputDialog.this.activity.startActivityForResult(reg.putExtra("function_code", 3), 102);
            }
        });
        addView(register);
    }

    public void setMainLayoutParent(ResizeRelativeLayout parent) {
        mainLayoutParent = parent;
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    private LoginLogic logic() {
        // All login calls go through the layer's shared account service, the same object
        // AutoLoginProgress resets.
        return layer.accountService;
    }

    /** Asks the bound account service for its accounts; the list then goes to setAccountList. */
    public void loadServiceAccounts() {
        // The items arrive in a callback and are moved to the UI thread before any view changes;
        // remote users are filtered first.
        logic().startServiceTask(new ItemsListener() {
            @Override
            public void onItems(final String[] items) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAccountList(logic().filterRemoteUsers(items));
                    }
                });
            }
        });
    }

    /**
     * The service's accounts (null without the service) merged with the saved ones fill the
     * drop-down and the name; then the page shows, or the automatic login starts.
     */
    public void setAccountList(LinkedList serviceAccounts) {
        // initSavedAccounts merges the service accounts into the saved history; the list is
        // rebuilt from scratch each call, so repeated calls do not duplicate rows.
        LinkedList entries = logic().initSavedAccounts(serviceAccounts).mergedHistory;
        dropDown.removeAllViews();
        // Filled from the end, so the last history entry shows first: history [a, b, c] gives rows
        // c, b, a.
        for (int i = entries.size() - 1; i >= 0; --i) {
            String account = ((SavedAccount) entries.get(i)).account;
            dropDown.addView(new DropDownItemView(activity, account, this));
        }
        SavedAccount last = logic().getSavedAccounts().getLastEntry();
        // A name already typed is kept; the last saved account fills only an empty field.
        if (last != null && TextUtils.isEmpty(nameEdit.getText())) {
            nameEdit.setText(last.account);
        }
        // With this extra set the page is not shown: the automatic login takes over and this
        // activity finishes.
        if (intent.getBooleanExtra("try_auto_login", false)) {
            startAutoLogin();
            return;
        }
        layer.switchPage(2, null);
    }

    /**
     * The automatic login runs without this screen: AutoLoginSilentTask binds the service, logs
     * in with the saved account and hands the result to the game's callback (or reopens the
     * login page, "show_dlg_on_failed_autologin").
     */
    private void startAutoLogin() {
        // The task holds the application context and a fresh LoginLogic, because the activity is
        // finished before the service binds.
        AutoLoginSilentTask task = new AutoLoginSilentTask(activity.getApplicationContext());
        task.intent = intent;
        task.callback = DisplayUtils.getCallback();
        task.accountManager = new LoginLogic(activity.getApplicationContext(), intent);
        task.startTime = System.currentTimeMillis();
        activity.finish();
        task.accountManager.bindLoginService(task);
    }

    /** Values handed to the page: "login_name" fills the name; with "login_pwd" it logs in. */
    public void show(Map map) {
        setVisibility(VISIBLE);
        // A null map, or one without "login_name", just shows the page as it is.
        if (map != null && map.get("login_name") != null) {
            String pwd = (String) map.get("login_pwd");
            // With a name but no password the field is filled and the old password cleared; with
            // both, the login starts at once.
            if (TextUtils.isEmpty(pwd)) {
                nameEdit.setText((String) map.get("login_name"));
                pwdEdit.setText("");
            } else {
                loginWith((String) map.get("login_name"), pwd, (String) map.get("login_type"));
            }
        }
    }

    public String getUserName() {
        return nameEdit.getText().toString();
    }

    /** Logs in with credentials another page or activity returned (type: how they were made). */
    public void loginWith(String name, String pwd, String type) {
        // The type is only logged; the login proceeds the same way for every type.
        Logger.log("LoginInputDialog", "login with returned account, type " + type);
        nameEdit.setText(name);
        pwdEdit.setText(pwd);
        login(name, pwd);
    }

    private void login(final String name, final String pwd) {
        // The name check comes first, so with both fields empty only the name error shows.
        if (TextUtils.isEmpty(name)) {
            showError(StringResolver.getString(UiTextKey.pay_login_name_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showError(StringResolver.getString(UiTextKey.pay_username_or_password_null));
            return;
        }
        errorView.setVisibility(GONE);
        final LoginLogic logic = logic();
        // State is reset before the manual flag, login type 2 and the account are set, so values
        // from an earlier attempt do not carry into this request.
        logic.resetLoginState();
        logic.setManualLogin(true);
        logic.setLoginType(2);
        logic.setAccount(name);
        if (progress != null) {
            progress.show();
        }
        logic.startLogin(new LoginResponseHandler() {
            @Override
            public void handleResponse(JSONObject res) {
                if (progress != null) {
                    progress.hide();
                }
                // A null response, or one without errno, counts as -1 and takes the error branch,
                // with an empty server message when the response is null.
                int errno = res == null ? -1 : res.optInt("errno", -1);
                if (errno == 0) {
                    // Success is recorded in the account service before the game receives the
                    // response JSON and the activity closes; the activity must implement
                    // ActivityInitInterface or the cast throws.
                    logic.onLoginSuccess(res, name, pwd, false);
                    ((ActivityInitInterface) activity).execCallback(res.toString());
                    activity.finish();
                } else {
                    showError(LoginUtils.getLoginErrMsg(errno, res == null ? "" : res.optString("errmsg", "")));
                }
            }
        }, logic.buildLoginParams(false, name, pwd), false);
    }

    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
    }

    @Override
    public void onItemSelected(String account) {
        // Picking an account clears the password, so a previous account's password is not sent
        // with it.
        nameEdit.setText(account);
        pwdEdit.setText("");
        dropDown.setVisibility(GONE);
    }

    /** Back first closes the drop-down. */
    public boolean handleBack() {
        // Returns true when the back press was spent closing the list, false to let the caller
        // handle it.
        if (dropDown.getVisibility() == VISIBLE) {
            dropDown.setVisibility(GONE);
            return true;
        }
        return false;
    }

    /** The page scrolls: the drop-down closes. */
    public void onParentScroll() {
        dropDown.setVisibility(GONE);
    }

    @Override
    public void onConfirm() {
        setVisibility(GONE);
    }

    @Override
    public void onCancel() {
        // Cancel hides the overlay but leaves the page visible.
        if (progress != null) {
            progress.hide();
        }
    }
}
