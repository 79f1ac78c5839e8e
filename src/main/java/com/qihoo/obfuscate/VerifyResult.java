package com.qihoo.obfuscate;

/** The card number lookup's answer (CardVerifyTask): the card the number belongs to, or why not. */
public final class VerifyResult {

    public int errCode = -1;
    public String errMsg;
    public BankCardInfo resultData;

    /**
     * Code 0 without card data still counts as not ok.
     */
    public boolean isOk() {
        return errCode == 0 && resultData != null;
    }
}
