/*
 * Checks in the background whether an account name is already taken, then shows the server's
 * answer in the registration form. doInBackground builds a parameter map for the account-existence
 * method, turns it into a URL through UrlBuilder with the json format, and returns the HTTP
 * response. onPostExecute parses that response on the UI thread and picks a branch by errno: it
 * may show the captcha area, mark the name invalid, or record the name and the time of a failed
 * check. Every path, including an empty or unparseable response, ends with onCheckNameFinished.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckNameTask extends AsyncTask {

    /**
     * Form whose fields and helpers are read and updated by both phases of the task.
     */
    final RegisterName registerName;
    final String account;
    final String appKey;

    public CheckNameTask(RegisterName registerName, String account, String appKey) {
        this.registerName = registerName;
        this.account = account;
        this.appKey = appKey;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.checkAccountExist");
        params.put("account", account);
        // Type "1" is sent for a mobile-number account and "4" for any other account.
        params.put("type", RegisterName.isMobileAccount(registerName) ? "1" : "4");

        Logger.debug("RegisterName", "asyncCheckName params = " + params);
        Activity activity = RegisterName.getActivity(registerName);
        String url = UrlBuilder.buildUrl(activity, params,
                "json");
        Logger.debug("RegisterName", "asyncCheckName url = " + url);
        // The response body returned here becomes the result of onPostExecute, which casts it to
        // String.
        return HttpAgentImpl.getInstance(RegisterName.getActivity(registerName),
                null).request(url);
    }

    @Override
    protected void onPostExecute(Object result) {

        String resultStr = (String) result;
        Logger.debug("RegisterName",
                "Async Check result: ++++++++++++++++ " + resultStr);
        // A null or empty response skips parsing but still reaches onCheckNameFinished below.
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                JSONObject json = new JSONObject(resultStr);
                // optInt yields 0 when errno is missing, which matches none of the branches, so no
                // tip is shown.
                int errno = json.optInt("errno");
                Logger.debug("RegisterName", "Async Check: " + errno);

                // Turns captcha on, shows and refreshes its layout, then anchors the tip to that
                // layout.
                if (errno == 5010) {
                    RegisterName.enableCaptcha(registerName);
                    RegisterName.getCaptchaLayout(registerName).setVisibility(View.VISIBLE);
                    RegisterName.refreshCaptcha(registerName);
                    RegisterName.showErrorTip(
                            registerName,
                            StringResolver.getString(UiTextKey.reg_verify_need),
                            RegisterName.getCaptchaLayout(registerName));
                } else if (errno == 225) {
                    RegisterName
                            .showErrorTip(registerName,
                                    StringResolver.getString(UiTextKey.reg_name_invalid),
                                    RegisterName.getNameLayout(registerName));
                } else if (errno == 1037) {
                    // The name is read from the edit box when the result arrives, so it may differ
                    // from the name that was sent if the user kept typing.
                    RegisterName
                            .setLastUsedName(registerName, RegisterName.getNameEdit(registerName).getText().toString());

                    //记录下最后一次检测失败的时间
                    if (!TextUtils.isEmpty(RegisterName.getLastUsedName(registerName))) {
                        RegisterName.setLastCheckFailTime(registerName, System.currentTimeMillis());
                    }
                    RegisterName.showErrorTip(registerName,
                            StringResolver.getString(UiTextKey.reg_name_used),
                            RegisterName.getNameLayout(registerName));
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the finish call below still runs.
                e.printStackTrace();
            }
        }

        // Runs on every path so the form can leave its checking state.
        RegisterName.onCheckNameFinished(registerName);
    }

}
