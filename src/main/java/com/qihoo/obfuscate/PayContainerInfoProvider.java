package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;
import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * The type Pay container info provider.
 */
public final class PayContainerInfoProvider implements PayInfoProvider {
    final APayContainer container;

    /**
     * Instantiates a new Pay container info provider.
     *
     * @param cntnrptr the cntnrptr
     */
    public PayContainerInfoProvider(final APayContainer cntnrptr) {
        super();
        container = cntnrptr;
    }

    @Override
    public final String getCardNo() {
        return "BANK_QUICKPAY".equalsIgnoreCase(container.getPayType()) ? APayContainer.getSavedCardNo(container) : null;
    }

    @Override
    public final String getAmount() {
        return String.valueOf(container.getMoney());
    }

    @Override
    public final String getCardNumber() {
        // For bank cards, null when a saved card exists. Otherwise the typed number with its
        // spaces removed.
        String amount = null;
        if ("BANK_QUICKPAY".equalsIgnoreCase(container.getPayType())) {
            if (APayContainer.hasSavedCard(container)) {
                amount = null;
            } else {
                PayCardDetailInputor inputor = APayContainer.getCardDetailInputor(container);
                amount = inputor.getText(PayCardDetailInputor.cardNumberId).replaceAll(" ", "");
            }
        }else if ("CREDIT_MO9".equalsIgnoreCase(container.getPayType())) {
            amount = container.getCardNumber();
        }

        return amount;
    }

    @Override
    public final String getExpireDate() {
        String value = null;
        if ("BANK_QUICKPAY".equalsIgnoreCase(container.getPayType())) {
            if (APayContainer.hasSavedCard(container)) {
                value = APayContainer.getSavedCardInfo(container).getExpireDate();
            } else {
                PayCardDetailInputor inputor = APayContainer.getCardDetailInputor(container);
                value = inputor.getText(PayCardDetailInputor.phoneId);
            }
        }else if ("CREDIT_MO9".equalsIgnoreCase(container.getPayType())){
            value = container.getExpireDate();
        }
        return value;
    }
}
