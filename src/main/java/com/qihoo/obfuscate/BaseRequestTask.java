/*
 * Runs a subclass's runInBackground on an AsyncTask and hands its string result to a ReplyCallback
 * on the UI thread. executeWithCallback stores the callback before starting the task, so
 * onPostExecute can pass the result along with the stored context.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Base AsyncTask whose result string is handed to a ReplyCallback on the UI thread.
 */
public class BaseRequestTask extends AsyncTask {

    protected Context context;
    protected Intent intent;
    protected ContentLoader helper;
    protected ReplyCallback callback;
    protected String lastResult = null;

    public BaseRequestTask(Context ctx, Intent it) {
        this.context = ctx;
        this.intent = it;
        this.helper = ImageAgentImpl.getInstance(context);
    }

    /**
     * The default returns null, so the callback receives null unless a subclass overrides this.
     */
    protected String runInBackground(String... params) {
        return null;
    }

    /**
     * Returns "" rather than null for a missing argument; for example, index 1 of {"x"} gives "".
     */
    protected static String getStringArg(String[] args, int index) {
        String ret = "";

        if (args != null && args.length > 0) {
            if (args.length > index && index >= 0) {
                ret = args[index];
            }
        }

        return ret;
    }

    /**
     * Final, so the callback is always stored before execute starts the task that later reads it.
     */
    public final void executeWithCallback(ReplyCallback callback, String... args) {
        this.callback = callback;
        this.execute(args);
    }


    /**
     * The callback is not cleared, so each call delivers again.
     */
    public void deliverResult(String result) {
        if (callback != null) {
            callback.onResult(result, this.context);
        }
    }


    @Override
    protected Object doInBackground(Object[] args) {
        // The cast holds because executeWithCallback passes a String[] as the varargs array; an
        // execute call with another array type would fail here.
        return this.runInBackground((String[]) args);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }
}
