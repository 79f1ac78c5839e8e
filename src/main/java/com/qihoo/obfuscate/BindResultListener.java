/*
 * Callback that receives the result map of a finished SMS bind check.
 */
package com.qihoo.obfuscate;

import java.util.Map;

public interface BindResultListener {
	void onResult(Map result);
}
