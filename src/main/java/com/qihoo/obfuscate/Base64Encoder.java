/*
 * Encodes bytes as Base64 into buf starting at pos, three input bytes at a time, each group giving
 * four characters.
 */
package com.qihoo.obfuscate;

/**
 * Base64's encoder: standard alphabet, '=' padding, no line breaks. Base64.encode sizes buf.
 */
final class Base64Encoder extends Base64Coder {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    public final boolean doPadding = true;
    public final boolean lineBreaks = false;
    public final boolean crLf = false;

    public boolean process(byte[] input, int len) {
        for (int i = 0; i < len; i += 3) {
            int n = Math.min(3, len - i);
            // Missing bytes of a short last group read as zero, so no index past len is touched.
            int bits = (input[i] & 0xff) << 16 | (n > 1 ? (input[i + 1] & 0xff) << 8 : 0) | (n > 2 ? input[i + 2] & 0xff : 0);
            for (int j = 0; j < 4; j++) {
                // n bytes need n + 1 characters; for example a last single byte (n = 1) writes two
                // letters and, with doPadding, two '='.
                if (j <= n) {
                    buf[pos++] = (byte) ALPHABET[(bits >> (18 - 6 * j)) & 0x3f];
                } else if (doPadding) {
                    buf[pos++] = '=';
                }
            }
        }
        return true;
    }
}
