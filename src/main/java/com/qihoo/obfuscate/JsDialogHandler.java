/*
 * Callbacks consulted when page JavaScript opens an alert, confirm or prompt dialog.
 */
package com.qihoo.obfuscate;

/**
 * JavaScript要求显示Dialog时的回调接口
 *
 */
public interface JsDialogHandler {
	boolean handleAlert();
	
	boolean handleConfirm();
	
	boolean handlePrompt();
}
