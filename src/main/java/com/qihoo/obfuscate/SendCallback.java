/*
 * Success callback handed along with a message-thread reload; ClearInputCallback implements it.
 */
package com.qihoo.obfuscate;

public interface SendCallback {
	
	void onSuccess();
	
}
