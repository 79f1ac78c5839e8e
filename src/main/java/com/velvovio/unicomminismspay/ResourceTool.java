/*
 * Static helpers for the payment code: lookup of resources by name, lowercase hex encoding,
 * SHA-256 and SHA-1 hex digests, the subscriber ID, and int and string values kept in the private
 * preferences file named data. SMSInfo keeps its monthly spending under linkpay_month and
 * linkpay_money through these accessors and hashes its SMS keys with sha1.
 */
package com.velvovio.unicomminismspay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 资源工具类
 * 
 */
public class ResourceTool {
	/** 日期标志 **/
	protected static final String Day_FLAG = "day";
	/** SDK是否可用的标志 */
	protected static final String SDK_AVAILABLE_FLAG = "sdk_available_flag";
	protected static int SDK_DATA_REQ = 1000;

	protected static final String KEY_SHA = "SHA-256";

	/**
	 * 获取系统资源ID
	 * 
	 * @param context
	 *            上下文
	 * @param name资源名称
	 * @param defType
	 *            资源类型
	 * @return 资源ID
	 */
	protected static int GetResourceId(Context context, String name, String defType) {
		Resources thisResources = context.getResources();
		String thisPackageName = context.getPackageName();
		// getIdentifier returns 0 when no resource of that name and type exists in the app's own
		// package.
		return thisResources.getIdentifier(name, defType, thisPackageName);

	}

	/**
	 * 二进制byte转换为16进制
	 * 
	 * @param b
	 * @return
	 */
	public static String bytes2Hex(byte[] b) {

		// 二进制转字符串
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF stops sign extension, so byte -1 becomes ff rather than ffffffff;
			// a single digit gets a leading zero, so 0x0a becomes 0a, giving two characters per
			// byte.
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0";
			hs = hs + stmp;
		}
		return hs;
	}

	/**
	 * 计算数据的SHA-256摘要
	 * 
	 * @param data
	 *            将要计算摘要的数据
	 * @return 十六进制的摘要
	 * @throws NoSuchAlgorithmException
	 */
	public static String encryptSHA(byte[] data) throws NoSuchAlgorithmException {
		MessageDigest sha = MessageDigest.getInstance(KEY_SHA);
		sha.update(data);
		// A fresh MessageDigest per call keeps calls independent; the 32-byte SHA-256 result
		// becomes 64 hex characters.
		return bytes2Hex(sha.digest());
	}

	/**
	 * 获取保存的整数值
	 * 
	 * @param context
	 * @return
	 */
	protected static int getIntShareData(Context context, String key) {
		// Restore preferences
		SharedPreferences settings = context.getSharedPreferences("data", 0);
		// Returns 0 when the key was never stored.
		return settings.getInt(key, 0);
	}

	/**
	 * 获取保存的字符串值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	protected static String getShareData(Context context, String key) {
		// Restore preferences
		SharedPreferences settings = context.getSharedPreferences("data", 0);
		String result = settings.getString(key, "");
		// Callers call equals on the result, so it must never be null.
		if (result == null)
			result = "";
		return result;
	}

	/**
	 * 获取Sim卡的信息
	 * 
	 * @param context
	 *            上下文对象
	 * @return 返回sim卡
	 */
	protected static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getSubscriberId();
		// A null or empty ID both come back as an empty string.
		if (TextUtils.isEmpty(id))
			return "";
		return id;
	}

	/**
	 * 设置相应的值
	 * 
	 * @param context
	 * @param value
	 */
	public static void setIntShareData(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences("data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit writes synchronously before returning, so a read right after sees the value; its
		// success result is ignored.
		editor.commit();

	}

	/**
	 * 设置相应的值
	 * 
	 * @param context
	 * @param value
	 */
	protected static void setShareData(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();

	}

	public static String sha1(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// SHA resolves to SHA-1: 20 bytes become 40 lowercase hex characters through forDigit,
		// which is why the builder starts at len << 1 = 40.
		MessageDigest md = MessageDigest.getInstance("SHA");
		md.update(data.getBytes("utf8"));
		byte[] b = md.digest();
		int len = b.length;
		StringBuilder sb = new StringBuilder(len << 1);
		for (int i = 0; i < b.length; i++) {
			sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b[i] & 0xF, 16));
		}
		return sb.toString();
	}
}
