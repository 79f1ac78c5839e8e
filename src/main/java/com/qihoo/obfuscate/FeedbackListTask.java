/*
 * Fetches the current user's feedback list with a signed GET request run as a background task.
 * runInBackground builds the query from app key, millisecond timestamp and, when the account id is
 * non-empty, the user id. It signs the query with the app secret, sets the session token on the
 * HttpClient2 instance and returns the response text.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.TreeMap;

public final class FeedbackListTask extends BaseRequestTask
{
    private HttpClient2 httpClient;

    public FeedbackListTask(Context context, Intent intent)
    {
        super(context, intent);
        httpClient = HttpClient2.getInstance(context);
    }

    @Override
    protected final String runInBackground(String... args)
    {
        TreeMap treemap = new TreeMap();
        treemap.put("app_key", AppInfo2.getAppKey(context));
        treemap.put("t", String.valueOf(System.currentTimeMillis()));
        String userId = UserSession.accountId;
        if (userId != null && userId.length() > 0)
        {
            treemap.put("user_id", userId);
        }
        String url = "https://game.paysvc.example/feedback/my_list.json?" + AppInfo2.sign(treemap, AppInfo2.getSecret(context));
        httpClient.token = UserSession.getToken();
        return httpClient.get(url);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The runtime array must be a String[], or this cast throws ClassCastException.
        return runInBackground((String[])aobj);
    }
}
