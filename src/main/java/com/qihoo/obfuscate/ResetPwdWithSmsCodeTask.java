/*
 * Background task that sends a new password for the ResetPwdWithSmsCode flow. doInBackground
 * encrypts the password field, builds a set-new-password request from the owner's account and SMS
 * code, and returns the raw reply, or null if any step throws. onPostExecute hides the progress
 * view and reads errno from the JSON reply. A non-zero errno shows an error. Zero passes the login
 * name and typed password to the login listener's switchPage(2, ...). An empty or unparseable
 * reply ends in a fixed failure message.
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ResetPwdWithSmsCodeTask extends AsyncTask<Object, Void, String> {

	final ResetPwdWithSmsCode owner;
	
	public ResetPwdWithSmsCodeTask(ResetPwdWithSmsCode obj) {
		owner = obj;
	}

	@Override
	protected final String doInBackground(Object... params) {		
		return requestSetPassword();
	}

	/**
     * Sends the new password to the server
     */
	private String requestSetPassword() {
		// Stays null if any step below throws, and onPostExecute treats that as failure.
		String retStr = null;
		
		final HttpTransport loginTask = HttpAgentImpl.getInstance(
				ResetPwdWithSmsCode.getActivity(owner), DisplayUtils.getAgentKey());
        try {
        	// Only the encrypted form is sent; the plain text remains in the field and is read
        	// again on success.
        	String newPwd = PasswordEncryptor.encrypt(ResetPwdWithSmsCode.getPasswordEdit(owner).getText().toString());
        	IntentHelper.handle(ResetPwdWithSmsCode.getIntentData(owner));
			retStr = loginTask.request(LoginUtils.getSetNewPwdUrl(ResetPwdWithSmsCode.getActivity(owner), ResetPwdWithSmsCode.getAccount(owner), ResetPwdWithSmsCode.getSmsCode(owner), 
					newPwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retStr;
	}

    @Override
    protected final void onPostExecute(String result) {
    	// Hidden first, so the progress view goes away on every outcome.
    	ResetPwdWithSmsCode.getProgressView(owner).hide();
    	
	    // A null or empty reply skips parsing and reaches the fixed failure message at the end.
	    if (!TextUtils.isEmpty(result)) {
	    	try {
			    JSONObject json = new JSONObject(result);
			    int errno = json.getInt("errno");
			    
			    //设置失败
		        if (errno != 0) {
		        	String strError = json.getString("errmsg");
		        	// getErrorMessage receives both the errno and the server text and may return a
		        	// different message.
		        	strError = ResetPwdWithSmsCode.getErrorMessage(errno,strError);
		        	
		        	ResetPwdWithSmsCode.showError(owner, strError);
		        	
		            return;
		        }
		        
		        //设置成功
		        DisplayUtils.onPasswordReset(ResetPwdWithSmsCode.getActivity(owner));
		        Map<String, String> data = new HashMap<String, String>();
		        data.put("login_name", ResetPwdWithSmsCode.getLoginName(owner));
		        // The plain password is read back from the field, not the encrypted value that was
		        // sent.
		        data.put("login_pwd", ResetPwdWithSmsCode.getPasswordEdit(owner).getText().toString());
		        data.put("login_type", "4");
		        ResetPwdWithSmsCode.getLoginListener(owner).switchPage(2, data);
		        return;
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
        }
	    
	    // Reached for an empty reply or when parsing or the success steps threw.
	    ResetPwdWithSmsCode.showError(owner, "设置失败");
    }
}
