/*
 * Supplies the contact-type strings of a FeedBackLayout to a spinner, one entry per array element.
 */
package com.qihoo.obfuscate;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotor.outsdk.support.cservice.FeedBackLayout;

public final class FeedbackTypeAdapter extends BaseAdapter {
    final FeedBackLayout layout;

    public FeedbackTypeAdapter(FeedBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public final int getCount() {
        return FeedBackLayout.getContactTypes(layout).length;
    }

    @Override
    public final Object getItem(int position) {
        return FeedBackLayout.getContactTypes(layout)[position];
    }

    @Override
    public final long getItemId(int position) {
        // The id adds the position to the string's hash code in int arithmetic and only then
        // widens the sum to long.
        return FeedBackLayout.getContactTypes(layout)[position].hashCode() + position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int padding = AppInfo2.dipToPx(FeedBackLayout.getActivity(layout), 8.0f);
        TextView tv = new TextView(FeedBackLayout.getActivity(layout));
        tv.setTextColor(-16777216);
        tv.setSingleLine();
        tv.setPadding(padding, padding, padding, padding);
        // The size is first converted by dipToFloat from 12 and is then passed in dip units.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipToFloat(FeedBackLayout.getLayoutContext(layout), 12.0f));
        tv.setText(FeedBackLayout.getContactTypes(layout)[position]);
        return tv;
    }
}
