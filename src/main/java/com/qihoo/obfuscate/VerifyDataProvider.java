package com.qihoo.obfuscate;

/**
 * Supplies order data to the SMS box so it can request codes.
 */
final class VerifyDataProvider implements PayInfoProvider {

    final BindCardPayView payView;

    VerifyDataProvider(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final String getOrderId() {
        return payView.orderId;
    }

    @Override
    public final String getAmountText() {
        // Amount as a string in fen.
        return String.valueOf(this.payView.getAmountFen());
    }

    @Override
    public final String getExtraInfo() {
        return null;
    }

    @Override
    public final String getBankCode() {
        // Null if no card is selected.
        return payView.selectedBank == null ? null : payView.selectedBank.getBankCode();
    }
}
