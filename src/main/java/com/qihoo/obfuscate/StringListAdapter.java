/*
 * Shows a list of strings as single-line text rows; a null list shows no rows. Lookups go through
 * getItemAt, which returns null instead of throwing for a null list or an out-of-range index.
 * Because of this, getItem and getView share the same bounds check.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public StringListAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    public final String getItemAt(int index) {
        if (items == null) {
            return null;
        }
        int size = items.size();
        // With three items, index 3 or -1 gives null, while index 2 returns the third string.
        if (size <= 0 || index < 0 || index >= size) {
            return null;
        }
        return (String) items.get(index);
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public final long getItemId(int index) {
        return (long) index;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A row view is built only when none is passed in for recycling. The text is set on every
        // call, so a reused row shows the string for its new position.
        if (view == null) {
            TextView textView = new TextView(context);
            // Width -1 is MATCH_PARENT, and the height is 43 dp converted to pixels.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1,
                    AppInfo2.dipToPx(context, 43.0f));
            textView.setLayoutParams(layoutParams);
            textView.setSingleLine(true);
            textView.setTextColor(-13421773);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipToFloat(context, 13.7f));
            int dipToPx = AppInfo2.dipToPx(context, 15.0f);
            view = textView;
            textView.setPadding(dipToPx, 0, AppInfo2.dipToPx(context, 15.0f), 0);
            // Long strings are cut in the middle, so both ends stay visible.
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        ((TextView) view).setText(getItemAt(position));
        return view;
    }
}
