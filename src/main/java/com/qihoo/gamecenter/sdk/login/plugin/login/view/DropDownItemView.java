/*
 * Renders one saved account name as a padded 16 dp text row. The click listener is built on this
 * view, and the static getters expose the account and the ItemListener that the pick is meant for.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.DropDownItemClickListener;

/**
 * One saved account in the login page's drop-down; a click picks it.
 */
public class DropDownItemView extends TextView {

    /** Told which account was picked. */
    public interface ItemListener {
        /**
         * Receives the account string exactly as shown in the row.
         */
        void onItemSelected(String account);
    }

    private final String item;
    private final ItemListener listener;

    public DropDownItemView(Context context, String item, ItemListener listener) {
        super(context);
        this.item = item;
        this.listener = listener;
        setText(item);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        // The 8 dp padding is converted to pixels for the current display and used on all four
        // sides.
        int pad = DisplayUtils.dipToPx(context, 8.0F);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(new DropDownItemClickListener(this));
    }

    public static ItemListener getListener(DropDownItemView view) {
        return view.listener;
    }

    public static String getItem(DropDownItemView view) {
        return view.item;
    }
}
