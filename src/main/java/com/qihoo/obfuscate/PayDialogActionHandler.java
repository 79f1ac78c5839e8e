/*
 * Routes view events from the pay dialog to the dialog and its pay container by event number.
 * Events other than 65287 and 65291 are ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * The type Pay dialog action handler.
 */
public final class PayDialogActionHandler implements ViewActionCallback {
    final APayContainer mPayContainer;
    final PayDialog mPayDialog;

    /**
     * Instantiates a new Pay dialog action handler.
     *
     * @param cntnr the cntnr
     * @param dialog     the dialog
     */
    public PayDialogActionHandler(final APayContainer cntnr, final PayDialog dialog) {

        mPayContainer = cntnr;
        mPayDialog = dialog;
    }

    @Override
    public final void onAction(final int event, final View view, final Object... args) {
        switch (event) {
            case 65287:
                // Re-evaluated on each event 65287, so the negative button follows whether the SMS
                // verification box reports completion.
                mPayDialog.setNegativeButtonEnabled(APayContainer.getSmsVerifyBox(mPayContainer).isVerifyComplete());
                break;
            case 65291:
                // The dialog is dismissed before the request starts. CREDIT_MO9 and BANK_QUICKPAY
                // pass the argument do_pay_confirm; any other type starts the request with no
                // arguments.
                mPayDialog.dismiss();

                String payType = mPayContainer.getPayType();
                if ("CREDIT_MO9".equalsIgnoreCase(payType) || "BANK_QUICKPAY".equalsIgnoreCase(payType)) {
                    APayContainer.startPayRequest(mPayContainer, new String[]{"do_pay_confirm"});
                    break;
                }

                APayContainer.startPayRequest(mPayContainer, new String[0]);
           default:
               return;
        }


    }

}
