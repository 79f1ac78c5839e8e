/*
 * Receives connection results; the fallback and timeout paths pass null to onConnected.
 */
package com.qihoo.obfuscate;

import android.content.ComponentName;
import android.os.IBinder;

public interface ServiceCallback {
	void onConnected(ComponentName componentName, IBinder binder);

	void onDisconnected();
}
