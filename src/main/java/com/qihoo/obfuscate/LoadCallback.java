package com.qihoo.obfuscate;

/**
 * Loading回调接口
 */
public interface LoadCallback {

	/**
	 * 回调方法
	 */
	void onFinished();
	
}
