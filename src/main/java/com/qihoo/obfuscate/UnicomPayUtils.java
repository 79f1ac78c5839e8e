/*
 * Reports the channel code and decides whether isUnicomPayValid's payment path can be offered.
 * That check runs a chain of tests and returns false at the first failure: operator type, SIM
 * operator, a bundled XML asset, the IDs and amount from the Intent, and a match of amount,
 * package name and app key against values read from the asset. The two XML readers each open the
 * asset again and scan it with a pull parser, returning an empty string when reading fails.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.AppInfo;
import com.qihoo.gamecenter.sdk.common.QHSDKUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UnicomPayUtils {
	
	/**
	 * 使用法
	 * [EXE]：获得当前渠道号
	 * [IN]：Context
	 * [OUT]：String(渠道号)
	 */
	public static String getChannel(Context context) {
		String channel = AppInfo.getChannel(context);
		// A channel that contains "default" becomes a fixed code. A prefixed channel is cut to its
		// three-character suffix only when that suffix parses to 101 through 799: "qch_np_cu_205"
		// gives "205", while "qch_np_cu_800" is kept whole.
		if (channel.indexOf("default") != -1) {
			channel = "360";
		} else {
			// A suffix that is not a number throws NumberFormatException here; it is logged and
			// the channel is returned unchanged.
			try {
				if (channel.startsWith("qch_np_cu_")) {
					String str = channel.replaceFirst("qch_np_cu_", "");
					if (str.length() == 3 &&
						Integer.parseInt(str) >= 101 &&
						Integer.parseInt(str) <= 799) {
						channel = str;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DebugLog.log();
		return channel;
	}

	/**
	 * Returns the text of the event right after the first start tag named tagName. An empty
	 * element makes getText return null, because the next event is its end tag, and a tag that is
	 * never found leaves an empty string.
	 */
	private static String readXmlTagValue(Context activity, String tagName) {
		String tagValue = "";
		InputStream is = null;
		XmlPullParser xmlParser = null;
		String curType = "";
		int eventType = 0;
		try {
			is = activity.getAssets().open("china_unicom.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlParser = factory.newPullParser();
			xmlParser.setInput(is, "UTF-8");
			eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// curType is set on a match, so the loop stops on the pass after the value is
				// read.
				if (curType.equals(tagName)) {
					break;
				}
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = xmlParser.getName();
						if (name.equals(tagName)) {
							curType = tagName;
							eventType = xmlParser.next();
							tagValue = xmlParser.getText();
						}
						break;
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return tagValue;
	}

	/**
	 * Finds the first tagName1 element whose text equals tagValue1, then returns the text of the
	 * next tagName2 element after it. Example: with goodinputid A, goodmoney 6, goodinputid B,
	 * goodmoney 12, asking for B skips A and the goodmoney after it, matches B, and returns 12.
	 */
	private static String readXmlValueAfter(Context activity, String tagName1, String tagValue1, String tagName2) {
		String ret = "";
		InputStream is = null;
		XmlPullParser xmlParser = null;
		String curType = "";
		int eventType = 0;
		try {
			is = activity.getAssets().open("china_unicom.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlParser = factory.newPullParser();
			xmlParser.setInput(is, "UTF-8");
			eventType = xmlParser.getEventType();
			// 先找tagName1的值等于tagValue1的节点，再读取其后的tagName2
			String targetName = tagName1;
			boolean isMatched = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (curType.equals(targetName)) {
					break;
				}
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = xmlParser.getName();
						if (name.equals(targetName)) {
							eventType = xmlParser.next();
							ret = xmlParser.getText();
							if (!isMatched) {
								if (ret.equals(tagValue1)) {
									isMatched = true;
									targetName = tagName2;
								}
							} else {
								curType = targetName;
							}
						}
						break;
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public static boolean isUnicomPayValid(Context context, Intent intent) {

		// 获得运营商类型
		boolean result = false;
		// Every failed check returns false at once; result becomes true only after the amount
		// matches goodmoney.
		if (null == context || null == intent) {
			return result;
		}
		int operatorType = AccessTokenHelper.getOperatorType(context);
		if (!QHSDKUtils.OPERATOR.CUCC_KD.available(operatorType)) {
			return result;
		}

		// 判断是否是联通卡
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telManager.getSimState();
		DebugLog.log();
		boolean isChinaUnicom = false;
		// Only a ready SIM is checked: its operator code must equal one of two fixed codes, or
		// else its subscriber ID must start with one of them.
		if (TelephonyManager.SIM_STATE_READY == simState) {
			String operator = telManager.getSimOperator();
			DebugLog.log();
			if (!TextUtils.isEmpty(operator) && (operator.equals("46001") || operator.equals("46006"))) {
				isChinaUnicom = true;
			} else {
				String subscribeId = telManager.getSubscriberId();
				DebugLog.log();
				if (!TextUtils.isEmpty(subscribeId)
						&& (subscribeId.startsWith("46001") || subscribeId.startsWith("46006"))) {
					isChinaUnicom = true;
				}
			}
		}
		if (!isChinaUnicom) {
			return result;
		}

		// 判断china_unicom.xml是否存在
		if (!hasChinaUnicomXml(context)) {
			return result;
		}

		// 判断入参是否异常
		String goodInputId = intent.getStringExtra("goodinputid");
		String orderNo = intent.getStringExtra("orderno");
		String userDefinedId = intent.getStringExtra("userdefinedid");
		// This rejects only the case where all three are empty, but an empty value also counts as
		// invalid in isLengthInvalid, so all three IDs must be present and within 50, 32 and 16
		// characters.
		if (TextUtils.isEmpty(goodInputId) && TextUtils.isEmpty(orderNo) && TextUtils.isEmpty(userDefinedId)) {
			return result;
		} else {
			if (isLengthInvalid(goodInputId, 50)) {
				DebugLog.log();
				return result;
			}
			if (isLengthInvalid(orderNo, 32)) {
				DebugLog.log();
				return result;
			}
			if (isLengthInvalid(userDefinedId, 16)) {
				DebugLog.log();
				return result;
			}
		}
		// The amount must be fixed according to PayViewUtils.hasAmount before its value is read.
		if (!PayViewUtils.hasAmount(intent)) {
			StringResolver.resolve(UiStringKey.sms_pay_sms_only_support_fixed_amount);
			DebugLog.log();
			return result;
		}

		String amountStr = intent.getStringExtra("amount");
		if (TextUtils.isEmpty(amountStr)) {
			DebugLog.log();
			return result;
		} else {
			int amount = 0;
			try {
				// The amount is read as cents and divided with integer division, so "600" and
				// "650" both become 6 and are compared as text with goodmoney; a non-numeric value
				// returns false.
				amount = Integer.parseInt(amountStr);
				amount = amount / 100; // Unit is cent
			} catch (Exception e) {
				return result;
			}
			// 判断支付金额和商品编号是否对应
			String amountString = String.valueOf(amount);
			String goodMoney = readXmlValueAfter(context, "goodinputid", goodInputId, "goodmoney");
			DebugLog.log();
			if (TextUtils.isEmpty(goodMoney) || !amountString.equals(goodMoney)) {
				DebugLog.log();
			} else {
				result = true;
			}

			if (!result) {
				return result;
			}

			String packageName = AppInfo.getPackageName(context);
			// The package name and app key must each equal the asset tag of the same name, and
			// they are checked only after the amount has matched.
			result = checkAssetValue(context, "gamepackname", packageName);
			if (!result) {
				return result;
			}
			String appkey = AppInfo.getAppKey(context);
			result = checkAssetValue(context, "appkey", appkey);
			if (!result) {
				return result;
			}
		}
		return result;
	}

	/**
	 * True only when the asset tag text is non-empty and exactly equals value.
	 */
	private static boolean checkAssetValue(Context context, String key, String value) {
		boolean result = false;
		String assetValue = readXmlTagValue(context, key);
		DebugLog.log();
		if (TextUtils.isEmpty(assetValue) || !value.equals(assetValue)) {
			DebugLog.log();
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Empty counts as invalid; with a limit of 16, a value of 16 characters passes and one of 17
	 * fails.
	 */
	private static boolean isLengthInvalid(String str, int lengthLimit) {
		if (TextUtils.isEmpty(str) || str.length() > lengthLimit) {
			return true;
		} else {
			return false;
		}
	}
	
	// 判断China_Unicom.xml是否存在
	private static boolean hasChinaUnicomXml(Context context) {
		boolean result = false;
		try {
			// Looks only in the asset root; an IOException while listing gives false.
			String[] files = context.getAssets().list("");
			result = Arrays.asList(files).contains("china_unicom.xml");
			DebugLog.log();
		} catch (IOException e) {
			DebugLog.log();
		}
		return result;
	}
	
}
