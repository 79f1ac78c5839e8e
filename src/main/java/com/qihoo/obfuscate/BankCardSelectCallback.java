package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Applies a card selection. Only event 65295 is handled.
 */
public final class BankCardSelectCallback implements ActionCallback2 {
	final APayContainer container;

	public BankCardSelectCallback(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onAction(int paramInt, View paramView,Object... paramArrayOfObject) {
		if (paramInt != 65295)
			return;
		Integer localInteger = (Integer) AppInfo2.findArg(paramArrayOfObject,Integer.class);
		// A missing position becomes Integer.MAX_VALUE, which falls into the new card branch.
		int pos = localInteger == null ? 2147483647 : localInteger.intValue();
        String tag = this.container.logTag;
		String msg = "pos: " + pos + " | APaySize: "+ APayContainer.getBoundCards(this.container).size();
		// The tag and message built above are never passed to the log call.
		DebugLog.log();
		// Any position past the bound cards, including the last selector entry, means adding a new
		// card.
		if (pos >= APayContainer.getBoundCards(this.container).size()) {
			APayContainer.getCardSelector(this.container).setTitle("添加新的银行卡");
            APayContainer.getCardInputView(this.container).setVisibility(View.VISIBLE);
			APayContainer.getCardInputView(this.container).clear();
            // Clears the selection so a new card is entered through the input view.
            APayContainer.setSelectedCard(this.container, (BankCardInfo) null);
			this.container.setHintText("·支持工、招、建、中、农等主流银行");
			this.container.submitButton.setText("下一步");
		} else {
            BankCardInfo localBankCardInfo = (BankCardInfo)APayContainer.getBoundCards(this.container).get(pos);
			// A card without a bind id still needs its details filled in. A bound card hides the
			// input view.
			if (TextUtils.isEmpty(localBankCardInfo.getBindId())) {
                APayContainer.getCardInputView(this.container).setVisibility(View.VISIBLE);
				this.container.setHintText("·填写银行卡详细信息");
				APayContainer.getCardInputView(this.container).fillCard(localBankCardInfo);
				this.container.submitButton.setText("下一步");
			} else {
                APayContainer.getCardInputView(this.container).setVisibility(View.GONE);
				this.container.setHintText("·使用已关联的银行卡进行支付");
				this.container.submitButton.setText(this.container.payConfig.confirmText);
			}
            // Stored for either kind of existing card.
            APayContainer.setSelectedCard(this.container,localBankCardInfo);
			APayContainer.getCardSelector(this.container).setBankInfo(localBankCardInfo);
		}
	}
}
