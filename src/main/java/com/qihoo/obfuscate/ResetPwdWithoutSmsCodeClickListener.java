/*
 * One click handler for the ResetPwdWithoutSmsCode page that picks its action by which view was
 * clicked, compared by reference. The confirm button submits. The send-code button requests an SMS
 * code for the owner's phone and account. The back button switches the login listener to page 2
 * with no data.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeClickListener implements View.OnClickListener {
	
	final ResetPwdWithoutSmsCode owner;
	
	public ResetPwdWithoutSmsCodeClickListener(ResetPwdWithoutSmsCode obj) {
		owner = obj;
	}

	@Override
	public final void onClick(View v) {
        if (v == ResetPwdWithoutSmsCode.getConfirmButton(owner)) {
        	ResetPwdWithoutSmsCode.submit(owner);
        }
        else if (v == ResetPwdWithoutSmsCode.getSendCodeButton(owner)) {
            String phone = ResetPwdWithoutSmsCode.getPhoneNumber(owner);
            SmsCodeFetcher sms = new SmsCodeFetcher(ResetPwdWithoutSmsCode.getActivity(owner), phone);
            // The reply goes to ResetPwdWithoutSmsCodeResponseHandler, which reaches the page
            // through this listener's owner field.
            sms.fetchSmsCode(ResetPwdWithoutSmsCode.getAccount(owner), false, true, new ResetPwdWithoutSmsCodeResponseHandler(this));
        }
        else if (v == ResetPwdWithoutSmsCode.getBackButton(owner) 
        		&& ResetPwdWithoutSmsCode.getLoginListener(owner) != null) {
        	ResetPwdWithoutSmsCode.getLoginListener(owner).switchPage(2, null);
        }
	}
}
