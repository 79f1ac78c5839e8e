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
        // args[0] must be a UserInfoRequest. It is kept so onPostExecute can hand it the reply on
        // the UI thread.
        request = (UserInfoRequest) args[0];
        // The HTTP agent that ResponseDecoder uses, made with this context where no login made it.
        HttpAgentImpl.getInstance(context, DisplayUtils.getAgentKey());
        return runInBackground();
    }

    @Override
    protected void onPostExecute(Object reply) {
        request.onResult((String) reply);
    }
}
