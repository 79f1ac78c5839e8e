/*
 * Handles the server reply to a head-picture upload for the profile dialog. The reply is parsed as
 * JSON: errno 0, or a missing errno, counts as success and notifies the dialog, while any other
 * value shows the server's errmsg as a short toast. The raw reply is stored on the dialog in every
 * case, and the loading view is hidden only when the upload did not succeed.
 */
package com.qihoo.obfuscate;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeadPicUploadCallback implements IDispatcherCallback {

    final ShowProfileDialog dialog;

    public HeadPicUploadCallback(ShowProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished(String data) {
        Logger.debug("Plugin.ShowProfileDialog",
                "uploadHeadPic  onFinished : " + data);

        // Stays true when parsing fails, so malformed JSON also hides the loading view.
        boolean hasError = true;
        try {
            JSONObject json = new JSONObject(data);
            int errno = json.optInt("errno", 0);

            if (errno == 0) {
                ShowProfileDialog.onHeadPicUploaded(dialog);

                hasError = false;
            } else {
                String errMsg = json.optString("errmsg", "");
                ToastUtils.showToast(ShowProfileDialog.getHostContext(dialog), errMsg, Toast.LENGTH_SHORT);
            }
        } catch (JSONException ignored) {
        }
        dialog.uploadResult = data;

        if (hasError && ShowProfileDialog.getLoadingView(dialog) != null) {
            ShowProfileDialog.getLoadingView(dialog).setVisibility(View.GONE);
        }
    }

}
