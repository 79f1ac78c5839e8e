/*
 * Runs a registration off the UI thread for the main layout and reports back on the UI thread. A
 * non-empty account registers with the given credentials and captcha data. An empty account
 * prepares the layout for automatic registration and registers with the password and a freshly
 * generated code. onPostExecute passes the result map to the callback, clears the loading state,
 * signals completion, and logs the elapsed seconds.
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;

import java.util.Map;

final class RegisterMainLayoutTask extends AsyncTask {

    final RegisterMainOperator owner;
    final String account;
    final String password;
    final String captchaToken;
    final String verifyCode;
    final MapResultCallback callback;
    final long startTime;

    RegisterMainLayoutTask(RegisterMainOperator owner, String account, String password, String captchaToken, String verifyCode, MapResultCallback callback, long startTime) {
        this.owner = owner;
        this.account = account;
        this.password = password;
        this.captchaToken = captchaToken;
        this.verifyCode = verifyCode;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        Map result;

        if (!TextUtils.isEmpty(account)) {
            // A null or empty account takes the automatic path below instead.
            result = RegisterMainLayout.register(owner.layout, account, password, captchaToken, verifyCode);
        } else {
            RegisterMainLayout layout = owner.layout;
            String pwd = password;
            RegisterMainLayout.prepareAutoRegister(owner.layout);
            String code = RegisterUtils.generateRegisterCode();
            result = RegisterMainLayout.autoRegister(layout, pwd, code);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {

        Map resultMap = (Map) result;

        // With no callback the result is dropped, but the loading state is still reset below.
        if (callback != null) {
            boolean md5exception = "md5 failure".equals(resultMap.get("error_md5"));

            // 将异常信息传出去
            callback.onResult(resultMap);
        }

        owner.layout.setLoading(false);
        RegisterMainLayout.onRegisterFinished(owner.layout);

        // 计时
        long endTime = System.currentTimeMillis();
        // Integer division truncates, so a 2,900 ms run logs 2.
        long usedTime = (endTime - startTime) / 1000;
        Logger.debug("RegisterMainLayout", "the used time: " + usedTime);
    }

}
