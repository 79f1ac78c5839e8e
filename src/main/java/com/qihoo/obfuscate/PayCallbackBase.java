package com.qihoo.obfuscate;

/**
 * What a pay channel reports while it runs (PayDispatcher.startPay): the request started, the
 * channel was launched (or not, with a message), and the pay result.
 */
public abstract class PayCallbackBase {

    /**
     * Called before the channel's request runs. For example, OrderChannel calls it just before its
     * background POST.
     */
    public abstract void onLoadingStart();

    /** result; urlOrToken: the order id, a pay page or the next step's token; message for the user. */
    public abstract void onPayResult(PayOrder result, String urlOrToken, String message);

    /**
     * When launched is false, message explains why to the user.
     */
    public abstract void onPayLaunched(boolean launched, String message);
}
