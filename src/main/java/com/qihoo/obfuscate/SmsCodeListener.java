package com.qihoo.obfuscate;

/**
 * Receives the server's reply to an SMS-code request (JSON with errno, errmsg and, when the server
 * hands the code over itself, smscode).
 */
public interface SmsCodeListener {
    /**
     * Reads errno first; smscode is present only when the server sends the code.
     */
    void onSmsCode(String reply);
}
