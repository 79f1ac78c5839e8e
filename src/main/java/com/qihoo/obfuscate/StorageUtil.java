/*
 * Reports whether external storage is currently mounted, by comparing the environment state with
 * MEDIA_MOUNTED.
 */
package com.qihoo.obfuscate;

import android.os.Environment;

public final class StorageUtil {
	
	/**
	 * 得到是否可用
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
