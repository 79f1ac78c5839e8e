/*
 * Holds an order, card number and bank name. When run, it opens the card inputor's password
 * keyboard with a PayVerifyCallback, which later reads these fields through this object.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayVerifyRunnable implements Runnable {

	final APayContainer container;
	final PayOrder order;
	final String cardNo;
	final String bankName;

	public PayVerifyRunnable(APayContainer outer, PayOrder order,String cardNo, String bankName) {
		this.container = outer;
		this.order = order;
		this.cardNo = cardNo;
		this.bankName = bankName;
	}

	@Override
	public final void run() {
		APayContainer.getCardDetailInputor(this.container).showPwdKeyboard(new PayVerifyCallback(this));
	}
}
