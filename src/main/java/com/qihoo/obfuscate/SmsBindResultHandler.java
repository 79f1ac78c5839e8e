/*
 * Handles the result map of an SMS phone bind for a BindPhoneContentView. The "result" entry is
 * parsed as JSON, and when its "errno" is 0 the view is refreshed and a stat is counted.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.accountsetting.view.BindPhoneContentView;

import java.util.Map;

import org.json.JSONObject;

public final class SmsBindResultHandler implements BindResultListener {
    final BindPhoneContentView bindPhoneView;

    public SmsBindResultHandler(BindPhoneContentView v) {
        bindPhoneView = v;
    }

    @Override
    public final void onResult(Map result) {
        if (result != null) {
            String json = (String) result.get("result");
            JSONObject jsonObject = JsonUtils.parseJson(json);
            StringBuilder append = new StringBuilder("onSmsBindPhoneNumberResult --> result = ");
            String sb = append.append(jsonObject).toString();
            DebugLog.logInfo();
            if (jsonObject != null) {
                // A missing errno defaults to -1, so it counts as a failure like any other nonzero
                // value.
                int errno = jsonObject.optInt("errno", -1);
                if (errno == 0) {
                    BindPhoneContentView.refreshContent(bindPhoneView);
                    String mobile_type = (String) result.get("bind_type");
                    // Only a bind type of exactly "0" maps to "62"; any other value, null
                    // included, maps to "64".
                    String bindType = "0".equals(mobile_type) ? "62" : "64";
                    StatCollector instance = StatCollector
                            .getInstance(BindPhoneContentView.getActivity(bindPhoneView));
                    instance.countState(bindType, "1");
                }
            }
        }
    }
}
