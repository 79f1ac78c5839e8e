/*
 * Holds a content URI built once in the static initializer, and a feature switch whose check
 * always returns false.
 */
package com.qihoo.obfuscate;

import android.net.Uri;

public final class AppInitUtil {

	private static int mapVersion = -2;
	public static final Uri MAP_URI;
	
	public static boolean isEnabled() {
		return false;
	}
	
	static {
		MAP_URI = Uri.parse("content://com.qihoo.wanyou.provider.external/map");
	}
}
