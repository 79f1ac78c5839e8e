/*
 * Decodes Base64 text into buf starting at pos. process turns each character into a 6-bit value
 * and writes three bytes for every four characters, then finishes a short last group. It returns
 * false on a stray byte or on a single leftover character.
 */
package com.qihoo.obfuscate;

/**
 * Base64's decoder: standard alphabet, padding and whitespace ignored; false on any other byte.
 */
final class Base64Decoder extends Base64Coder {

    Base64Decoder(byte[] output) {
        buf = output;
    }

    public boolean process(byte[] input, int len) {
        int bits = 0;
        int count = 0;
        for (int i = 0; i < len; i++) {
            int c = input[i];
            int value;
            if (c >= 'A' && c <= 'Z') {
                value = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                value = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                value = c - '0' + 52;
            } else if (c == '+') {
                value = 62;
            } else if (c == '/') {
                value = 63;
            } else if (c == '=' || c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                continue;
            } else {
                return false;
            }
            // Every fourth character completes 24 bits, which are written high byte first.
            bits = bits << 6 | value;
            if (++count % 4 == 0) {
                buf[pos++] = (byte) (bits >> 16);
                buf[pos++] = (byte) (bits >> 8);
                buf[pos++] = (byte) bits;
                bits = 0;
            }
        }
        // A leftover 12 bits gives one byte and 18 bits gives two; for example "QQ==" leaves count
        // 2 and bits 1040, and 1040 >> 4 is 65, 'A'.
        if (count % 4 == 2) {
            buf[pos++] = (byte) (bits >> 4);
        } else if (count % 4 == 3) {
            buf[pos++] = (byte) (bits >> 10);
            buf[pos++] = (byte) (bits >> 2);
        } else if (count % 4 == 1) {
            return false;
        }
        return true;
    }
}
