package com.qihoo.obfuscate;

/**
 * Switches of the login flow: social mode (an automatic login first tries the stored token) and
 * the token request used after the login (LoginTaskNew or LoginTaskLegacy).
 */
final class LoginConfig {

    /**
     * Static and mutable, so a change applies to every later login.
     */
    static boolean socialMode = false;
    static boolean useNewLogin = true;

    private LoginConfig() {
    }
}
