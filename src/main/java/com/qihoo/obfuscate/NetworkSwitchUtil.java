/*
 * Reads and switches mobile data and reports connectivity through Android system services. Mobile
 * data is read and changed by ReflectionUtil calling non-public methods. On API 9 and later it
 * uses ConnectivityManager's setMobileDataEnabled; on earlier levels it uses the telephony
 * service's APN and data-connectivity methods. When a switch attempt throws, openDataSettings
 * launches a device-dependent settings screen so the user can change the setting by hand.
 */
package com.qihoo.obfuscate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

/**
 * 网络操作工具类
 */
public final class NetworkSwitchUtil {

	/**
	 * Reports whether Wi-Fi is switched on, not whether it is connected.
	 */
	public static boolean isWifiEnabled2(final Context context) {
		final WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.isWifiEnabled();
	}

	public static boolean setGprsEnabled(final Context context,
			final boolean enabled) {
		try {
			try {
				final ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Nothing is changed when the current state already matches the request.
				if (isMobileDataEnabled(manager) != enabled) {
					if (Build.VERSION.SDK_INT > 8) {
						final String methodName = "setMobileDataEnabled";
						final Class[] parameterTypes = {boolean.class};
						final Object[] parameterValues = {enabled};
						ReflectionUtil.invokeHiddenMethod(manager, methodName, parameterTypes, parameterValues);
					} else {
						final TelephonyManager telephonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						final String methodName = "getITelephony";
						// getITelephony takes no arguments, so null types and values stand for an
						// empty parameter list.
						final Class[] parameterTypes = null;
						final Object[] parameterValues = null;
						final Object telephonyService = ReflectionUtil.
								invokeHiddenMethod(telephonyManager, methodName, parameterTypes, parameterValues);
						// If the telephony interface cannot be obtained, nothing is toggled and
						// the method still returns false.
						if (telephonyService != null) {
							// dis/enable the default APN type
							final String methodName0 = enabled ? "enableApnType" : "disableApnType";
							final Class[] parameterTypes0 = {String.class};
							final Object[] parameterValues0 = {"default"};
							ReflectionUtil.invokeHiddenMethod(telephonyService, methodName0, parameterTypes0, parameterValues0);
							
							// dis/enable data connectivity
							final String methodName1 = enabled ? "enableDataConnectivity" : "disableDataConnectivity";
							final Class[] parameterTypes1 = {};
							final Object[] parameterValues1 = {};
							ReflectionUtil.invokeHiddenMethod(telephonyService, methodName1, parameterTypes1, parameterValues1);
						}
					}
				}
				// Reached whether or not anything changed; false here means no settings screen was
				// opened.
				return false;
			} catch (Exception e) {
				final String msg = "setGPRSEnabled Exception" + e.toString();
				// An Exception from any reflective step is only logged; control then falls through
				// to open the settings screen and return true.
				DebugLog.log();
			}
		} catch (Throwable e) {
			// A Throwable that is not an Exception also opens the settings screen and is then
			// rethrown to the caller.
			openDataSettings(context);
			throw e;
		}
		// on failure, open the data settings screen
		openDataSettings(context);
		return true;
	}

	private static boolean isMobileDataEnabled(final ConnectivityManager manager)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		final String methodName = "getMobileDataEnabled";
		final Class[] parameterTypes = {};
		final Object[] parameterValues = {};
		final Boolean mobileDataEnabled = (Boolean) ReflectionUtil.
				invokeHiddenMethod(manager, methodName, parameterTypes, parameterValues);
		// A null result from the hidden getter counts as disabled.
		return mobileDataEnabled != null && mobileDataEnabled;
	}
	
	public static boolean isGprsEnabled
		(final Context context) {
		// Any failure to read the state, including a missing hidden method, reports false.
		boolean enabled = false;
		try {
			final ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			enabled = isMobileDataEnabled(manager);
		} catch (Exception e) {
			final String msg = "isGPRSEnabled Exception" + e.toString();
			DebugLog.log();
		}
		return enabled;
	}

	public static boolean isNetworkConnected(
			final Context context) {
		try {
			final ConnectivityManager cm = (ConnectivityManager) 
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			// Returns true as soon as any network is connected or connecting; a null list, no such
			// network or any Throwable gives false.
			final NetworkInfo[] systemServices = cm.getAllNetworkInfo();
			if (systemServices != null) {
				for (final NetworkInfo ni : systemServices) {
					if (ni.isConnectedOrConnecting()) {
						return true;
					}
				}
			}
			return false;
		} catch (Throwable e) {
			return false;
		}
	}
	
	private static void openDataSettings
		(final Context context) {
		final String[] openGprsSettings = new String[2];
		final String model = Build.MODEL;
		final String manufacturer = Build.MANUFACTURER;
		// Picks the settings activity by device. Two listed model names get a vendor data-manager
		// screen, one manufacturer gets the wireless settings screen, and all other devices get
		// the phone app's settings.
		if (model.equalsIgnoreCase("ME525")
				|| model.equalsIgnoreCase("MB525")) {
			openGprsSettings[0] = "com.motorola.blur.datamanager.app";
			openGprsSettings[1] = "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity";
		} else {
			if (manufacturer.equalsIgnoreCase("HTC")) {
				openGprsSettings[0] = "com.android.settings";
				openGprsSettings[1] = "com.android.settings.WirelessSettings";
			} else {
				openGprsSettings[0] = "com.android.phone";
				openGprsSettings[1] = "com.android.phone.Settings";
			}
		}
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(openGprsSettings[0], openGprsSettings[1]);

			// A null context skips the launch, and a missing target activity is caught and
			// printed.
			if (context != null) {
				context.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

}
