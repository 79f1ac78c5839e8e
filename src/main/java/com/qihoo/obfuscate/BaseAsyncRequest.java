/*
 * Runs one network request on a background thread and turns its JSON reply into a single callback
 * on the UI thread. A subclass supplies the endpoint, the request parameters and the way the
 * content object becomes a result. doInBackground turns the task arguments into strings, and
 * performRequest sends them through the HttpClient2 from getInstance and returns the raw reply.
 * onPostExecute then reads error_code, error_msg and content and calls the ResultCallback once.
 * The context is held weakly; once it is gone, nothing is sent and a locally built reply is
 * returned instead.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAsyncRequest extends AsyncTask {

    /**
     * Starts as null and is passed unchanged to both the post and request calls; a subclass may
     * set it before the task runs.
     */
    protected String encryptKey = null;
    private boolean usePost;
    private HttpClient2 requester;
    /**
     * Held weakly so a pending task does not keep the context alive; getContext returns null once
     * it has been collected.
     */
    private WeakReference contextRef;
    /**
     * Set to null after the first delivery and on cancel, so onComplete runs at most once per
     * task.
     */
    private ResultCallback callback;

    public BaseAsyncRequest(Context ctx, ResultCallback deliver) {
        this.contextRef = new WeakReference(ctx);
        this.callback = deliver;
        // Nothing in this class changes usePost after this point, so performRequest takes its POST
        // branch.
        this.usePost = true;
        this.requester = HttpClient2.getInstance(ctx);
    }


    protected abstract String getBaseUrl();

    protected abstract Map buildParams(Context ctx, String... params);

    protected abstract Object parseContent(JSONObject userInfo);

    /**
     * Returns args[index] only when the index is in bounds, else null; for example, index 2 of
     * {"a","b"} gives null, and so does a null args array.
     */
    protected static String getStringArg(int index, String... args) {
        String result = null;

        if (args != null) {
            if (args.length > index && index >= 0) {
                result = args[index];
            }
        }

        return result;
    }

    private String performRequest(String... params) {
        Context ctx = getContext();
        String result;

        if (ctx != null) {
            if (usePost) {
                String postUrl = getBaseUrl();
                // The task's string arguments go to the subclass here; a null map leaves paramList
                // null, which leads to the local error reply below.
                Map tmpMap = buildParams(ctx, params);
                List paramList = null;

                if (tmpMap != null) {
                    paramList = new ArrayList();
                    Iterator entryItr = tmpMap.entrySet().iterator();

                    while (entryItr.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryItr.next();

                        if (entry != null) {
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();

                            // Entries with an empty or null key or value are dropped; for example,
                            // {"qid":"1","token":""} sends only qid=1.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                paramList.add(new BasicNameValuePair(key, value));
                            }
                        }
                    }
                }

                // An empty list still posts, because only null is checked; an empty URL or a null
                // map skips to the local reply.
                if (!TextUtils.isEmpty(postUrl) && paramList != null) {
                    return requester.post(postUrl, paramList, encryptKey);
                }
            } else {
                String getUrl = null;

                if (!TextUtils.isEmpty(getUrl)) {
                    return requester.request(getUrl, encryptKey);
                }
            }
        }

        // The local reply uses the same keys that onPostExecute reads, so the caller gets
        // error_msg through the normal path.
        try {
            JSONObject j = new JSONObject();
            j.put("error_code", 0);
            j.put("error_msg", "Context or URL or Post Params ERROR");
            result = j.toString();
        } catch (JSONException je) {
            je.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * The callback is cleared after the call, so any later delivery is a no-op.
     */
    private void deliverResult(int errorCode, String errorMsg, Object content) {
        if (callback != null) {
            callback.onComplete(errorCode, errorMsg, content);
            callback = null;
        }
    }

    private Context getContext() {
        Context ctx = null;

        if (contextRef != null) {
            ctx = (Context) contextRef.get();
        }

        return ctx;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        // AsyncTask hands over an Object[], so it is copied into a String[] for the varargs; a
        // non-String argument makes Arrays.copyOf throw ArrayStoreException.
        return performRequest(java.util.Arrays.copyOf(args, args.length, String[].class));
    }

    @Override
    protected void onCancelled() {
        DebugLog2.log();
        // Dropping the callback ensures nothing is delivered after a cancel, even if a result
        // arrives.
        callback = null;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object obj) {
        String result = (String) obj;
        String log = "onPostExecute=" + result;
        DebugLog2.log();

        if (!isCancelled()) {

            try {
                // getInt throws JSONException when error_code is missing, which sends the
                // parse-error delivery in the catch block.
                JSONObject resultJson = new JSONObject(result);
                int errorCode = resultJson.getInt("error_code");
                String errorMsg = resultJson.optString("error_msg");
                Context ctx = getContext();

                if (ctx != null) {
                    // The global error handling runs only while the context is still alive and the
                    // reply has a nonzero code together with a non-empty message.
                    if (errorCode != 0 && !TextUtils.isEmpty(errorMsg)) {
                        AppInfo2.handleErrorCode(errorCode);
                    }
                }

                // When content is absent or is not an object, parseContent is skipped and null is
                // delivered.
                JSONObject contentObject = resultJson.optJSONObject("content");

                if (contentObject != null) {
                    deliverResult(errorCode, errorMsg, parseContent(contentObject));
                } else {
                    deliverResult(errorCode, errorMsg, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                deliverResult(0, "JSON PARSE ERROR!!!", null);
            }
        }
    }
}
