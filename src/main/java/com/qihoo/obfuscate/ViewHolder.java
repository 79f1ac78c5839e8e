/*
 * Holds one list row's views and position, and whether its content is expanded.
 */
package com.qihoo.obfuscate;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder {
    public LinearLayout container;
    public boolean expanded;
    public int position;
    public TextView titleView;
    public TextView contentView;
}
