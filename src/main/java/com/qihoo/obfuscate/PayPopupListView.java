package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The drop-down list of a card selector (PayPopupCreditInfo): a PopupWindow holding a ListView,
 * which the selector fills and wires.
 */
public final class PayPopupListView {

    public int displayMode;
    public ListView listView;
    public final Context context;
    public final PopupWindow popupWindow;
    public PayPopupAdapter adapter;

    public PayPopupListView(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        // Focusable so the list takes key events and back closes it; with outside touch on, a tap
        // beyond the list dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a non-null background to handle outside touches and back on older
        // Android versions; here it is plain white.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    /** Shows the list below anchor, width by height. */
    public void show(View anchor, int width, int height) {
        // Size is set on each show, so one popup can open at different sizes.
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
