package com.qihoo.obfuscate;

/**
 * One row of the pay records (PayRecordView): statusCode 0 is a paid order; time in ms; the
 * amount in fen; expanded once its details are open.
 */
public final class PayRecord {
    public int statusCode;
    public long time;
    public boolean highlighted;
    public String orderId;
    public long amountCents;
    public String funName;
    public String amountText;
    public String note;
    public boolean expanded;

    /** The amount in yuan: whole yuan as an integer, otherwise with its two fen digits. */
    public String amountYuan() {
        // For example, 1500 fen gives "15" and 1550 gives "15.50". The default locale may use a
        // comma as the decimal mark.
        return amountCents % 100 == 0 ? "" + (amountCents / 100)
                : String.format(java.util.Locale.getDefault(), "%.2f", amountCents / 100.0);
    }
}
