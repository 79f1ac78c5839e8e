package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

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

    private static IDispatcherCallback callback;

    private DisplayUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static boolean isMdpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi <= 160;
    }

    /** The resource folder CheckBoxImageLoader reads when a screen names none. */
    public static String getDefaultResDir() {
        return "default";
    }

    /** {"errno":n,"errmsg":s}, the shape every login-side result has. */
    public static String buildErrorResult(int errno, String errmsg) {
        JSONObject result = new JSONObject();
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
        intent.setClassName(context, CONTAINER_ACTIVITY);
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
        return "Android " + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL;
    }

    /** The callback of the last start, which the host activity hands its result to. */
    public static IDispatcherCallback getCallback() {
        return callback;
    }
}
