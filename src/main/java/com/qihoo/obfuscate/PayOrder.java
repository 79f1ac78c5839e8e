package com.qihoo.obfuscate;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of a pay step as a channel reports it to the pay screen (APayContainer
 * handlePayResult). params carries what a step hands on: has_send_sms, smscodelen, interval,
 * innertradecode.
 */
public enum PayOrder {
    SUCCESS, FAILURE, ONGOING, LOCERROR, ORDER_FAILURE, TOKEN_INVALID, PAY_PWD_NEEDED, PWD_AND_SMS_NEEDED,
    VERIFY_NEEDED, VERIFY_DEATH, VERIFY_INCORRECT, VERIFY_NO_RETRY;

    /**
     * Each constant is one shared instance, so its params map is shared by every use and keeps
     * values until they are replaced.
     */
    public final Map params = new HashMap();
}
