/*
 * Callback taking a numeric status and an optional data map; VerifyResultRunnable passes 6 with
 * null data.
 */
package com.qihoo.obfuscate;

import java.util.Map;

public interface StatusCallback {
	void onStatus(int status, Map data);
}
