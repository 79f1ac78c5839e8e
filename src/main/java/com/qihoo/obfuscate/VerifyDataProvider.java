/*
 * Gives the SMS box data read live from the pay view: the order id as token, the amount in fen as
 * key seed, no request data, and the selected card's bank code, or null when no card is selected.
 */
package com.qihoo.obfuscate;

final class VerifyDataProvider implements PayInfoProvider {

    final BindCardPayView payView;

    VerifyDataProvider(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final String getToken() {
        return payView.orderId;
    }

    @Override
    public final String getKeySeed() {
        return String.valueOf(this.payView.getAmountFen());
    }

    @Override
    public final String getRequestData() {
        return null;
    }

    @Override
    public final String onSendRequested() {
        return payView.selectedBank == null ? null : payView.selectedBank.getBankCode();
    }
}
