/*
 * Handles the user-info reply for the profile dialog. With errno 0 or missing, the head_pic URL
 * from the data object, or an empty string if it is absent, goes to updateHeadPic. Any other errno
 * shows errmsg as a short toast. The loading view is hidden only on failure, which includes
 * malformed JSON.
 */
package com.qihoo.obfuscate;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileInfoCallback implements IDispatcherCallback {

    final ShowProfileDialog dialog;

    public ProfileInfoCallback(ShowProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished(String data) {
        Logger.debug("Plugin.ShowProfileDialog", "GetUserInfoTask onFinished : " + data);
        boolean hasError = true;
        try {
            JSONObject json = new JSONObject(data);
            int errno = json.optInt("errno", 0);
            if (errno == 0) {
                // getJSONObject throws when data is missing; the catch swallows it, leaving
                // hasError true so the loading view is hidden.
                JSONObject dataObj = json.getJSONObject("data");
                String url = dataObj.optString("head_pic", "");
                dialog.updateHeadPic(url);

                hasError = false;
            } else {
                String errMsg = json.optString("errmsg", "");
                ToastUtils.showToast(ShowProfileDialog.getHostContext(dialog), errMsg, Toast.LENGTH_SHORT);
            }
        } catch (JSONException ignored) {
        }

        if (hasError && ShowProfileDialog.getLoadingView(dialog) != null) {
            ShowProfileDialog.getLoadingView(dialog).setVisibility(View.GONE);
        }

    }

}
