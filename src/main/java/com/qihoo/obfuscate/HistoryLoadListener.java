package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;

import com.garvotor.outsdk.pay.view.PayRecordView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of pay records (history_list_v2: content.records[], content.total) appended to the list;
 * a short page ends the paging, no record at all shows the empty view.
 */
public final class HistoryLoadListener extends ReplyCallback {

    final PayRecordView view;

    public HistoryLoadListener(PayRecordView view) {
        this.view = view;
    }

    @Override
    public final void onResult(String result, Context context) {
        // the HTTP layer hands the server's reply on as the content of its own envelope
        JSONObject envelope = JsonUtils.parseJson(result);
        JSONObject json = envelope == null ? null : envelope.optJSONObject("content");
        // An error_code other than 0, or none at all (read as -1), counts as a failed load.
        JSONObject content = json == null || json.optInt("error_code", -1) != 0 ? null : json.optJSONObject("content");
        JSONArray rows = content == null ? null : content.optJSONArray("records");
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                PayRecord record = new PayRecord();
                record.orderId = row.optString("order_id");
                record.statusCode = row.optInt("status", -1);
                record.time = row.optLong("time");
                record.amountCents = row.optLong("amount");
                record.amountText = record.amountYuan() + StringResolver.resolve(UiStringKey.yuan);
                record.funName = row.optString("pay_type");
                record.note = row.optString("note");
                // Rows are appended to the view's list, so earlier pages stay.
                PayRecordView.getRecords(view).add(record);
            }
            // 15 is the page size. For example, with total 40, paging ends after pages of 15, 15
            // and 10, by either test.
            PayRecordView.setEndReached(view, rows.length() < 15
                    || PayRecordView.getRecords(view).size() >= content.optInt("total"));
        } else {
            // nothing to page on after a failed load
            PayRecordView.setEndReached(view, true);
        }
        PayRecordView.getAdapter(view).setData(PayRecordView.getRecords(view));
        // Empty is judged on all the rows loaded so far, so a failed later page keeps the list
        // shown.
        boolean empty = PayRecordView.getRecords(view).isEmpty();
        PayRecordView.getEmptyView(view).setVisibility(empty ? View.VISIBLE : View.GONE);
        PayRecordView.getListView(view).setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
