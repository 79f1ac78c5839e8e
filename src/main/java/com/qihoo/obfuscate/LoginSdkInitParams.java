package com.qihoo.obfuscate;

/** How the login screen opens for the offline pay entry (OfflinePayExecutor). */
final class LoginSdkInitParams {
    /**
     * true asks for landscape and is sent as the screen_orientation extra.
     */
    boolean isLandscape;
    boolean showCloseIcon;
    boolean supportOffline;
    boolean showSwitchAccount;
    boolean hideWelcome;
    boolean showAutoLogin;
    boolean showRegister;
    boolean hideLastLogin;
    boolean forceLogin;
}
