package com.qihoo.obfuscate;

/**
 * Told which pay type the user picked in the pay-type column (PayTypeView).
 */
public interface PayResultCallback {
    void onPayTypeSelected(PayType payType);
}
