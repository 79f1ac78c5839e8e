package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display and result helpers of the login side, and the game's way into the plug-in.
 */
public final class DisplayUtils {

    /** The host activity that runs every function code. */
    private static final String CONTAINER_ACTIVITY =
            "com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity";

    /**
     * Only the last start's callback is kept, so a second start before the first result replaces
     * it.
     */
    private static IDispatcherCallback callback;

    private DisplayUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return AppInfo2.dpToPx(context, dip);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static boolean isMdpi(Context context) {
        // 160 dpi is the mdpi bucket, so ldpi and mdpi screens both count as true.
        return context.getResources().getDisplayMetrics().densityDpi <= 160;
    }

    /** The resource folder CheckBoxImageLoader reads when a screen names none. */
    public static String getDefaultResDir() {
        return "default";
    }

    /** {"errno":n,"errmsg":s}, the shape every login-side result has. */
    public static String buildErrorResult(int errno, String errmsg) {
        JSONObject result = new JSONObject();
        // A null errmsg removes the key, giving just {"errno":n}.
        try {
            result.put("errno", errno);
            result.put("errmsg", errmsg);
        } catch (JSONException e) {
            Logger.error("DisplayUtils", "buildErrorResult", e);
        }
        return result.toString();
    }

    /** Keeps the game's callback and starts the host activity with the game's intent. */
    public static void startWithIntent(Context context, Intent intent, IDispatcherCallback resultCallback) {
        callback = resultCallback;
        // The intent's target class is always overwritten, whatever component the game set.
        intent.setClassName(context, CONTAINER_ACTIVITY);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The SDK version the login side's HttpAgentImpl puts in its User-Agent. */
    public static String getAgentKey() {
        return SdkConfig.sdkVersion;
    }

    /** The device part of the User-Agent: platform release and device model. */
    public static String getUserAgentInfo(Context context) {
        // Release and model are joined by ';' with no space, as in "Android 9;model".
        return "Android " + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL;
    }

    public static boolean hasFlag(int flags, int flag) {
        // This is true when any bit of flag is set, not all of them: hasFlag(0b01, 0b11) is true.
        return (flags & flag) != 0;
    }

    public static int clearFlag(int flags, int flag) {
        // clearFlag(0b111, 0b010) gives 0b101.
        return flags & ~flag;
    }

    /** The SDK version, sent by the background and statistics requests. */
    public static String getVersion() {
        return SdkConfig.sdkVersion;
    }

    /** Where the login comes from: the game's package. */
    public static String getSource(Context context) {
        return context.getPackageName();
    }

    /** A phone-number account (AccountUtils type 2). */
    public static boolean isPhoneAccount(Context context, String account) {
        return AccountUtils.getAccountType(account) == 2;
    }

    /** Remembers the account a token login was made with. */
    public static void saveTokenAccount(Context context, String account) {
        // The account is stored under "token_account" in the plug-in's preferences file.
        ConfigUtils.putString(context, "token_account", account);
    }

    /** Shows a server error; longShow keeps it on screen longer. */
    public static void showError(Context context, int errorCode, String errorMsg, boolean longShow) {
        Logger.log("DisplayUtils", "server error " + errorCode + ": " + errorMsg);
        ToastUtils.showToast(context, errorMsg, longShow ? android.widget.Toast.LENGTH_LONG
                : android.widget.Toast.LENGTH_SHORT);
    }

    /** The callback of the last start, which the host activity hands its result to. */
    public static IDispatcherCallback getCallback() {
        return callback;
    }

    /** The text of the activity's focused input field; "" when none has focus. */
    public static String getInputText(android.app.Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        // Only a focused EditText counts; any other focused view gives "".
        return focus instanceof android.widget.EditText ? ((android.widget.EditText) focus).getText().toString() : "";
    }

    public static void showKeyboard(android.app.Activity activity, android.view.View view) {
        ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, 0);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            // Any failure, including a null text, is rethrown as IllegalStateException.
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff maps a negative byte to 0-255, so %02x always gives two digits: -1 gives
                // "ff", and the result is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when a network is connected; otherwise shows message and returns false. */
    public static boolean checkNetwork(android.app.Activity activity, String message, String resDir) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtils.show(activity, message);
        return false;
    }

    /** A registration dialog's "back to the form" button: the form takes the keyboard again. */
    public static void onDialogAction(Context context) {
        // A context that is not an Activity is left as it is.
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).getWindow().setSoftInputMode(4);
        }
    }

    /** A password was reset: the reset page's keyboard goes away before the login page shows. */
    public static void onPasswordReset(android.app.Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The reply as JSON (json null when it is empty or not JSON). */
    public static ResponseResult parseResponse(String tag, android.app.Activity activity, String result, String url) {
        ResponseResult response = new ResponseResult();
        try {
            // Any failure, a null result included, leaves json null; the exception is not passed
            // on.
            response.json = new JSONObject(result);
        } catch (Exception e) {
            Logger.debug(tag, "not a JSON reply to " + url + ": " + result);
        }
        return response;
    }
}
