package com.velvovio.unicomminismspay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64算法实现
 * 
 */
public final class B64 {
	/**
	 * alphabet is base64 alphabet
	 */
	private final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789./".toCharArray();

	private B64() {

	}

	/**
	 * decodeChar to decode a single character
	 * 
	 * @param c
	 *            character
	 * @return decoded character
	 */
	private static int decodeChar(char c) {
		// Values follow the class alphabet, where 62 is '.' and 63 is '/'; '=' maps to 0 so padded
		// groups still decode.
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 26 + 26;
		switch (c) {
		case '/':
			return 63;
		case '.':
			return 62;
		case '=':
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + c);
		}

	}

	/**
	 * decodeToStream method writes all bytes of the decoded string to the output
	 * stream.
	 * 
	 * @param s
	 *            the BASE64 encoded string for decoding
	 * @param out
	 *            stream for output decoded string
	 */
	private static void decodeToStream(String s, OutputStream out) throws java.io.IOException {
		int i = 0;

		int len = s.length();

		while (true) {
			// Characters up to ' ' are skipped only between four-character groups; an incomplete
			// group makes charAt throw StringIndexOutOfBoundsException.
			while (i < len && s.charAt(i) <= ' ')
				i++;

			if (i == len)// finish
				break;

			int tri = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2)) << 6) + (decodeChar(s.charAt(i + 3)));

			out.write((tri >> 16) & 255);
			// '=' in the third place means one byte in this group, in the fourth place two;
			// decoding stops there and ignores any later text.
			if (s.charAt(i + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			out.write(tri & 255);

			i += 4;
		}
	}

	/**
	 * decode method decodes BASE64 encoded string and returns byte array with
	 * result.
	 * 
	 * @param s
	 *            the BASE64 encoded string for decoding
	 * 
	 * @return decoded byte array
	 */
	protected static byte[] decode(String s) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeToStream(s, bos);
		} catch (java.io.IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();

		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	/**
	 * encode to base64 string
	 * 
	 * @param data
	 *            data represent byte stream
	 * @return encoded base64 string
	 */
	protected static String encode(byte[] data) {
		int sixBit, i;
		int datalen = data.length;
		// Capacity is only an initial size; the output is always 4 * ceil(n / 3) characters.
		StringBuffer out = new StringBuffer((data.length * 3) / 2);
		// Loop takes whole 3-byte groups; end is negative for 0 to 2 bytes, so the loop is
		// skipped.
		int end = datalen - 3;
		// encode 3 × 8-bit binary bytes as 4 × 6-bit characters
		for (i = 0; i <= end; i += 3) {
			sixBit = (((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff));
			out.append(alphabet[(sixBit >> 18) & 077]);
			out.append(alphabet[(sixBit >> 12) & 077]);
			out.append(alphabet[(sixBit >> 6) & 077]);
			out.append(alphabet[sixBit & 077]);
		}
		// Pad with 1 or 2 '=' if needed
		if (i == datalen + 0 - 2) { // 2 bytes left
			sixBit = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
			out.append(alphabet[(sixBit >> 18) & 077]);
			out.append(alphabet[(sixBit >> 12) & 077]);
			out.append(alphabet[(sixBit >> 6) & 077]);
			out.append("=");
		} else if (i == datalen + 0 - 1) { // 1 byte left
			sixBit = ((data[i] & 0xff) << 16);
			out.append(alphabet[(sixBit >> 18) & 077]);
			out.append(alphabet[(sixBit >> 12) & 077]);
			out.append("==");
		}
		return out.toString();
	}

}
