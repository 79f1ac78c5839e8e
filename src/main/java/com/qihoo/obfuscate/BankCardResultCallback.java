/*
 * Carries one card payment's order, card number, bank name, type, isNew flag and flag into a view
 * action callback. A true Boolean picked from the arguments by AppInfo2.findArg leads to an exit
 * confirmation whose runnable finishes the payment. Any other result records a statistic and posts
 * a BankCardFailRunnable.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class BankCardResultCallback implements ViewActionCallback {
	final APayContainer container;
	final PayOrder order;
	final String cardNo;
	final String bankName;
	final int type;
	final boolean isNew;
	final int flag;

    public BankCardResultCallback(APayContainer paramAPayContainer,
                                  PayOrder paramPayOrder, String paramString1, String paramString2, int paramInt1,
                                  boolean paramBoolean, int paramInt2) {
        this.container = paramAPayContainer;
        this.order = paramPayOrder;
        this.cardNo = paramString1;
        this.bankName = paramString2;
        this.type = paramInt1;
        this.isNew = paramBoolean;
        this.flag = paramInt2;
    }

	@Override
	public final void onAction(int paramInt, View paramView,
			Object... paramArrayOfObject) {
		Boolean localBoolean = (Boolean) AppInfo2.findArg(paramArrayOfObject, Boolean.class);
		if ((localBoolean != null) && (localBoolean.booleanValue())) {
			APayContainer.showExitConfirm(this.container, new BankCardSuccessRunnable(this));
			return;
		}
		PayStatistics.record(this.cardNo, this.type, this.bankName);
		// The runnable is stored on the container first, and the post reads it back from there, so
		// the container holds the pending action.
		APayContainer.setRunningAction(this.container, new BankCardFailRunnable(this));
		this.container.post(APayContainer.getRunningAction(this.container));
	}
}
