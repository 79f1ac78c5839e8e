/*
 * Background task that resets the password on the ResetPwdWithoutSmsCode page using the SMS code
 * the user typed. doInBackground builds the request from the account, the SMS code field and the
 * encrypted password, keeps that request in requestParams, and returns the reply or null.
 * onPostExecute hides the progress view, passes reply and request to DisplayUtils.parseResponse,
 * and branches on errno. Errors are shown against either the SMS code input or the new-password
 * input. Success hands the login name and typed password to switchPage(2, ...).
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ResetPwdWithoutSmsCodeTask extends AsyncTask<Object, Void, String> {
	
	final ResetPwdWithoutSmsCode owner;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs the two steps in
     * order, so the UI thread sees the value. It stays null if building the request threw.
     */
    private String requestParams = null;
    
	public ResetPwdWithoutSmsCodeTask(ResetPwdWithoutSmsCode obj) {
		owner = obj;
	}

	@Override
	protected final String doInBackground(Object... params) {		
		return requestResetPassword();
	}

	/**
     * Sends the SMS code and the new password to the server
     */
	private String requestResetPassword() {
		String retStr = null;
		
		final HttpTransport loginTask = HttpAgentImpl.getInstance(
				ResetPwdWithoutSmsCode.getActivity(owner), DisplayUtils.getAgentKey());
        try {
        	// Sent as typed, unlike the password, which is encrypted on the next line.
        	String smsCode = ResetPwdWithoutSmsCode.getSmsCodeEdit(owner).getText().toString();
        	String newPwd = PasswordEncryptor.encrypt(ResetPwdWithoutSmsCode.getPasswordEdit(owner).getText().toString());
        	IntentHelper.handle(ResetPwdWithoutSmsCode.getIntentData(owner));
        	requestParams = LoginUtils.getSetNewPwdUrl(ResetPwdWithoutSmsCode.getActivity(owner), ResetPwdWithoutSmsCode.getAccount(owner), smsCode, 
					newPwd);
			retStr = loginTask.request(requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		
		return retStr;
	}

    @Override
    protected final void onPostExecute(String result) {
    	ResetPwdWithoutSmsCode.getProgressView(owner).hide();
    	
	    // Gets the request text along with the reply, so parseResponse sees both; its json is null
	    // when no usable JSON came back.
	    ResponseResult ret = DisplayUtils.parseResponse("ResetPwdWithoutSmsCode", ResetPwdWithoutSmsCode.getActivity(owner), result, requestParams);
	    if(ret.json != null) {
	    	try {
			    JSONObject json = ret.json;
			    int errno = json.getInt("errno");
			    
			    //设置失败
		        if (errno != 0) {
			    	// Errors point at the new-password input unless errno is one of the four SMS
			    	// code codes below.
			    	int errorInputField = InputFieldId.RESET_PWD_NEW_PWD_ID.ordinal();
			    	String strError = json.getString("errmsg");
			    	// these error codes concern the SMS code input
			    	if (1352 == errno
			    			|| 1353 == errno
			    			|| 1351 == errno
			    			|| 1350 == errno) {
			    		// Example: errno 1351 moves the error to the SMS code input; an errno
			    		// outside the list stays on the new-password input.
			    		errorInputField = InputFieldId.RESET_PWD_SMSCODE_INPUT_ID.ordinal();
			    	}
		        	strError = ResetPwdWithoutSmsCode.getErrorMessage(errno,strError);
		        	// An empty message from getErrorMessage shows nothing, but the method still
		        	// returns without the generic message.
		        	if (!TextUtils.isEmpty(strError)) {
		        		ResetPwdWithoutSmsCode.showError(owner, strError, errorInputField);
		        	}
		        	
		            return;
		        }
		        //设置成功
		        DisplayUtils.onPasswordReset(ResetPwdWithoutSmsCode.getActivity(owner));
		        Map<String, String> data = new HashMap<String, String>();
		        data.put("login_name", ResetPwdWithoutSmsCode.getLoginName(owner));
		        // The plain password from the field is passed on, not the encrypted value sent to
		        // the server.
		        data.put("login_pwd", ResetPwdWithoutSmsCode.getPasswordEdit(owner).getText().toString());
		        data.put("login_type", "4");
		        ResetPwdWithoutSmsCode.getLoginListener(owner).switchPage(2, data);
		        return;
		        
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
        }
	    
	    // Reached when parseResponse gave no JSON or any step above threw.
	    ResetPwdWithoutSmsCode.showError(owner, "设置失败", InputFieldId.RESET_PWD_NEW_PWD_ID.ordinal());
    }
}
