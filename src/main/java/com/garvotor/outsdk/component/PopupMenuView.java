/*
 * Builds a hidden, dimmed overlay that fills the screen and holds a 180dp dark menu pinned to the
 * top right, with one 42dp row per name. show places the menu just under the anchor and makes the
 * overlay visible. onClick handles both the rows and the overlay: it closes first, then, only for
 * a row, counts a stat and passes the row's name to the item listener. Every close also calls the
 * close listener if one is set.
 */
package com.garvotor.outsdk.component;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.CenterCloseable;
import com.qihoo.obfuscate.MenuItemCallback;
import com.qihoo.obfuscate.PayChannelCode;
import com.qihoo.obfuscate.StatCollector;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;

/**
 * The account menu that the pay header's menu icon opens: an overlay over the whole screen with
 * the account entries under the icon. Picking one reports its name ("recharge", "bank", "phone",
 * "record", "service"); a tap beside the menu closes it.
 */
public class PopupMenuView extends FrameLayout implements View.OnClickListener {

    /**
     * Parallel to LABELS: entry i is the tag of row i and LABELS[i] is its text, so both arrays
     * need the same length and order.
     */
    private static final String[] ITEMS = {"recharge", "bank", "phone", "record", "service"};
    private static final UiStringKey[] LABELS = {UiStringKey.account_recharge, UiStringKey.manage_bind_bank_card,
            UiStringKey.manage_bind_phone_num, UiStringKey.account_recharge_record, UiStringKey.customer_service_mail};

    private final Activity activity;
    private final LinearLayout menu;
    private MenuItemCallback itemListener;
    private CenterCloseable closeListener;

    public PopupMenuView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        setVisibility(GONE);
        setBackgroundColor(0x66000000);
        // A tap on the overlay reaches onClick with no String tag, so it only closes the menu.
        setOnClickListener(this);
        menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFF3A3A3A);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = new TextView(activity);
            item.setTag(ITEMS[i]);
            item.setText(StringResolver.resolve(LABELS[i]));
            item.setTextColor(-1);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.dipTextSize(activity, 14));
            item.setGravity(Gravity.CENTER_VERTICAL);
            int padding = AppInfo2.dip2px(activity, 12);
            item.setPadding(padding, 0, padding, 0);
            item.setOnClickListener(this);
            menu.addView(item, new LinearLayout.LayoutParams(-1, AppInfo2.dip2px(activity, 42)));
        }
        LayoutParams params = new LayoutParams(AppInfo2.dip2px(activity, 180), -2, Gravity.RIGHT | Gravity.TOP);
        addView(menu, params);
    }

    public void setOnItemClickListener(MenuItemCallback listener) {
        this.itemListener = listener;
    }

    public void setOnCloseListener(CenterCloseable listener) {
        this.closeListener = listener;
    }

    /** Opens the menu just under the anchor (the header's menu icon). */
    public void show(View anchor) {
        int[] at = new int[2];
        int[] own = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(own);
        ((LayoutParams) menu.getLayoutParams()).topMargin = at[1] - own[1] + anchor.getHeight();
        menu.requestLayout();
        setVisibility(VISIBLE);
        // The overlay is brought to the front so it draws above its siblings.
        bringToFront();
    }

    private void close() {
        setVisibility(GONE);
        if (closeListener != null) {
            closeListener.onCloseRequest();
        }
    }

    @Override
    public void onClick(View view) {
        // The menu is closed before the item is reported, so the listener already sees it hidden.
        close();
        Object name = view.getTag();
        if (name instanceof String) {
            // Each row pick is counted once, with the value "1", under the record type code for
            // its name.
            StatCollector.getInstance(activity).countState(PayChannelCode.getRecordTypeCode((String) name), "1");
            if (itemListener != null) {
                itemListener.onMenuItemSelected((String) name);
            }
        }
    }
}
