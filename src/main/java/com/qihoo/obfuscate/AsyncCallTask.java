/*
 * Runs worker.request on a background thread with the first string argument, then passes the
 * returned string and the context to the handler's onResult on the UI thread.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;

public final class AsyncCallTask extends AsyncTask {
    private JsonResponseHandler callback;
    private Context context;
    private PayPluginHost worker;

    public AsyncCallTask(Context context, JsonResponseHandler handler, PayPluginHost worker) {
        this.context = context;
        callback = handler;
        this.worker = worker;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Only the first element is used.
        String arr[] = (String[]) aobj;
        return worker.request(arr[0]);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        callback.onResult(s, context);
    }
}
