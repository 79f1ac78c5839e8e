/*
 * Decodes and encodes Base64 by sizing an output byte buffer first and letting Base64Decoder or
 * Base64Encoder fill it, advancing pos as bytes are written. decode trims the buffer to the bytes
 * actually produced. encode computes the exact output length, including padding and line breaks,
 * before processing.
 */
package com.qihoo.obfuscate;

import java.io.UnsupportedEncodingException;

public class Base64 {
    public static byte[] decode(String s) {
        int i = 0;
        byte[] a = s.getBytes();
        int len = a.length;
        // len*3/4 is the most bytes the input can yield, e.g. 8 characters give at most 6 bytes;
        // padding or skipped characters leave pos lower.
        Base64Decoder decoder = new Base64Decoder(new byte[((len * 3) / 4)]);
        if (decoder.process(a, len)) {
            byte[] bytes;
            // When the buffer is exactly filled it is returned as is; otherwise only the first pos
            // bytes are copied out.
            if (decoder.pos == decoder.buf.length) {
                bytes = decoder.buf;
            } else {
                i = decoder.pos;
                bytes = new byte[i];
                System.arraycopy(decoder.buf, 0, bytes, 0, i);
            }
            return bytes;
        }
        throw new IllegalArgumentException("bad base-64");
    }

    public static String encode(byte[] input) {
        try {
            int len = input.length;
            Base64Encoder encoder = new Base64Encoder();
            // Each full 3-byte group gives 4 characters; e.g. len 5 gives 4, then padding adds 4
            // more for 8, or without padding a remainder of 2 adds 3 for 7.
            int output_len = (len / 3) * 4;
            if (encoder.doPadding) {
                if (len % 3 > 0) {
                    output_len += 4;
                }
            } else {
                switch (len % 3) {
                    case 1:
                        output_len += 2;
                        break;
                    case 2:
                        output_len += 3;
                        break;
                }
            }
            if (encoder.lineBreaks && len > 0) {
                // One break per started 57-byte input line, e.g. len 58 gives 2 breaks, each 2
                // bytes when crLf is set.
                output_len += ((((len - 1) / 57) + 1) * (encoder.crLf ? 2 : 1));
            }
            encoder.buf = new byte[output_len];
            encoder.process(input, len);
            assert encoder.pos == output_len;
            return new String(encoder.buf, "US-ASCII");
        } catch (UnsupportedEncodingException uee) {
            // US-ASCII is a charset every Java platform must support, so this path is treated as
            // impossible.
            throw new AssertionError(uee);
        }
    }

    private Base64() {
    }
}
