package com.qihoo.obfuscate;

/**
 * Login events: a successful login makes the plug-in no longer ask for a login.
 */
final class LoginEvents {

    private LoginEvents() {
    }

    static void notifyLoggedIn() {
        // Clearing the flag is all a login event does here.
        AccountInfo.setLoginRequired(false);
    }
}
