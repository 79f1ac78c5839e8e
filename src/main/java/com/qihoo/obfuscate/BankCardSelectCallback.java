/*
 * Reacts to a card choice (only action code 65295) by switching the payment form between three
 * states: adding a new card, completing details for a card without a bind id, or paying with an
 * already bound card. Each state sets the card detail inputor's visibility, the tip text and the
 * pay button label. The chosen card, or null for a new card, is stored as the container's using
 * card.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class BankCardSelectCallback implements ViewActionCallback {
	final APayContainer container;

	public BankCardSelectCallback(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onAction(int paramInt, View paramView,Object... paramArrayOfObject) {
		if (paramInt != 65295)
			return;
		Integer localInteger = (Integer) AppInfo2.findArg(paramArrayOfObject,Integer.class);
		// A missing index becomes Integer.MAX_VALUE, which is never below the list size, so it
		// takes the new-card branch. With 2 saved cards, index 2 or higher also means add a new
		// card.
		int pos = localInteger == null ? 2147483647 : localInteger.intValue();
        String tag = this.container.tag;
		String msg = "pos: " + pos + " | APaySize: "+ APayContainer.getCards(this.container).size();
		DebugLog.log();
		if (pos >= APayContainer.getCards(this.container).size()) {
			APayContainer.getCreditInfo(this.container).setDefaultText("添加新的银行卡");
            APayContainer.getCardDetailInputor(this.container).setVisibility(View.VISIBLE);
			APayContainer.getCardDetailInputor(this.container).resetCardInput();
            APayContainer.setUsingCard(this.container, (BankCardInfo) null);
			APayContainer.getCreditInfo(this.container).setTipsLabel("·支持工、招、建、中、农等主流银行");
			this.container.payButton.setText("下一步");
		} else {
            BankCardInfo localBankCardInfo = APayContainer.getCards(this.container).get(pos);
			if (TextUtils.isEmpty(localBankCardInfo.getBindId())) {
                APayContainer.getCardDetailInputor(this.container).setVisibility(View.VISIBLE);
				APayContainer.getCreditInfo(this.container).setTipsLabel("·填写银行卡详细信息");
				APayContainer.getCardDetailInputor(this.container).setBankCardInfo(localBankCardInfo);
				this.container.payButton.setText("下一步");
			} else {
                APayContainer.getCardDetailInputor(this.container).setVisibility(View.GONE);
				APayContainer.getCreditInfo(this.container).setTipsLabel("·使用已关联的银行卡进行支付");
				// Bound cards hide the details form, so the button shows the pay type's own action
				// text instead of the next-step label.
				this.container.payButton.setText(this.container.payType.actionText);
			}
            APayContainer.setUsingCard(this.container,localBankCardInfo);
			APayContainer.getCreditInfo(this.container).setBankInfo(localBankCardInfo);
		}
	}
}
