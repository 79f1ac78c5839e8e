package com.qihoo.obfuscate;

import android.content.Context;

import com.garvotor.outsdk.pay.view.PayHeaderView;

import org.json.JSONObject;

/**
 * The unread customer-service replies (content.reply_num, as ServiceIndicatorCallback reads it)
 * shown on the header; then the request may run again.
 */
public final class PayHeaderPopupCallback extends ReplyCallback {

    final PayHeaderView header;

    public PayHeaderPopupCallback(PayHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onResult(String result, Context context) {
        JSONObject json = JsonUtils.parseJson(result);
        // Only an error_code of 0 with content updates the title. Any other reply leaves the title
        // as it was.
        if (json != null && json.optInt("error_code", -1) == 0 && json.optJSONObject("content") != null) {
            int replies = json.optJSONObject("content").optInt("reply_num");
            // Zero replies clear the badge text. Three replies show "3".
            this.header.updateTitle(replies > 0 ? String.valueOf(replies) : "");
        }
        // This is cleared on every reply, failed or not, so the request can run again.
        PayHeaderView.clearPopupWindow(this.header);
    }
}
