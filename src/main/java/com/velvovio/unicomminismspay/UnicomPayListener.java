/*
 * Callback for payment outcomes: a numeric code, 0 on success, and a message.
 */
package com.velvovio.unicomminismspay;

public abstract interface UnicomPayListener
{
	  public abstract void onPaymentResponse(int paramInt, String paramString);
}
