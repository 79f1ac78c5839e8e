/*
 * Handles calls from page JavaScript on behalf of WebPayView. The on- methods only set a flag.
 * paySucceed and repeatOrderError set a flag and then close through paySuccess, and backToPayUI
 * closes with the flags as they stand.
 */
package com.garvotor.outsdk.pay.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.qihoo.obfuscate.DebugLog;

public class JSObject {
	final WebPayView webPayView;
	Context mContext;

	JSObject(WebPayView wpv, Context context) {
		this.webPayView = wpv;
		this.mContext = context;
	}

	@JavascriptInterface
	public void backToPayUI() {
		DebugLog.log();
		webPayView.paySuccess();
	}
	
	@JavascriptInterface
	public void onPaySuccess() {
		DebugLog.log();
		webPayView.mIsSuccess = true;
	}
	
	@JavascriptInterface
	public void onRepeatOrderError() {
		DebugLog.log();
		webPayView.mIsRepeatOrder = true;
	}
	
	/**
	 * The flag is set before paySuccess because paySuccess copies both flags into the result.
	 */
	@JavascriptInterface
	public void paySucceed() {
		DebugLog.log();
		webPayView.mIsSuccess = true;
		
		webPayView.paySuccess();
	}
	
	@JavascriptInterface
	public void repeatOrderError() {
		DebugLog.log();
		webPayView.mIsRepeatOrder = true;
		
		webPayView.paySuccess();
	}
}
