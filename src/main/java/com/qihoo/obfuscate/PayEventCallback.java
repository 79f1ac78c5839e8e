/*
 * Handles container actions by code. 65303 clears the stored access token and shows a failure
 * dialog saying the token is unavailable. 65291 forwards to the container's onClick. 65298 adds a
 * newly entered card. Other codes are ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayEventCallback implements ViewActionCallback {

	final APayContainer container;

	public PayEventCallback(APayContainer outer) {
		this.container = outer;
	}

	@Override
	public final void onAction(int paramInt, View paramView,
			Object... paramArrayOfObject) {
		switch (paramInt) {
		default:
			break;
		case 65303:
			AccessTokenHelper.clearToken(this.container.activity);
			APayContainer.showFailureDialog(this.container, "access token不可用");
			break;
		case 65291:
			this.container.onClick(paramView);
			break;
		case 65298:
			Boolean keepPass = (Boolean) AppInfo2.findArg(paramArrayOfObject,Boolean.class);
			BankCardInfo localBankCardInfo = APayContainer.getCardDetailInputor(this.container).getBankCardInfo();

			// Adds the card only when the action carried a true Boolean and the inputor returned a
			// card. It is inserted at index 0, then the list is cleared and rebuilt from all cards
			// plus the new-card entry, so the new card is shown first.
			if ((keepPass != null) && (keepPass.booleanValue()) && (localBankCardInfo != null)) {
				APayContainer.onCardAdded(this.container);
                APayContainer.getCreditInfo(this.container).setVisibility(View.VISIBLE);
				APayContainer.getCards(this.container).add(0, localBankCardInfo);
				APayContainer.getCreditInfo(this.container).clearItems();
				APayContainer.getCreditInfo(this.container).setBounCardList(
						APayContainer.getCards(this.container), "添加新的银行卡");
				this.container.payButton.setText("下一步");
			}
		}
	}
}
