/*
 * Shared state for one Alipay payment: the result handler, the listener, the pay callback and the
 * activity.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.os.Handler;

public final class PayHost {

    Handler handler = new AlipayResultHandler(this);
    PayResultListener listener;
    public PayCallbackBase payCallback;
    public Activity activity;
}
