/*
 * Contract for submitting a registration with its credentials and captcha data, and for forwarding
 * named events.
 */
package com.qihoo.obfuscate;

public interface RegisterDispatcher {
    void submitRegister(String account, String password,
            String captchaToken, String verifyCode,
            MapResultCallback callback);

    void onEvent(String eventType, Object eventArgs);
}
