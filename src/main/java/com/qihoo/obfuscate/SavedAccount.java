/*
 * Holds one remembered account name with its password.
 */
package com.qihoo.obfuscate;

public final class SavedAccount {

    public String account;
    public String password;

    public SavedAccount( String account, String password) {
        super();
        this.account = account;
        this.password = password;
    }
}
