package com.qihoo.obfuscate;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One bank card: a bound card as the get_bind_cards reply lists it (fromJson), or a card being
 * typed in (setCardNo, setCardTail). Limits are in fen.
 */
public final class BankCardInfo {

    private String cardNo;
    private String cardId;
    private String bindId;
    private String serialNo;
    private String bankCode;
    private String bankName;
    private String cardType;
    private String cardTypeName;
    private String cardTail;
    private String mobile;
    private String token;
    private String payMode;
    private String payChannel;
    private String payParam;
    private String extraParam;
    private String errorMessage;
    private String expireDate;
    private String[] inputFields;
    private long singleLimit;
    private long monthlyLimit;
    /**
     * Defaults to true, so a typed-in card counts as supported.
     */
    private boolean supported = true;

    /**
     * Null for a null object or one with neither a card id (a bound card) nor a card number (a
     * card the number lookup found, not bound yet).
     */
    public static BankCardInfo fromJson(JSONObject json) {
        // && binds tighter than ||. A null json, or one where both ids are empty, gives null;
        // either id alone is enough.
        if (json == null || TextUtils.isEmpty(json.optString("card_id")) && TextUtils.isEmpty(json.optString("card_no"))) {
            return null;
        }
        BankCardInfo card = new BankCardInfo();
        // optString gives "" for an absent key, so every string field of a parsed card is
        // non-null. A typed-in card keeps null in every field it never set.
        card.cardId = json.optString("card_id");
        card.bindId = json.optString("bind_id");
        card.cardNo = json.optString("card_no");
        card.serialNo = json.optString("serial_no");
        card.bankCode = json.optString("bank_code");
        card.bankName = json.optString("bank_name");
        card.cardType = json.optString("card_type");
        card.cardTypeName = json.optString("card_type_name");
        card.cardTail = json.optString("card_tail");
        card.mobile = json.optString("mobile");
        card.token = json.optString("token");
        card.payMode = json.optString("pay_mode");
        card.payChannel = json.optString("pay_channel");
        card.payParam = json.optString("pay_param");
        card.extraParam = json.optString("extra_param");
        card.errorMessage = json.optString("error_msg");
        card.expireDate = json.optString("expire_date");
        // An absent or non-numeric limit reads as 0.
        card.singleLimit = json.optLong("single_limit");
        card.monthlyLimit = json.optLong("monthly_limit");
        // An absent is_support counts as supported. Any value other than 1 marks the card
        // unsupported.
        card.supported = json.optInt("is_support", 1) == 1;
        JSONArray fields = json.optJSONArray("input_fields");
        if (fields != null) {
            // Without the array, inputFields stays null rather than empty.
            card.inputFields = new String[fields.length()];
            for (int i = 0; i < fields.length(); i++) {
                card.inputFields[i] = fields.optString(i);
            }
        }
        return card;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTail(String cardTail) {
        this.cardTail = cardTail;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardId() {
        return cardId;
    }

    public String getBindId() {
        return bindId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    /** The last four digits. */
    public String getTailNumber() {
        return cardTail;
    }

    /** The card's kind after the bank name in a list row ("储蓄卡", "信用卡"). */
    public String getCardSuffix() {
        return cardTypeName;
    }

    /** The number as a list row shows it: the last four digits. */
    public String getCardNumber() {
        // Same value as getTailNumber.
        return cardTail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return mobile;
    }

    /** The binding's token, which identifies the card to the unbind request. */
    public String getToken() {
        return token;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayParam() {
        return payParam;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /** Field names, each followed by the name of the field after it. */
    public String[] getInputFields() {
        return inputFields;
    }

    public long getSingleLimit() {
        return singleLimit;
    }

    public long getMonthlyLimit() {
        return monthlyLimit;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isAvailable() {
        return supported;
    }

    @Override
    public String toString() {
        // Fields a typed-in card never set print as "null".
        return bankName + " " + cardTypeName + " " + cardTail;
    }
}
