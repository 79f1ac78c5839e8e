/*
 * Sends a message for the selected thread in the background and interprets the JSON reply on the
 * UI thread. When both the outer and inner error_code are 0, it returns early; if is_ok is also 1,
 * it reloads the thread with ClearInputCallback and drops the cached draft. Every other outcome,
 * including unparsable JSON, dismisses the panel and caches the typed content as a draft.
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.garvotor.outsdk.support.cservice.MessageFlow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发送反馈消息的异步任务
 */
public final class MessageSendTask extends AsyncTask {
	final MessageFlow flow;
	
	final int questionId;
	
	final String content;

	public MessageSendTask(final MessageFlow flow,final int questionId2, final String content2) {
		this.flow = flow;
		this.questionId = questionId2;
		this.content =  content2;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The text sent is the first string parameter; content from the constructor is used only
		// for the draft cache.
		return MessageFlow.postQuestion(flow, ((String[]) params)[0], MessageFlow.getSelectedItem(flow).id);
	}
	
	@Override
	protected void onPostExecute(Object json) {
		json = (String) json;
		MessageFlow.getLogTag();
		DebugLog.log();
		int errorCode;
		try {
			JSONObject response = new JSONObject((String) json);
			// A missing or non-numeric outer error_code becomes -1 and is handled as a failure.
			errorCode = response.optInt("error_code", -1);
			if (errorCode == 0) {
				response = response.getJSONObject("content");
				errorCode = response.getInt("error_code");
				final String errorInfo = response.optString("error");
				// Any is_ok other than 1 still returns here, so the draft is neither removed nor
				// cached.
				if (errorCode == 0) {
					int isOK = response.getInt("is_ok");
					if (isOK == 1) {
						MessageFlow.startLoad(flow, MessageFlow.getSelectedItem(flow).id, questionId, 
								new ClearInputCallback(this));
						FeedbackCache.removeCache(MessageFlow.getActivity(flow), MessageFlow.getSelectedItem(flow).id);
					}
					return;
				} else {
					// Shows the server's error text when present, otherwise the generic
					// send-failure string.
					if (TextUtils.isEmpty(errorInfo)) {
						MessageFlow.showToast(flow, StringResolver
								.resolve(UiStringKey.cservice_msg_send_failure));
					} else {
						MessageFlow.showToast(flow, response.getString("error"));
					}
					MessageFlow.postCountdown(flow, 0L);
				}
			} else {
				MessageFlow.showToast(flow, StringResolver
						.resolve(UiStringKey.cservice_msg_send_failure));
			}
		} catch (JSONException e) {
			MessageFlow.getLogTag();
			DebugLog.logError();
		}
		MessageFlow.dismissPanel();
		FeedbackCache.putCache(MessageFlow.getActivity(flow), MessageFlow.getSelectedItem(flow).id, content);
	}
	
	@Override
	protected void onPreExecute() {
		MessageFlow.postMessage(flow, StringResolver.resolve(UiStringKey.cservice_msg_sending));
	}
	
}
