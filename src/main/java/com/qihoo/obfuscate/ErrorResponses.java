package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen helpers of the login-side layers: network check and tip, orientation, soft keyboard.
 */
public final class ErrorResponses {

    private ErrorResponses() {
    }

    public static boolean isNetworkAvailable(Activity activity) {
        return NetworkSwitchUtil.isNetworkConnected(activity);
    }

    /** Portrait or landscape, as the game asked ("screen_orientation"). */
    public static void setOrientation(boolean portrait, Activity activity) {
        // Fixed portrait or landscape, not the sensor variants, so the screen does not turn with
        // the device.
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** The Configuration orientation of the screen the game asked for. */
    public static int getOrientation(boolean portrait) {
        // These Configuration values are not the ActivityInfo values setOrientation uses; the two
        // are not interchangeable.
        return portrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Shows tip when there is no network. */
    public static void showNetworkTip(Activity activity, String tip, String appId) {
        // The tip shows only when there is no network; otherwise nothing happens.
        if (!isNetworkAvailable(activity)) {
            ToastUtils.show(activity, tip);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left alone.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
