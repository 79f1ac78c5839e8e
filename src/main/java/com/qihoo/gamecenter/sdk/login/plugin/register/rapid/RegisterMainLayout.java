/*
 * Builds the registration screen as one frame: a vertical column with the title bar over the tab
 * view (phone tab first and selected, name tab second), an agreement WebView made on first use,
 * and a loading overlay stacked on top. The dispatcher passed in is wired to the title bar and to
 * both tab pages, so their events all leave through it. The static methods do blocking network
 * work and return a map whose "result" entry is a JSON string. autoRegister depends on
 * prepareAutoRegister having stamped the start time first, and onRegisterFinished clears that
 * stamp again.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.HttpAgentImpl;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.RegisterDispatcher;
import com.qihoo.obfuscate.RegisterUtils;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.TabItem;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The registration screen: title bar, the phone tab (RegisterSMS) and the name tab
 * (RegisterName), the agreement page and a loading overlay. The blocking register calls below run
 * on RegisterMainLayoutTask's background thread.
 * Quick phone registration sends the SMS "ZCSJ##code" to SMS_REGISTER_NUMBER (the number the
 * phone-binding SMS goes to) and polls CommonAccount.checkSmsOpRes on passport.example, as
 * UpLineSmsBind does; the code names no other way.
 */
public class RegisterMainLayout extends FrameLayout {
    static final String SMS_REGISTER_NUMBER = "10600000000";
    /**
     * Polling window in milliseconds, measured from the time prepareAutoRegister records, not from
     * when autoRegister starts.
     */
    static final long AUTO_REGISTER_TIMEOUT = 30000L;
    private final Activity activity;
    private final RegisterTitleBar titleBar;
    private final RegisterTabView tabView;
    private final FrameLayout loading;
    private WebView protocolView;
    /**
     * Zero until prepareAutoRegister runs and again after onRegisterFinished. With zero, the
     * elapsed time in autoRegister is far above the timeout, so the loop makes no request at all.
     */
    private long autoRegisterStart;

    public RegisterMainLayout(Activity activity, String inSdkVer, boolean isPortrait, RegisterDispatcher dispatcher) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(-1);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(-1, -1));
        titleBar = new RegisterTitleBar(activity);
        titleBar.setListener(dispatcher);
        titleBar.setTitle(StringResolver.getString(UiTextKey.page_title_reg));
        column.addView(titleBar, new LinearLayout.LayoutParams(-1, DisplayUtils.dipToPx(activity, 48.0f)));
        tabView = new RegisterTabView(activity);
        column.addView(tabView, new LinearLayout.LayoutParams(-1, -1));

        RegisterSMS sms = new RegisterSMS(activity, inSdkVer, isPortrait);
        sms.setOperationListener(dispatcher);
        RegisterName name = new RegisterName(activity, inSdkVer, isPortrait);
        name.setOperationListener(dispatcher);
        TabItem smsTab = new TabItem(tabView);
        // Both entries are the same text. RegisterTabView shows index 1 for the selected tab and
        // index 0 otherwise, so this label reads the same either way.
        smsTab.labels = new String[]{StringResolver.getString(UiTextKey.reg_quick_register), StringResolver.getString(UiTextKey.reg_quick_register)};
        smsTab.title = StringResolver.getString(UiTextKey.page_title_reg);
        smsTab.controller = sms;
        TabItem nameTab = new TabItem(tabView);
        nameTab.labels = new String[]{StringResolver.getString(UiTextKey.reg_name_tab), StringResolver.getString(UiTextKey.reg_name_tab)};
        nameTab.title = StringResolver.getString(UiTextKey.page_title_reg);
        nameTab.controller = name;
        // Index 0 makes the phone tab the one shown first; the name tab stays hidden until it is
        // picked.
        tabView.setTabs(new TabItem[]{smsTab, nameTab}, 0);

        // Added to the frame after the column, so it is drawn over everything. Being clickable, it
        // takes the touches meant for the fields underneath while it is visible.
        loading = new FrameLayout(activity);
        loading.setBackgroundColor(0x66000000);
        loading.setClickable(true);
        loading.addView(new ProgressBar(activity), new LayoutParams(-2, -2, android.view.Gravity.CENTER));
        loading.setVisibility(View.GONE);
        addView(loading, new LayoutParams(-1, -1));
    }

    public RegisterTabView getTabView() {
        return tabView;
    }

    public void setLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the agreement (HTML) over the tabs. */
    public void showProtocol(String html) {
        if (protocolView == null) {
            protocolView = new WebView(activity);
            // Inserted just below the last child, which is the loading overlay, so the agreement
            // covers the tabs but the overlay can still show above it.
            addView(protocolView, getChildCount() - 1, new LayoutParams(-1, -1));
        }
        // A null base URL and history URL load the string as-is. A later call reuses the same view
        // and simply replaces its page.
        protocolView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        protocolView.setVisibility(View.VISIBLE);
        titleBar.setTitle(StringResolver.getString(UiTextKey.page_title_contract));
    }

    /** Hides the agreement; false when it was not shown. */
    public boolean hideProtocol() {
        if (protocolView == null || protocolView.getVisibility() != View.VISIBLE) {
            // Callers can use false to go on with their own back handling, since nothing was
            // hidden.
            return false;
        }
        protocolView.setVisibility(View.GONE);
        titleBar.setTitle(StringResolver.getString(UiTextKey.page_title_reg));
        return true;
    }

    /** Registers a name or e-mail account; the server's reply goes under "result". */
    public static Map register(RegisterMainLayout layout, String account, String password, String captchaToken, String verifyCode) {
        // A null captcha token or verify code is sent as an empty string, so the URL builder never
        // receives null for either.
        String url = RegisterUtils.getRegisterUrl(layout.activity, account, password,
                verifyCode == null ? "" : verifyCode, captchaToken == null ? "" : captchaToken);
        String reply = HttpAgentImpl.getInstance(layout.activity, DisplayUtils.getAgentKey()).request(url);
        // Reported with the raw reply, which may still be empty at this point.
        RegisterUtils.reportRegisterResult(reply, "name");
        Map result = new HashMap();
        // An empty reply is replaced by a JSON body with errno -1, so a receiver such as
        // RegisterName.onResult always parses a JSON object and shows an error instead of failing
        // on an empty string.
        result.put("result", TextUtils.isEmpty(reply) ? "{\"errno\":-1}" : reply);
        return result;
    }

    public static void prepareAutoRegister(RegisterMainLayout layout) {
        layout.autoRegisterStart = System.currentTimeMillis();
    }

    /**
     * Sends the registration SMS with code, then polls until the server has it; the result's JSON
     * carries regist_errno and, on 0, mobile_phone_number, mobile_password and qid.
     */
    public static Map autoRegister(RegisterMainLayout layout, String password, String code) {
        // 9999 is what the caller sees when the window runs out, or when no reply ever held an
        // errno other than the one that keeps the loop going.
        int errno = 9999;
        JSONObject out = new JSONObject();
        try {
            SmsManager.getDefault().sendTextMessage(SMS_REGISTER_NUMBER, null, "ZCSJ##" + code, null, null);
            Map params = new HashMap();
            params.put("method", "CommonAccount.checkSmsOpRes");
            params.put("op", "ZCSJ");
            params.put("randCode", code);
            // The password travels only as its MD5 hash in the poll. The plain password goes into
            // the result only after success.
            params.put("password", DisplayUtils.md5(password));
            String url = UrlBuilder.buildUrl(layout.activity, params, "json");
            // Example: started at t=0, with every reply carrying errno 1020302, the loop asks
            // about once a second and stops after 30000 ms with errno 9999. An empty reply also
            // just waits and retries.
            while (System.currentTimeMillis() - layout.autoRegisterStart < AUTO_REGISTER_TIMEOUT) {
                String reply = HttpAgentImpl.getInstance(layout.activity, DisplayUtils.getAgentKey()).request(url);
                Logger.debug("RegisterMainLayout", "autoRegister reply: " + reply);
                if (!TextUtils.isEmpty(reply)) {
                    JSONObject json = new JSONObject(reply);
                    errno = json.optInt("errno", -1);
                    // 1020302 is the only errno that keeps polling. Any other value, 0 or not,
                    // ends the loop and is returned as-is.
                    if (errno != 1020302) {
                        if (errno == 0) {
                            JSONObject data = json.getJSONObject("data");
                            out.put("mobile_phone_number", data.getString("mobile"));
                            out.put("mobile_password", password);
                            out.put("qid", data.getString("qid"));
                        }
                        break;
                    }
                    // Reset so that timing out after this reply reports 9999 rather than 1020302.
                    errno = 9999;
                }
                Thread.sleep(1000L);
            }
        } catch (Exception e) {
            Logger.debug("RegisterMainLayout", "autoRegister failed: " + e);
        }
        Map result = new HashMap();
        try {
            // Put in last, after any account fields, so the result always carries regist_errno
            // even when polling failed.
            out.put("regist_errno", errno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.put("result", out.toString());
        return result;
    }

    public static void onRegisterFinished(RegisterMainLayout layout) {
        layout.autoRegisterStart = 0;
    }
}
