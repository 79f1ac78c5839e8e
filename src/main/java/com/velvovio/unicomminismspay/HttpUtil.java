/*
 * Sends JSON to a server whose URL is itself stored AES-encrypted, and reads back an encrypted
 * reply. sendHttpEncodeMsg decrypts the URL, postEncryptedJson encrypts the payload, wraps it in
 * Base64 twice and prefixes p=1003, and postForm POSTs it and strips the same layers from the
 * reply. getMsg is a separate plain GET. Failures are printed and become an empty string, or null
 * when request encryption fails.
 */
package com.velvovio.unicomminismspay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 网络请求工具类
 * 
 */
public final class HttpUtil {
	protected static final String NETNUM_HTTP ="bcuarkFBSz5peMpjorrhzpOKF8RaO284KBuGJcDLt3edD.pK98nT8.9VmfWK3TXpCXuG4HyH67MaQHt3SXNl0w==";

	private HttpUtil() {

	}

	/**
	 * HttpPost方式向网络发送需要的数据
	 * 
	 * @param url
	 *            请求的网络地址
	 * @param data
	 *            发送的数据
	 * @return String
	 */
	private static String postForm(String url, String data) {
		HttpURLConnection httpurlconnection = null;
		String resultStr = "";
		try {
			URL httpurl = new URL(url);
			httpurlconnection = (HttpURLConnection) httpurl.openConnection();
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setUseCaches(false);
			httpurlconnection.setRequestMethod("POST");
			byte[] postdata = data.getBytes("UTF-8");
			httpurlconnection.setRequestProperty("Content-length", "" + postdata.length);
			httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpurlconnection.setRequestProperty("Content-Version", "1.0");
			httpurlconnection.setRequestProperty("Charset", "UTF-8");
			httpurlconnection.setRequestProperty("Connection", "Close");

			// 设置链接超时时间和读取超时时间
			httpurlconnection.setConnectTimeout(4000);
			// Connect and read each wait at most 4000 ms; a timeout surfaces as an IOException, so
			// the method returns an empty string.
			httpurlconnection.setReadTimeout(4000);
			OutputStream writer = httpurlconnection.getOutputStream();
			writer.write(postdata);
			writer.close();
			// Any status other than 200 returns the empty string without reading the body.
			if (HttpURLConnection.HTTP_OK != httpurlconnection.getResponseCode()) {
				return resultStr;
			}
			StringBuffer tmpBuf = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream(), "UTF-8"));
			String tmpline;
			while ((tmpline = reader.readLine()) != null) {
				// Lines are rejoined with newlines; the Base64 decoder skips whitespace before
				// each four-character group, so the trailing newline just ends decoding.
				tmpBuf.append(tmpline).append("\n");
			}
			reader.close();
			String bassRespons = tmpBuf.toString();
			try {
				// The reply is Base64 twice: this outer layer is removed here, and AES.decrypt
				// removes the inner one before CBC decryption and GBK decoding.
				byte[] bassResponsByte = B64.decode(bassRespons);
				resultStr = AES.decrypt("PLACEHOLDER_KEY1", new String(bassResponsByte));

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpurlconnection != null) {
				httpurlconnection.disconnect();
			}
		}
		return resultStr;
	}

	/**
	 * 使用POST方式加密上传数据
	 * 
	 * @param url
	 *            上传数据地址
	 * @param postData
	 *            上传数据
	 * @return 响应结果
	 */
	private static String postEncryptedJson(String url, JSONObject postData) {
		String destMsg = postData.toString();// 上传数据
		try {
			// 数据加密
			String enDestMsg = AES.encrypt("PLACEHOLDER_KEY1", destMsg);
			// 数据编码
			enDestMsg = B64.encode(enDestMsg.getBytes());
			// 请求参数
			String requestUrl = "p=1003" + new String(enDestMsg);
			// Post方式请求数据
			return postForm(url, requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when encryption or encoding throws; postForm failures come back as an empty
		// string instead.
		return null;
	}

	/**
	 * 使用GET方式获取返回结果
	 * 
	 * @param url
	 *            地址
	 * @return String
	 */
	protected static String getMsg(String url) {
		String result = "";
		HttpGet httpget = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", 4000);
		client.getParams().setParameter("http.socket.timeout", 4000);
		try {
			HttpResponse response = client.execute(httpget);
			// 获取结果集
			HttpEntity r_entity = response.getEntity();
			result = EntityUtils.toString(r_entity);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is built and shut down on every call, so no connection is reused
			// between requests.
			client.getConnectionManager().shutdown();
		}
		return result;

	}

	/**
	 * 加密上传数据
	 * 
	 * @param postData
	 *            上传的数据
	 * @return String
	 */
	protected static String sendHttpEncodeMsg(JSONObject postData) {
		String requstUrl = "";
		try {
			requstUrl = AES.decrypt("PLACEHOLDER_KEY2", "DojfqBuBBSg2XTJVzI4K6FgxmWcViTWN1T8kxczJqSuypUYSqB4E/sjMIhlCcywP");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If URL decryption failed, requstUrl stays empty, new URL("") throws
		// MalformedURLException inside postForm, and the result is an empty string.
		return postEncryptedJson(requstUrl, postData);
	}
}
