package com.qihoo.obfuscate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The one progress dialog that the pay and support screens share while a request runs.
 */
public enum AppState {
    /**
     * The single instance holds the one dialog, and every show replaces it.
     */
    INSTANCE;

    private ProgressDialog progress;

    public void showProgress(Context context, String message) {
        // Closing the earlier dialog first keeps at most one on screen.
        dismissProgress();
        try {
            progress = new ProgressDialog(context);
            progress.setMessage(message);
            // Not cancelable: back does not close it, so every request that shows it must end with
            // a dismiss call.
            progress.setCancelable(false);
            progress.show();
        } catch (Exception e) {
            // the window is gone (the activity finished): nothing to show on
            progress = null;
        }
    }

    public void showLoading(Context context, String message) {
        showProgress(context, message);
    }

    public void dismissProgress() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                // already detached
            }
            progress = null;
        }
    }

    /** Closes the dialog, then runs what waited for it. */
    public void dismissProgress(ProgressCallback callback) {
        dismissProgress();
        if (callback != null) {
            // Runs even when no dialog was showing.
            callback.onFinish();
        }
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void onRequestFinished() {
        dismissProgress();
    }

    public void dismissPanel() {
        dismissProgress();
    }

    public void reset() {
        dismissProgress();
    }

    public void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
