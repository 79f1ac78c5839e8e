/*
 * Stand-in for the outside password-keyboard SDK's listener (cn.pp.pwdkeyboard.IPwdKeyboard).
 */
package cn.pp.pwdkeyboard;

public interface IPwdKeyboard {

    /** The keyboard closed: type 1 when the password was entered, 0 when the user cancelled. */
    void onDismiss(String pwd, int length, int type);

    /** A digit was typed or removed; length is the password's length now. */
    void onPwdChange(int length, int type);

    void onShow();
}
