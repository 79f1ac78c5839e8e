/*
 * Decides on the handler thread whether a silent login can run. Both auto-login checks run only
 * when no account list must be shown. A non-zero login type then starts the login with
 * SilentLoginCallback, and every other case counts as a failed auto-login.
 */
package com.qihoo.obfuscate;

final class SilentLoginRunnable implements Runnable {
	
	final AutoLoginSilentTask outer;

	SilentLoginRunnable(final AutoLoginSilentTask outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		boolean mAutoLogin = false;
		if(!outer.accountManager.shouldShowAccountList()) {
			outer.accountManager.tryAutoLoginByService();
			outer.accountManager.canAutoLoginLocally();
			
			mAutoLogin = outer.accountManager.getLoginType() != 0;
		}
		
		if (mAutoLogin) {
			//step 2: launch the login process
			SilentLoginCallback mHandler = new SilentLoginCallback(outer);
			LoginParams param = outer.accountManager.buildLoginParams(true, null, null);
			outer.accountManager.startLogin(mHandler, param, false);
		} else {
			/* 无法自动登录，按自动登录失败处理 */
			outer.onSilentLoginFailed(null);
		}
	}
}
