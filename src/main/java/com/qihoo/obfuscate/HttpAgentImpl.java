/*
 * Sends HTTP GET and POST requests through a shared HttpSender and turns each response into a
 * String for the caller. Each public method asks the sender for a response, checks the status code
 * where it matters, reads the body as UTF-8 bytes, text or Base64, and may replace the text with
 * AppSourceUtil.getExtraData. Most methods then try to parse the result as a JSON object, and if
 * that fails on a WAP network they show a toast. Cookies are saved after some 200 replies, and two
 * methods wrap their result with an error code and message through JsonUtils.toJsonResult.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http传输的实现类
 */
public final class HttpAgentImpl implements HttpTransport {
	/**
	 * Log tag passed to every Logger.log call in this class.
	 */
	private static String TAG = "HttpImageAgentImpl";
	/**
	 * Built once in the constructor from the first context and query string, and used by every
	 * request method.
	 */
	private HttpSender client;
	/**
	 * Singleton holder; getInstance creates it on first use and guards it with the class lock.
	 */
	private static HttpTransport instance = null;
	/**
	 * Used for the WAP-network check and the toast after a request; kept for the lifetime of the
	 * singleton.
	 */
	private Context context;

	private HttpAgentImpl(Context context, String queryString) {
		client = new HttpSender(context, queryString);
		this.context = context;
	}

	/**
	 * Only the first call's context and queryString are used; later calls return the same instance
	 * and ignore their arguments.
	 */
	public synchronized static HttpTransport getInstance(Context context, String queryString) {
		if (null == instance) {
			instance = new HttpAgentImpl(context, queryString);
		}
		return instance;
	}

	/**
	 * 将InputStream的字节流转换成byte[]
	 */
	private static byte[] readBytes(InputStream inputStream) {
		// Starts empty and grows as 1 KB chunks are appended, so the body length need not be
		// known.
		ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
		int bytesRead = 0;
		byte[] tmpBuffer = new byte[1024];
		try {
			// Stops when read returns 0 or -1. An IOException is caught and whatever was read
			// before it is returned. The stream is not closed here, so callers close it in their
			// finally blocks.
			while ((bytesRead = inputStream.read(tmpBuffer)) > 0) {
				byteArrayBuffer.append(tmpBuffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return byteArrayBuffer.toByteArray();
	}

	/**
	 * 将InputStream转换成String
	 */
	private static String readText(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = null;
		try {
			// No charset is given, so the platform default charset decodes the bytes.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;

			while ((line = bufferedReader.readLine()) != null) {
				// Line terminators are dropped and lines are joined with a single '\r' between
				// them, with none at the end. For example, "a\nb\n" becomes "a\rb".
				if (stringBuilder.length() != 0) {
					stringBuilder.append('\r');
				}
				stringBuilder.append(line);
			}
			return stringBuilder.toString();
		} finally {
			if (null != bufferedReader) {
				// Closing the reader also closes the wrapped stream passed in by the caller.
				bufferedReader.close();
				bufferedReader = null;
			}
		}
	}

	@Override
	public String request(String queryString) {
		HttpResponse response = null;
		String ret = null;
		InputStream inputStream = null;

		try {
			// Returns null when the sender gives no response, when the read fails, or when any
			// caught exception occurs.
			response = client.httpGet(queryString);

			if (null != response) {
				int st = response.getStatusLine().getStatusCode();
				Logger.log(TAG, "st --> " + st);

				//请求成功时保存cookie
				if (st == HttpStatus.SC_OK) {
					CookieUtil.saveCookies(response);
				}

				//读取返回的数据
				inputStream = response.getEntity().getContent();
				ret = new String(readBytes(inputStream), HTTP.UTF_8);
				// 来源安全： 如额外所需，获取来源安全所需的额外数据
				String t = AppSourceUtil.getExtraData(queryString, ret);
				// A non-empty value from getExtraData replaces the raw body; an empty or null one
				// keeps it.
				if (!TextUtils.isEmpty(t)) {
					ret = t;
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} finally {

			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 判断解析json是否正确，不正确说明是wap等页面
			boolean isJSONError = true;
			// This runs in finally, so it also runs after a caught exception, when ret is still
			// null and counts as a JSON error.
			if (!TextUtils.isEmpty(ret)) {
				try {
					new JSONObject(ret);
					isJSONError = false;
				} catch (Exception e) {
					e.printStackTrace();
					isJSONError = true;
				}

			}

			//提示移动网络类型
			if (isJSONError && SdkUtils.isWapNetwork(context)) {
				ToastUtils.show(context, StringResolver.getString(UiStringKey.apn_wap_tips));
			}
		}

		Logger.log(TAG, "doGetHttpResp result received");
		return ret;
	}

	@Override
	public String requestWithParam(String queryString, String token) {
		HttpResponse response = null;
		String resp = null;
		String msg = "";
		InputStream inputStream = null;
		int ret = 0;
		try {
			// The token is sent in the "vt_guid" request header.
			response = client.httpGetWithHeader("vt_guid", token, queryString);
			if (null != response) {
				int st = response.getStatusLine().getStatusCode();
				Logger.log(TAG, "st --> " + st);
				// Only a 200 reply fills resp. Any other status leaves resp null with code 0, and
				// the wrapped result then carries no data.
				if (st == HttpStatus.SC_OK) {
					JSONObject bitmapObj = new JSONObject();
					Header[] headers = response.getHeaders("sc");
					if (headers.length > 0) {
						Header scHeader = headers[0];
						bitmapObj.put("sc", scHeader.getValue());
					}
					inputStream = response.getEntity().getContent();
					// The body is Base64-encoded with the fixed flags 23 and
					// wrapped in JSON with the optional "sc" header value.
					bitmapObj.put("bitmap", android.util.Base64.encodeToString(readBytes(inputStream), 23));
					resp = bitmapObj.toString();
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			msg = StringResolver.getString(UiStringKey.ssl_exception);
			ret = 3;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			msg = StringResolver.getString(UiStringKey.io_exception);
			ret = 2;
		} catch (TimeoutException e) {
			e.printStackTrace();
			msg = StringResolver.getString(UiStringKey.time_out);
			ret = 4;
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 判断解析json是否正确，不正确说明是wap等页面
			boolean isJSONError = true;
			if (!TextUtils.isEmpty(resp)) {
				try {
					new JSONObject(resp);
					isJSONError = false;
				} catch (Exception e) {
					e.printStackTrace();
					isJSONError = true;
				}

			}
			//提示移动网络类型
			if (isJSONError && SdkUtils.isWapNetwork(context)) {
				ToastUtils.show(context, StringResolver.getString(UiStringKey.apn_wap_tips));
			}
		}

		Logger.log(TAG, "doGetVerifyBitmap result --> " + resp);
		// Codes: 0 means no exception was caught, 2 an IO error, 3 an SSL handshake failure, 4 a
		// timeout.
		return JsonUtils.toJsonResult(ret, msg, resp).toString();
	}

	@Override
	public String requestWithHeader(String queryString, String appKey, String appValue) {
		HttpResponse response = null;
		String ret = null;

		InputStream is = null;

		try {
			// Posts through httpPostFile with appKey and appValue. Only a 200 reply is read;
			// otherwise null is returned, and no JSON check or WAP toast follows.
			response = client.httpPostFile(queryString, appKey, appValue);
			if (null != response) {
				int st = response.getStatusLine().getStatusCode();
				// 解析返回的数据
				if (st == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					boolean gzip = false;
					Header contentEncoding = entity.getContentEncoding();
					if (null != contentEncoding) {
						// The first pass only looks for an encoding element named exactly "gzip";
						// the wrapping below also needs the header's raw value to contain "gzip".
						HeaderElement[] heelms = contentEncoding.getElements();
						for (HeaderElement element : heelms) {
							if ("gzip".equals(element.getName())) {
								gzip = true;
								break;
							}
						}
					}

					if (gzip) {
						InputStream origin = entity.getContent();
						if (null != origin) {
							Header header = entity.getContentEncoding();
							if (header != null) {
								String contentEncoding_s = header.getValue();
								if (contentEncoding_s != null) {
									if (contentEncoding_s.contains("gzip")) {
										origin = new GZIPInputStream(origin);
									}
								}
							}
						}
						is = origin;
					} else
						is = entity.getContent();

					// readText closes the stream, so this method needs no finally block.
					ret = readText(is);

					// 来源安全，如有需要再获取数据
					String t = AppSourceUtil.getExtraData(queryString, ret);
					if (!TextUtils.isEmpty(t)) {
						ret = t;
					}
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		Logger.log(TAG, "doPostHeadshotHttpResp result --> " + ret + " " + queryString);
		return ret;
	}

	@Override
	public String postRequest(ArrayList headersList, String queryString) {
		HttpResponse response = null;
		String ret = null;
		InputStream inputStream = null;

		try {
			// The status code is not checked, so any reply's body is returned.
			response = client.httpPostForm(headersList, queryString);
			if (null != response) {
				inputStream = response.getEntity().getContent();
				ret = new String(readBytes(inputStream), HTTP.UTF_8);
				// 来源安全： 如额外所需，获取来源安全所需的额外数据
				String t = AppSourceUtil.getExtraData(queryString, ret);
				if (!TextUtils.isEmpty(t)) {
					ret = t;
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 判断解析json是否正确，不正确说明是wap等页面
		boolean isJSONError = true;
		// Runs after the try/finally, so it also sees a null ret left by a caught exception.
		if (!TextUtils.isEmpty(ret)) {
			try {
				new JSONObject(ret);
				isJSONError = false;
			} catch (Exception e) {
				e.printStackTrace();
				isJSONError = true;
			}

		}

		//提示移动网络类型
		if (isJSONError && SdkUtils.isWapNetwork(context)) {
			ToastUtils.show(context, StringResolver.getString(UiStringKey.apn_wap_tips));
		}

		Logger.log(TAG, "doPostHttpResp result --> " + ret + " " + queryString);
		return ret;
	}

	@Override
	public String postRequestWithRetry(ArrayList headersList, String queryString, int type) {
		Logger.log(TAG, "--> into doGetLoginInfo");
		HttpResponse response = null;
		String ret = "";
		InputStream inputStream = null;
		int code = 0;
		String msg = "";

		try {
			// The result is always wrapped by JsonUtils.toJsonResult; ret starts as "" so an
			// unhandled status returns empty data with code 0.
			response = client.httpPost(headersList, queryString);
			if (null != response) {
				int st = response.getStatusLine().getStatusCode();
				Logger.log(TAG, "st = " + st);
				// For type 2 and a 302, the auth code and state are read from the Location header.
				// Each while loop keeps the last match. For example, "cb?code=ab12&state=s_1"
				// gives {"code":"ab12","state":"s_1"}. Capture stops at the first character
				// outside the class, so "code=ab-1" yields "ab".
				if (st == HttpStatus.SC_MOVED_TEMPORARILY && type == 2) {
					//用户登录获取authcode，接口返回302，值存在于http头里面
					JSONObject json = new JSONObject();
					// If there is no Location header, getFirstHeader returns null, and the
					// NullPointerException reaches the generic catch, which sets code -1.
					String location = response.getFirstHeader("Location").getValue();
					Pattern codeP = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
					Pattern stateP = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
					Matcher codeMatcher = codeP.matcher(location);
					Matcher stateMatcher = stateP.matcher(location);
					String authCode = "";
					while (codeMatcher.find()) {
						authCode = codeMatcher.group(1);
					}
					String state = "";
					while (stateMatcher.find()) {
						state = stateMatcher.group(1);
					}
					json.put("code", authCode);
					json.put("state", state);
					ret = json.toString();
				} else if (st == HttpStatus.SC_MOVED_TEMPORARILY && type == 3) {
					//用户登录获取refreshtoken，接口返回302，值存在于http头里面
					JSONObject json = new JSONObject();
					String location = response.getFirstHeader("Location").getValue();
					// access_token may follow '?' or '#', while the other keys must follow '?' or
					// '&'; expires_in accepts digits only, and scope is always sent empty.
					Pattern accesstokenP = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
					Pattern stateP = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
					Pattern expiresinP = Pattern.compile("[?&]expires_in=([0-9]*)");
					Pattern refreshtokenP = Pattern.compile("[?&]refresh_token=([0-9a-zA-Z]*)");
					Matcher accesstokenMatcher = accesstokenP.matcher(location);
					Matcher stateMatcher = stateP.matcher(location);
					Matcher expiresinMatcher = expiresinP.matcher(location);
					Matcher refreshtokenMatcher = refreshtokenP.matcher(location);
					String accesstoken = "";
					while (accesstokenMatcher.find()) {
						accesstoken = accesstokenMatcher.group(1);
					}
					String state = "";
					while (stateMatcher.find()) {
						state = stateMatcher.group(1);
					}
					String expiresin = "";
					while (expiresinMatcher.find()) {
						expiresin = expiresinMatcher.group(1);
					}
					String refreshtoken = "";
					while (refreshtokenMatcher.find()) {
						refreshtoken = refreshtokenMatcher.group(1);
					}
					json.put("access_token", accesstoken);
					json.put("state", state);
					json.put("expires_in", expiresin);
					json.put("scope", "");
					json.put("refresh_token", refreshtoken);
					ret = json.toString();
				} else if (st == HttpStatus.SC_UNAUTHORIZED && type == 2) {
					//在用户登录获取authcode接口返回401时
					inputStream = response.getEntity().getContent();
					ret = new String(readBytes(inputStream), HTTP.UTF_8);
				} else if (st == HttpStatus.SC_OK) {
					inputStream = response.getEntity().getContent();
					String src = new String(readBytes(inputStream), HTTP.UTF_8);
					ret = src;
					// 来源安全： 如额外所需，获取来源安全所需的额外数据
					String t = AppSourceUtil.getExtraData(queryString, src);
					if (!TextUtils.isEmpty(t)) {
						ret = t;
					}
					// Cookies are saved only on 200, after the body has been read.
					CookieUtil.saveCookies(response);
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			code = 3;
			msg = StringResolver.getString(UiStringKey.ssl_exception);
		} catch (IOException e) {
			e.printStackTrace();
			code = 2;
			msg = StringResolver.getString(UiStringKey.io_exception);
		} catch (TimeoutException e) {
			e.printStackTrace();
			code = 4;
			msg = StringResolver.getString(UiStringKey.time_out);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 判断解析json是否正确，不正确说明是wap等页面
			boolean isJSONError = true;
			// The JSON check is skipped when an exception set a non-zero code, so isJSONError
			// stays true and the WAP toast may still show.
			if (code == 0 && !TextUtils.isEmpty(ret)) {
				try {
					new JSONObject(ret);
					isJSONError = false;
				} catch (Exception e) {
					e.printStackTrace();
					isJSONError = true;
				}

			}

			//提示移动网络类型
			if (isJSONError && SdkUtils.isWapNetwork(context)) {
				ToastUtils.show(context, StringResolver.getString(UiStringKey.apn_wap_tips));
			}
		}

		Logger.log(TAG, "doGetLoginInfo result --> " + ret);
		return JsonUtils.toJsonResult(code, msg, ret).toString();
	}
}
