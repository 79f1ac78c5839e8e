/*
 * Reads and writes payment-related values in the app's default SharedPreferences, which are cached
 * in a static field on first use. Each setter opens an editor, writes one key and commits
 * synchronously. Getters fall back to defaults: 20000 ms for the reset verify limit, true for both
 * channel states, an empty string for strings and 0 for the last-modified time.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsUtil {
	/**
	 * Filled by the first getPrefs call, after which the Context passed in is no longer used for
	 * the lookup.
	 */
	private static SharedPreferences prefs = null;
	
	private static SharedPreferences getPrefs(final Context context) {
		// The lazy initialization has no locking, so it relies on callers reaching it in sequence.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return prefs;
	}
	
	public static void setPaySuccessStatus(final Context context, final String status) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("pay_success_status_key", status);
		editor.commit();
	}
	
	public static void setResetVerifyLimit(final Context context, final long defLimit) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong("user_reset_verify_limit", defLimit);
		editor.commit();
	}
	
	public static long getResetVerifyLimit(final Context context) {
		// 20 * 1000L is 20000, the value returned while nothing has been stored.
		return getPrefs(context).getLong("user_reset_verify_limit", 20 * 1000L);
	}
	
	public static boolean getAlipayState(final Context context) {
		return getPrefs(context).getBoolean("alipay_state", true);
	}
	
	public static boolean getBankCardState(final Context context) {
		return getPrefs(context).getBoolean("bank_card_state", true);
	}
	
	public static String getPaySuccessStatus(final Context context) {
		return getPrefs(context).getString("pay_success_status_key", "");
	}
	
	public static void setBankCardState(final Context context, final boolean bankCardState) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("bank_card_state", bankCardState);
		editor.commit();
	}
	
	public static void setAlipayState(final Context context, final boolean alipayState) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("alipay_state", alipayState);
		editor.commit();
	}
	
	public static long getPayMoney(final Context context) {
		// setPayMoney stores the amount as a string and AppInfo2.parseLong converts it back; an
		// unset key arrives as "".
		return AppInfo2.parseLong(getPref(context, "pay_money_key"));
	}
	
	public static void setPayMoney(final Context context, final String payMoney) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("pay_money_key", payMoney);
		editor.commit();
	}
	
	/**
	 * Generic access shares one file with the named keys, so passing "pay_money_key" here reads
	 * what setPayMoney wrote.
	 */
	public static String getPref(final Context context, final String key) {
		return getPrefs(context).getString(key, "");
	}
	
	public static void setPref(final Context context, final String key, final String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static long getLastModified(final Context context) {
		return getPrefs(context).getLong("last_modified_v105", 0L);
	}
	
	public static void setLastModified(final Context context, final long lm) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong("last_modified_v105", lm);
		editor.commit();
	}
}
