/*
 * Parses a request's JSON reply, shows an error when error_code is non-zero, and returns the
 * content object as a string through getResponse.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTaskTermination implements TaskTermination {

	private String networkResult;
	private JSONObject json = null;

	private JSONObject getContent() {
		JSONObject content = null;
		try {
			content = json.getJSONObject("content");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return content;
	}

	/**
	 * Returns null when no reply has parsed or the reply has no content object; in that case
	 * getContent prints a JSONException.
	 */
	public final String getResponse() {
		String result = null;

		if (null != json) {
			JSONObject content = getContent();
			if (null != content) {
				Logger.log("BaseTaskTermination", "network content read");
				result = content.toString();
			}
		}

		return result;
	}

	@Override
	public void onResponse(String result, Context mContext) {
		this.networkResult = result;

		// An empty or unparseable result leaves json as it was, so an earlier reply stays
		// readable.
		if (!TextUtils.isEmpty(result)) {
			try {
				json = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs even when json is null; onErrorResponse then does nothing.
		onErrorResponse(json, mContext);

		Logger.log("BaseTaskTermination", "networkResult received");
	}

	public void onErrorResponse(JSONObject json, Context mContext) {
		if (null != json) {
			try {
				// A reply without error_code throws here, and the exception is only printed, so no
				// error is shown.
				int errorCode = json.getInt("error_code");
				if (errorCode != 0) {
					String errorMsg = json.getString("error_msg");
					DisplayUtils.showError(mContext, errorCode, errorMsg, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
