/*
 * Supplies payment details from an APayContainer, choosing what to return by the container's pay
 * type, compared case-insensitively. getToken answers only for BANK_QUICKPAY. getRequestData and
 * onSendRequested answer for BANK_QUICKPAY and CREDIT_MO9. Any other type gets null from all
 * three, while getKeySeed returns the amount for every type.
 */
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
    public final String getToken() {
        return "BANK_QUICKPAY".equalsIgnoreCase(container.getPayType()) ? APayContainer.getOrderToken(container) : null;
    }

    @Override
    public final String getKeySeed() {
        // The amount as decimal text, e.g. 5000 becomes "5000".
        return String.valueOf(container.getAmount());
    }

    @Override
    public final String getRequestData() {
        String amount = null;
        if ("BANK_QUICKPAY".equalsIgnoreCase(container.getPayType())) {
            // With a saved card selected, no card number is sent and the result is null. Otherwise
            // the typed card number is returned with all spaces removed, e.g. "1234 5678" becomes
            // "12345678".
            if (APayContainer.isBoundCardSelected(container)) {
                amount = null;
            } else {
                PayCardDetailInputor inputor = APayContainer.getCardDetailInputor(container);
                amount = inputor.getFieldValue(PayCardDetailInputor.cardNumberId).replaceAll(" ", "");
            }
        }else if ("CREDIT_MO9".equalsIgnoreCase(container.getPayType())) {
            amount = container.getPhoneNumber();
        }

        return amount;
    }

    @Override
    public final String onSendRequested() {
        String value = null;
        if ("BANK_QUICKPAY".equalsIgnoreCase(container.getPayType())) {
            // With a saved card selected, its expiry date is returned; with a new card, the phone
            // field typed into the card form is returned.
            if (APayContainer.isBoundCardSelected(container)) {
                value = APayContainer.getUsingCard(container).getExpireDate();
            } else {
                PayCardDetailInputor inputor = APayContainer.getCardDetailInputor(container);
                value = inputor.getFieldValue(PayCardDetailInputor.phoneId);
            }
        }else if ("CREDIT_MO9".equalsIgnoreCase(container.getPayType())){
            value = container.getPhoneNumber();
        }
        return value;
    }
}
