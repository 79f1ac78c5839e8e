package com.qihoo.obfuscate;

import android.content.Context;

/**
 * Runs a user-info request: UserInfoTask's passport call, its reply handed to the request.
 */
final class RequestExecutor extends UserInfoTask {

    private UserInfoRequest request;

    RequestExecutor(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        request = (UserInfoRequest) args[0];
        return runInBackground();
    }

    @Override
    protected void onPostExecute(Object reply) {
        request.onResult((String) reply);
    }
}
