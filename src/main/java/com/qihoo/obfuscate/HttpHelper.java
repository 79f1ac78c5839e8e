/*
 * Static helpers for Apache HTTP client responses: they return an entity's body stream, gunzipping
 * it when needed, read a stream fully into a UTF-8 string, percent-encode a parameter, and collect
 * Set-Cookie header values. Checked exceptions from the stream and encoding calls escape unchecked
 * through @SneakyThrows.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.ByteArrayBuffer;

public final class HttpHelper {
	private static String TAG = "HttpHelper";

	@SneakyThrows
	public static InputStream getResponseStream(HttpEntity entity) {
		InputStream in = null;
		// A null entity yields a null stream. The gzip wrapper is added only when the
		// Content-Encoding value contains "gzip"; a body with any other encoding is returned as
		// is.
		if (entity != null) {
			in = entity.getContent();
			Header encoding = entity.getContentEncoding();
			if (encoding != null) {
				String enc = encoding.getValue();
				DebugLog.d();
				if (!TextUtils.isEmpty(enc) && enc.contains("gzip")) {
					in = new GZIPInputStream(in);
				}
			}
		}
		return in;
	}

	@SneakyThrows
	public static String readStreamAsString(InputStream in) {
		String streamLog = "stream2String is = " + (in == null ? "null" : "yes");
		DebugLog.d();
		byte[] rcs = null;
		if (in != null) {
			byte[] buff = new byte[1024];
			ByteArrayBuffer baf = new ByteArrayBuffer(0);
			// Reads in 1024-byte chunks and stops when read returns 0 or less; end of stream is
			// -1.
			for (int len = 0; (len = in.read(buff)) > 0; baf.append(buff, 0,
					len))
				;
			rcs = baf.toByteArray();
		}
		String lengthLog = "stream2String bytes's length = "
				+ (rcs == null ? 0 : rcs.length);
		DebugLog.d();
		// A null input gives null, while an empty stream gives an empty string.
		if (rcs != null) {
			return new String(rcs, "UTF-8");
		} else {
			return null;
		}
	}

	public static String encodeUrl(String param)
			throws UnsupportedEncodingException {
		DebugLog.d();
		String encoderStr = null;
		if (TextUtils.isEmpty(param)) {
			return encoderStr;
		}
		// Spaces become %20 up front. The single-byte characters '%', '2' and '0' are then copied
		// unchanged by the loop, so "a b" ends as "a%20b".
		String str = param.replaceAll(" ", "%20");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Byte length is measured in the platform default charset. One byte means the
			// character is copied as is. More bytes means it is percent-encoded as UTF-8; with a
			// UTF-8 default, 'é' gives two bytes and becomes "%C3%A9".
			byte[] b = String.valueOf(c).getBytes();
			if (b != null && b.length > 0) {
				if (b.length == 1) {
					sb.append(c);
				} else {
					sb.append(URLEncoder.encode(new String(b), "UTF-8"));
				}
			} else {
				throw new UnsupportedEncodingException();
			}
		}
		encoderStr = sb.toString();
		return encoderStr;
	}

	public static String[] getCookies(HttpResponse response) {
		Header[] cookies = response.getHeaders("set-cookie");
		String ckHeaders[] = null;
		if (cookies != null) {
			int size = cookies.length;
			// The array has one slot per header. A header with an empty value leaves its slot
			// null, so callers must skip null entries.
			ckHeaders = new String[size];
			for (int i = 0; i < size; i++) {
				Header header = cookies[i];
				String ck = header.getValue();
				if (!TextUtils.isEmpty(ck)) {
					ckHeaders[i] = ck;
					DebugLog.d();
				}
			}
		}
		return ckHeaders;
	}
}
