/*
 * Fetches the signed-in account's profile in the background and passes the raw JSON reply to a
 * dispatcher callback on the UI thread. doInBackground reads the current account, builds an
 * account-info URL through ProfileUtils and requests it with HttpAgentImpl. When no account is
 * stored it builds an error result with code 4001 instead. onPostExecute only logs nickname and
 * head_pic from a successful reply. The callback gets the server reply unchanged, or an error
 * result with code 400 when the reply is empty or not valid JSON.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserInfoTask extends AsyncTask {
    public GetUserInfoTask(UserInfoParams userInfoParams, Intent intent, IDispatcherCallback callback) {
        params = userInfoParams;
        this.intent = intent;
        this.callback = callback;
    }

    final UserInfoParams params;

    final Intent intent;

    final IDispatcherCallback callback;

    @Override
    protected final Object doInBackground(Object[] args) {
        String result = null;
        String u = ConfigUtils.getCurrentAccount(params.context);
        // An empty or null account skips the network call entirely.
        if (!TextUtils.isEmpty(u)) {
            Context context = params.context;
            IntentHelper.handleIntent(this.intent);
            String url = ProfileUtils.getAccountInfoUrl(context, u, "q");
            // Blocking request on the worker thread; its string becomes the argument of
            // onPostExecute.
            result = HttpAgentImpl.getInstance(params.context, DisplayUtils.getAgentKey()).request(url);
        } else {
            result = DisplayUtils.buildErrorResult(
                    4001, "sdk user is not login");
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object args) {
        String result = (String) args;
        Logger.debug("Plugin.Profile.GetUserInfoTask", "GetUserInfoTask result is" + result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws JSONException when errno is missing, which lands in the catch and
                // replaces the result with the 400 error.
                int errno = jsonObject.getInt("errno");
                Logger.debug("Plugin.Profile.GetUserInfoTask", "result  is " + result);
                Logger.debug("Plugin.Profile.GetUserInfoTask", "errno  is " + errno);
                if (errno == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        String nickname = data.optString("nickname", null);
                        String head_pic = data.optString("head_pic", null);
                        Logger.debug("Plugin.Profile.GetUserInfoTask", "GetUserInfoTask nickname  is ", nickname);
                        Logger.debug("Plugin.Profile.GetUserInfoTask", "GetUserInfoTask head_pic  is ", head_pic);
                    }
                }
            } else {
                result = DisplayUtils.buildErrorResult(400, "http request exception");
            }
        } catch (JSONException e) {
            result = DisplayUtils.buildErrorResult(400, "http request exception");
        }
        // Reached after every branch above, so the callback receives one string per run.
        callback.onFinished(result);
    }
}
