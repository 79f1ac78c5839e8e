/*
 * Stand-in for the outside password-keyboard SDK's exception (cn.pp.custom.PwdKeyboardException):
 * PPKeyboard.pwdKeyboardShow throws it when the keyboard cannot be shown.
 */
package cn.pp.custom;

public class PwdKeyboardException extends Exception {

    public PwdKeyboardException(String message) {
        super(message);
    }
}
