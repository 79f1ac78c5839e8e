package com.qihoo.obfuscate;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.pay.view.PayRecordView;

/**
 * A tap on a pay record opens its details (and closes the one open before); a tap on an open one
 * closes it.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    final PayRecordView view;

    public ItemClickListener(PayRecordView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        PayRecordAdapter adapter = PayRecordView.getAdapter(this.view);
        if (position >= adapter.getCount()) {
            return; // the loading footer
        }
        // A tap on the open row only closes it; nothing else opens.
        if (PayRecordAdapter.isExpanded(itemView)) {
            PayRecordAdapter.collapseView(itemView);
            // -1 marks that no row is selected.
            adapter.setSelectedPosition(-1);
            return;
        }
        // Only one record is open at a time.
        if (adapter.getExpandedView() != null) {
            PayRecordAdapter.collapseView(adapter.getExpandedView());
        }
        adapter.setSelectedPosition(position);
        adapter.setClickId(id);
        adapter.showExpendView(itemView, position);
        this.view.ensureVisible(itemView, position);
    }
}
