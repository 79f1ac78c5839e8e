/*
 * Adapts a PayCenter to CenterCloseable: a close request logs a debug line, then closes the
 * center's header view.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

/**
 * 封装关闭动作.
 */
public final class PayCenterCloser implements CenterCloseable {

	final PayCenter center;

	public PayCenterCloser(PayCenter center) {
		this.center = center;
	}

	@Override
	public final void onCloseRequest() {
		DebugLog2.log();
		PayCenter.getHeaderView(this.center).close();
	}
}
