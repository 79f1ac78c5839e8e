/*
 * Handles the reply to a feedback submission for a CServiceMainLayout, after first dismissing its
 * progress indicator. The reply's "content" field holds a nested JSON string; if that string is
 * empty, the outer "error_msg" is shown as a toast. Otherwise a nested "error_code" of 0 reports
 * success or failure to the feedback layout according to "is_ok". A nonzero code shows the nested
 * "error" text as a toast when that text is non-empty.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.garvotor.outsdk.support.cservice.CServiceMainLayout;

import org.json.JSONObject;

public final class FeedbackCallback extends ReplyCallback {
    final CServiceMainLayout mainLayout;

    private FeedbackCallback(CServiceMainLayout layout) {
        mainLayout = layout;
    }

    public FeedbackCallback(CServiceMainLayout layout, byte b) {
        this(layout);
    }

    @Override
    public final void onResult(String result, Context context) {
        StringBuilder append = new StringBuilder("OnFeedbackCallBack ----------------> result = ");
        String sb = append.append(result).toString();
        DebugLog.logInfo();
        this.mainLayout.dismissProgress();
        // A null reply stops after the progress indicator is dismissed, with no toast and no
        // failure report.
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                String content = jObj.getString("content");
                if (TextUtils.isEmpty(content.toString())) {
                    String errorMsg = jObj.getString("error_msg");
                    ToastUtils.showToast(CServiceMainLayout.contextOf(this.mainLayout), errorMsg, 0);
                    return;
                }
                JSONObject contentJson = new JSONObject(content);
                String error_code = contentJson.optString("error");
                int errno = contentJson.optInt("error_code");
                if (errno == 0) {
                    String isOk = contentJson.optString("is_ok");
                    // Only an "is_ok" of exactly "1" counts as submitted; every other value is a failure.
                    if (isOk.equals("1")) {
                        CServiceMainLayout.getFeedBackLayout(this.mainLayout).onSubmitSuccess();
                        return;
                    }
                    CServiceMainLayout.getFeedBackLayout(this.mainLayout).onSubmitFailure();
                } else if (!TextUtils.isEmpty(error_code)) {
                    ToastUtils.showToast(CServiceMainLayout.viewContextOf(this.mainLayout), error_code, 0);
                }
            } catch (Exception e) {
                CServiceMainLayout.getFeedBackLayout(this.mainLayout).onSubmitFailure();
                String message = e.getMessage();
                DebugLog.logError();
            }
        }
    }
}
