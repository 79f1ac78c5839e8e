/*
 * Per-row cache of the item view, stored as a view tag by the adapter.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayRecordListItemView;

final class RecordViewHolder {
	PayRecordListItemView itemView;

	RecordViewHolder() {
	}
}
