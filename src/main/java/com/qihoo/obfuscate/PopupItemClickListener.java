package com.qihoo.obfuscate;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** A row of the card drop-down was chosen: the list closes and the selector takes the choice. */
public final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final PayPopupListView popup;
    final PayPopupCreditInfo info;

    public PopupItemClickListener(PayPopupListView popup, PayPopupCreditInfo info) {
        this.popup = popup;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list closes first, so the selector handles the choice with the drop-down already
        // gone.
        popup.dismiss();
        info.onItemClick(parent, view, position, id);
    }
}
