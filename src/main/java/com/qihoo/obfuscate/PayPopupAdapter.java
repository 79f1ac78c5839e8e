/*
 * Supplies the rows of a card selector's drop-down, reading the selector's visible entries on
 * every call, so count, items and views follow that list as it changes.
 */
package com.qihoo.obfuscate;

import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.pay.component.PayImgTextView;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

import java.util.List;

/** The rows of a card selector's drop-down: the entries it offers (an icon and an HTML label). */
public final class PayPopupAdapter extends BaseAdapter {

    final PayPopupCreditInfo info;

    public PayPopupAdapter(PayPopupCreditInfo info, byte unused) {
        this.info = info;
    }

    private List<Pair<Integer, String>> items() {
        return PayPopupCreditInfo.getVisibleItems(info);
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    /**
     * The position serves as the id, so an entry's id shifts when the visible list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a PayImgTextView; any other view gets
        // a new row.
        PayImgTextView row = convertView instanceof PayImgTextView ? (PayImgTextView) convertView
                : new PayImgTextView(info.getContext());
        // The icon is a 16 dp square and the padding is 10 dp on each side, both converted to
        // pixels for this screen.
        int size = AppInfo2.dpToPx(info.getContext(), 16.0F);
        int padding = AppInfo2.dpToPx(info.getContext(), 10.0F);
        Pair<Integer, String> item = items().get(position);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(0xff000000);
        row.setImageDrawable(PayPopupCreditInfo.getStyleHelper(info).getDrawable2(item.first), size, size);
        // The label is parsed as HTML, so its markup is rendered rather than shown as text.
        row.setText(Html.fromHtml(item.second));
        return row;
    }
}
