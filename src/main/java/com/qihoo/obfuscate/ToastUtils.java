/*
 * Shows text toasts in a custom styled TextView, keeping one Toast behind a weak reference so its
 * view is rebuilt only when needed. A null context or empty message shows nothing. Each call
 * repositions the toast, sets the message and duration, and shows it.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.drawable.GSDrawable;

import java.lang.ref.WeakReference;

public final class ToastUtils {
    private static WeakReference toastRef;

    public static void show(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        DebugLog2.log();
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast toast;
            // A new toast is built when none was made yet, the earlier one was garbage collected,
            // or it lost its view.
            if (toastRef == null || (toast = (Toast) toastRef.get()) == null || toast.getView() == null) {
                // 20 dp of padding on every side, converted to pixels for the current display.
                int padding = AppInfo2.dpToPx(context, 20.0f);
                GSDrawable.getInstance().initDrawable(context);
                TextView textView = new TextView(context);
                // -12303292 is 0xFF444444, the value of Color.DKGRAY.
                textView.setTextColor(-12303292);
                textView.setBackgroundDrawable(GSDrawable.getInstance().getDrawable(context, -2080374783));
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(context, 13.3f));
                toast = new Toast(context);
                toast.setView(textView);
                toastRef = new WeakReference(toast);
            }
            if (toast != null) {
                // Gravity 80 is Gravity.BOTTOM, lifted by a fifth of screen height, e.g. 1920 px
                // tall gives 384 px.
                toast.setGravity(80, 0, context.getResources().getDisplayMetrics().heightPixels / 5);
                // The text is set on every call so a reused toast shows the new message.
                if (toast.getView() != null) {
                    ((TextView) toast.getView()).setText(message);
                }
                toast.setDuration(duration);
                toast.show();
            }
        }
    }
}
