package com.qihoo.obfuscate;

/**
 * The pay data an SMS code box (PaySMSVerifyBox) sends with its code request: the order token,
 * the seed of its session key (the amount), the request data (the card number) and the data
 * read when a code is requested (the phone).
 */
public interface PayInfoProvider {
    String getToken();

    String getKeySeed();

    String getRequestData();

    /**
     * Read when a code is requested, giving the phone as entered at that moment.
     */
    String onSendRequested();
}
