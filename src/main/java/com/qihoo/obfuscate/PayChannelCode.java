/*
 * Maps payment channel and record-type names to fixed numeric codes held as strings, and builds
 * small JSON parameter maps for statistics. Across the three channel lookups each channel keeps
 * the same last digit, so "zfb" gives 10, 20 and 30. markStartTime stores a timestamp in static
 * state that buildTimedParams later subtracts, so it must run first or the elapsed time is
 * measured from zero.
 */
package com.qihoo.obfuscate;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付渠道统计码
 * 
 */
public final class PayChannelCode {
	/**
	 * Milliseconds recorded by markStartTime; stays 0 until that is called.
	 */
	private static long lastTimestamp = 0L;
	
	/**
	 * Matching ignores case, so "ZFB" and "zfb" both give "10"; an unknown or null id returns
	 * null.
	 */
	public static String getChannelCode(final String channelId) {
		if ("zfb".equalsIgnoreCase(channelId)) {
			return "10";
		} else if ("JCARD".equalsIgnoreCase(channelId)) {
			return "14";
		} else if ("MOBILE_CARD".equalsIgnoreCase(channelId)) {
			return "13";
		} else if ("BANK_QUICKPAY".equalsIgnoreCase(channelId)) {
			// Bank quick pay is the only channel whose code depends on state: "17" when
			// PayStateManager's pending list is empty, "11" otherwise.
			int result = PayStateManager.getPendingList().isEmpty() ? 17 : 11;
			return "" + result;
		} else if ("360bi".equalsIgnoreCase(channelId)) {
			return "15";
		} else if ("MOBILE_PAYPALM".equalsIgnoreCase(channelId)) {
			return "16";
		}
		return null;
	}
	
	/**
	 * Bank quick pay has no entry in this series or the next, so "BANK_QUICKPAY" returns null
	 * here.
	 */
	public static String getSecondaryChannelCode(final String channelId) {
		if ("zfb".equalsIgnoreCase(channelId)) {
			return "20";
		} else if ("JCARD".equalsIgnoreCase(channelId)) {
			return "24";
		} else if ("MOBILE_CARD".equalsIgnoreCase(channelId)) {
			return "23";
		} else if ("360bi".equalsIgnoreCase(channelId)) {
			return "25";
		} else if ("MOBILE_PAYPALM".equalsIgnoreCase(channelId)) {
			return "26";
		}
		return null;
	}
	
	public static String getTertiaryChannelCode(final String channelId) {
		if ("zfb".equalsIgnoreCase(channelId)) {
			return "30";
		} else if ("JCARD".equalsIgnoreCase(channelId)) {
			return "34";
		} else if ("MOBILE_CARD".equalsIgnoreCase(channelId)) {
			return "33";
		} else if ("360bi".equalsIgnoreCase(channelId)) {
			return "35";
		} else if ("MOBILE_PAYPALM".equalsIgnoreCase(channelId)) {
			return "36";
		}
		return null;
	}
	
	public static void markStartTime() {
		lastTimestamp = System.currentTimeMillis();
	}
	
	public static String buildParams(final String pos) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ui", pos);
		return JsonUtils.mapToJson(map);
	}
	
	public static String buildTimedParams(final String pos) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ui", pos);
		// "t" is the elapsed milliseconds, for example 3500 when the start was marked at 1000 and
		// this runs at 4500.
		map.put("t", System.currentTimeMillis() - lastTimestamp);
		return JsonUtils.mapToJson(map);
	}
	
	public static String getRecordTypeCode(final String type) {
		if ("bank".equalsIgnoreCase(type)) {
			return "51";
		} else if ("phone".equalsIgnoreCase(type)) {
			return "52";
		} else if ("record".equalsIgnoreCase(type)) {
			return "53";
		} else if ("service".equalsIgnoreCase(type)) {
			return "54";
		} else if ("recharge".equalsIgnoreCase(type)) {
			return "55";
		}
		return null;
	}
}
