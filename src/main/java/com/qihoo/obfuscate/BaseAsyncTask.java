/*
 * Base for one-shot requests run through AsyncTask. doRequest runs on the worker thread, and its
 * string reaches the TaskTermination on the main thread through onPostExecute and onResult.
 * Subclasses override doRequest, which returns null by default.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class BaseAsyncTask extends AsyncTask<String, Integer, String> {

	protected TaskTermination callback;
	protected Context context;
	protected Intent intent;
	protected HttpTransport helper;
	
	protected String doRequest(String... arg0) {
		return null;
	}

	/**
	 * A null callback keeps any earlier one, and onResult needs one to be set; AsyncTask allows
	 * execute only once per instance.
	 */
	public final void startTask(TaskTermination callback, String... arg0) {
		if (callback != null) {
			this.callback = callback;
		}
		execute(arg0);
	}

	/** Runs the request and hands its result to callback (the form LoginDispatcher calls). */
	public final void execute(TaskTermination callback) {
		startTask(callback);
	}

	public BaseAsyncTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		
		helper = HttpAgentImpl.getInstance(this.context, DisplayUtils.getAgentKey());
	}

	protected void onResult(String result) {
		super.onPostExecute(result);
		callback.onResponse(result, context);
	}

	@Override
	protected String doInBackground(String... params) {
		return doRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onResult(result);
	}

}
