package com.qihoo.obfuscate;

import android.content.Context;

import java.util.HashMap;

public final class UserInfoTask extends BaseRequestTask {
    public UserInfoTask(Context context) {
        super(context, null);
    }

    @Override
    protected final String runRequest(String... params) {
        HashMap hashMap = new HashMap();
        hashMap.put("method", "CommonAccount.getUserInfo");
        String passportUrl = PassportUrlBuilder.buildPassportUrl(hashMap, AppInfo2.getAuthKey(this.mContext), "json");
        if (passportUrl != null) {
            return ResponseDecoder.decode(passportUrl);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return runRequest((String[]) objArr);
    }
}
