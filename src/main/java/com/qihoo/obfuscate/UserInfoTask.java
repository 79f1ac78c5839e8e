/*
 * Fetches the current account's user info off the main thread: it builds a passport URL for method
 * CommonAccount.getUserInfo, signed with the app's auth key and asking for json, then decodes the
 * response for that URL.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import java.util.HashMap;

public class UserInfoTask extends BaseRequestTask {
    public UserInfoTask(Context context) {
        super(context, null);
    }

    @Override
    protected final String runInBackground(String... params) {
        HashMap hashMap = new HashMap();
        hashMap.put("method", "CommonAccount.getUserInfo");
        String passportUrl = PassportUrlBuilder.buildPassportUrl(hashMap, AppInfo2.getAuthKey(this.context), "json");
        // A null URL returns null without any request.
        if (passportUrl != null) {
            return ResponseDecoder.decode(passportUrl);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The cast succeeds only when the argument array is actually a String[].
        return runInBackground((String[]) objArr);
    }
}
