/*
 * Builds a request URL whose query carries the given parameters in encrypted form. The parameters,
 * plus from, v, res_mode and an optional format, are sorted by KeyOrderComparator and then joined
 * twice. The raw join, with no separators and a fixed suffix, is signed to give sig. The
 * URL-encoded join, with & separators and the sig added, is encrypted, URL-encoded and sent as
 * parad beside a plain from. Null comes back for null or empty params, a negative appId, an empty
 * encrypted result or an encoding failure.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class PassportUrlBuilder {
    private static final String POST_REQ_URL = "https://passport.example/api.php?";

    public static String buildPassportUrl(Map params, int appId, String theme) {
        String passport = null;

        if (params != null && params.size() > 0) {
            if (appId >= 0) {
                // putAll runs before the fixed keys are set, so a caller's own from, v, res_mode
                // or format value is replaced.
                TreeMap<String, String> reqParams = new TreeMap<String, String>(new KeyOrderComparator());
                reqParams.putAll(params);
                String from = "mpc_open_ms_default";
                // appId 0 keeps the default; appId 7 gives "mpc_open_ms_7".
                if (appId > 0) {
                    from = "mpc_open_ms_" + appId;
                }

                reqParams.put("from", from);
                reqParams.put("v", AppInfo2.getVersion());
                reqParams.put("res_mode", "1");

                if (!TextUtils.isEmpty(theme)) {
                    reqParams.put("format", theme);
                }


                Iterator<String> iterator = reqParams.keySet().iterator();
                StringBuilder paramsWithToken = new StringBuilder();
                StringBuilder unSignedParams = new StringBuilder();

                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = reqParams.get(key);
                        String encodedValue = URLEncoder.encode(value, "UTF-8");
                        // the signed string uses raw values, the request string uses encoded ones
                        paramsWithToken.append(new StringBuilder(key).append('=').append(encodedValue)).append('&');

                        // Pairs are joined without separators, so {a=1,b=2} becomes "a=1b=2"
                        // before the suffix is added.
                        unSignedParams.append(new StringBuilder(key).append('=').append(value));
                    }

                    unSignedParams.append("SIGN_SALT_PLACEHOLDER");
                    String sign = Signer.sign(unSignedParams.toString());

                    // Every pair already ends with '&', so sig is appended directly, as in
                    // "a=1&b=2&sig=...".
                    paramsWithToken.append("sig=").append(sign);

                    String unsignedParamsStr = "Unsiged=" + unSignedParams.toString();
                    DebugLog2.log();
                    String paramsWithTokenStr = "RawParams=" + paramsWithToken.toString();
                    DebugLog2.log();


                    // Encrypted with a fixed key string; the result is URL-encoded on the next
                    // line before it goes into the query.
                    String signParams = CryptoUtils.encrypt(paramsWithToken.toString(), "CRYPT_KEY_PLACEHOLDER");
                    String cyptoParam = CryptoUtils.urlEncode(signParams);

                    // An empty encrypted result leaves passport null.
                    if (!TextUtils.isEmpty(cyptoParam)) {
                        passport = new StringBuilder(POST_REQ_URL).append("parad").append('=').append(cyptoParam).
                                append('&').append("from").append('=').append(from).toString();

                        DebugLog2.log();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    passport = null;
                }
            }
        }
        return passport;
    }
}
