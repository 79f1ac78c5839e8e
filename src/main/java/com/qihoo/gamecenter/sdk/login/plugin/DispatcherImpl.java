/*
 * Routes SDK function requests from a host activity to an action object chosen by function code.
 * Before routing, dispatch drops duplicate launches. A launch is a duplicate when it repeats the
 * last function code while the earlier activity is still alive and not finishing, in the same
 * orientation. In that case the new activity is finished and nothing runs. Otherwise the code, a
 * weak reference to the activity and its orientation are recorded in static state, guarded by a
 * lock on activityRef. reset clears that state so the next launch always proceeds.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.obfuscate.AccountSettingHost;
import com.qihoo.obfuscate.ActivityAction;
import com.qihoo.obfuscate.CServiceAction;
import com.qihoo.obfuscate.ExitAction;
import com.qihoo.obfuscate.LoginLayer;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.ModifyNickLayer;
import com.qihoo.obfuscate.PaymentAction;
import com.qihoo.obfuscate.RealNameAction;
import com.qihoo.obfuscate.RegisterAction;
import com.qihoo.obfuscate.ShareAction;
import com.qihoo.obfuscate.SwitchAccountAction;

import java.lang.ref.WeakReference;

public class DispatcherImpl {
	
	/**
	 * 上一次调用的方法代码
	 */
	private static int lastFunctionCode = 0;
	
	/**
	 * 上一个调用的activity，必须为弱引用，以免影响垃圾回收
	 */
	private static WeakReference activityRef = new WeakReference(null);
	
	/**
	 * 上一个调用的activity的方向
	 */
	private static int lastOrientation = Configuration.ORIENTATION_LANDSCAPE;
	
	private static final String TAG = "Dispatcher";
	
	/** Forgets the last launch, so the next launch of the same function runs (pay exit). */
	public static void reset() {
		synchronized (activityRef) {
			lastFunctionCode = 0;
			activityRef = new WeakReference(null);
		}
	}

	public void dispatch(ActivityControlInterface activity, int argsCode, int functionCode, Intent intent) {
		Logger.debug(TAG, "startOutSDK() called, functionCode is " + functionCode);
		Logger.debug(TAG, "startOutSDK() called, param is " + intent.getExtras().toString());
		// The comparison and the recording of the last launch happen under one lock, so two
		// concurrent launches cannot both pass as new.
		synchronized(activityRef) {
			Activity sdkActivity = (Activity) activityRef.get();
			int orientation = ((Activity) activity).getResources().getConfiguration().orientation;
			// A rotation between two launches of the same function counts as a new launch, not a
			// duplicate.
			if(functionCode == lastFunctionCode && 
					sdkActivity != null &&
					!sdkActivity.isFinishing() &&
					lastOrientation == orientation) {
				((Activity) activity).finish();
				return;
			} else {
				lastFunctionCode = functionCode;
				activityRef = new WeakReference((Activity) activity);
				lastOrientation = orientation;
			}
		}
		ActivityAction action = null;
		// function code -> action handling it
		switch (functionCode) {
		// Codes 1 and 4 both open the login layer.
		case 1:
		case 4:
			action = new LoginLayer();
			break;
		case 2:
			action = new ModifyNickLayer();
			break;
		case 6:
			action = new PaymentAction();
			break;
		case 3:
			action = new RegisterAction();
			break;
		case 7:
			action = new RealNameAction();
			break;
		case 8:
			action = new SwitchAccountAction();
			break;
		case 9:
			action = new ExitAction();
			break;
		case 12:
			action = new ShareAction();
			break;
		case 27:
			action = new AccountSettingHost();
			break;
		case 24:
			action = new CServiceAction();
			break;
		// An unknown code only logs, so action stays null and nothing runs, yet the code was still
		// recorded above as the last launch.
		default:
			Logger.error(TAG, "Unrecognizedfunction code: " + functionCode);
			break;
		}
		if(action != null)
			action.run(activity, argsCode, intent);
	}
	
}
