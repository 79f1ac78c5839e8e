/*
 * Background check of the account typed into the find-password dialog. doInBackground asks the
 * server for the account's info; onPostExecute parses the JSON reply and stores any bound phone
 * number on the dialog. With a number it starts an SMS code request whose result goes to
 * SmsSendCallback. Without one it hides the progress and shows an error message.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

import org.json.JSONObject;

public final class FindPasswordAccountCheckTask extends AsyncTask {

    public FindPasswordAccountCheckTask(FindPasswordInputDlg fpiDialog) {
        super();
        dlg = fpiDialog;
    }

    /**
     * 查询输入帐号的信息
     * @return the server response, or null on error.
     */
    private String queryAccountInfo() {
        // The app id is set before the URL is built, which suggests the URL builder reads it.
        HttpTransport transport = HttpAgentImpl.getInstance(FindPasswordInputDlg.getActivity(dlg), DisplayUtils.getAgentKey());
        try {
            final String account = FindPasswordInputDlg.getAccountInput(dlg).getText().toString();
            Activity activity = FindPasswordInputDlg.getActivity(dlg);
            IntentHelper.setAppId(FindPasswordInputDlg.getAppId(dlg));
            return transport.request(ProfileUtils
                    .getAccountInfoUrl(
                            activity, account, "q"));
        } catch (Exception e) {
        }
        return null;
    }

    protected final Object doInBackground(Object aobj[]) {
        return queryAccountInfo();
    }

    protected final void onPostExecute(Object obj) {
        int errno = -1;
        String result = (String) obj;
        // This default message stays when the reply is empty or null.
        String message = "验证失败";
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                errno = json.getInt("errno");
                if (errno == 0) {
                    // Used only if no phone number is found below; a found number takes the SMS
                    // path instead.
                    message = "该帐号未绑定手机号码";
                    String data = json.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        // Both "data" and "secmobile" hold JSON encoded as strings, so each is
                        // parsed again before "number" is read.
                        json = new JSONObject(data);
                        data = json.getString("secmobile");
                        if (!TextUtils.isEmpty(data)) {
                            json = new JSONObject(data);
                            FindPasswordInputDlg.setPhoneNumber(dlg, json.getString("number"));
                        }
                    }
                } else {
                    FindPasswordInputDlg.getProgress(dlg).hide();
                    // Error 1036 on an account of type 4 shows the account tip instead of an error
                    // and returns early; the progress is already hidden.
                    if (1036 == errno && 4 == AccountUtils.getAccountType(FindPasswordInputDlg.getAccountInput(dlg).getText()
                            .toString())) {
                        FindPasswordInputDlg.showAccountTip(dlg, true);
                        return;
                    }
                    String errmsg = json.optString("errmsg");
                    String errorMessage = FindPasswordInputDlg.getErrorMessage(errno, errmsg);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        message = errorMessage;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The toast has already reported the problem, so the empty message keeps showError
                // from firing below.
                message = "";
                ToastUtils.showToast(FindPasswordInputDlg.getActivity(dlg), StringResolver.getString(UiTextKey.io_exception), 0);
            }
        }
        // The number is read back from the dialog, so a value stored by an earlier check also
        // leads to the SMS path.
        String number = FindPasswordInputDlg.getPhoneNumber(dlg);
        if (!TextUtils.isEmpty(number)) {
            SmsCodeFetcher smsCodeFetcher = new SmsCodeFetcher(FindPasswordInputDlg.getActivity(dlg), FindPasswordInputDlg.getContentView(dlg));
            FindPasswordInputDlg.setTipText(dlg, FindPasswordInputDlg.formatTip(dlg,
                    (new String[]{
                            FindPasswordInputDlg.getPhoneNumber(dlg), FindPasswordInputDlg.getAccountInput(dlg).getText().toString()
                    })));
            // The progress stays visible here; SmsSendCallback hides it when the code request
            // finishes.
            smsCodeFetcher.fetchSmsCode(FindPasswordInputDlg.getPhoneNumber(dlg), FindPasswordInputDlg.isSmsPending(dlg), true, 
                        new SmsSendCallback(this));
        } else {
            FindPasswordInputDlg.getProgress(dlg).hide();
            if (!TextUtils.isEmpty(message)) {
                FindPasswordInputDlg.showError(dlg, message);
            }
        }
    }

    final FindPasswordInputDlg dlg;
}
