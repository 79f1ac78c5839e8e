package com.qihoo.obfuscate;

/**
 * 点击关闭Click事件回调接口, 如 刷新
 */
public interface Reloader {
	/**
	 * Called when the close or refresh action is clicked, for example to reload a page.
	 */
	void reload();
}
