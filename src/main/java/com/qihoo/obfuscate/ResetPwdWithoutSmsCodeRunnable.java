/*
 * Holds a ResetPwdWithoutSmsCode page and, when run, passes it to the page's static
 * runDelayedTask.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;

public final class ResetPwdWithoutSmsCodeRunnable implements Runnable {

	final ResetPwdWithoutSmsCode owner;
	
	public ResetPwdWithoutSmsCodeRunnable(ResetPwdWithoutSmsCode obj) {
		owner = obj;
	}

    @Override
    public final void run() {
    	ResetPwdWithoutSmsCode.runDelayedTask(owner);
    }
}
