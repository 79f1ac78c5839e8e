package com.qihoo.obfuscate;

/**
 * The package and channel a token login is made for (LoginLogic.setTokenParams).
 */
public final class TokenParams {
    /**
     * Both fields stay null until a caller sets them.
     */
    public String pkgName;
    public String channel;
}
