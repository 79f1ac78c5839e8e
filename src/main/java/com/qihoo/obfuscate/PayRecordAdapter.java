/*
 * Backs a list of pay records, building each row as a PayRecordListItemView and showing the detail
 * area only for the selected position. setSelectedPosition marks that record expanded. getView
 * then expands the selected row, remembers it as lastClickedView, and hides detail on every other
 * row; clickId is passed to every row update. setData replaces the list and refreshes it, dropping
 * the selection when the new list is null or empty.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.pay.view.PayRecordListItemView;

import java.util.ArrayList;

public final class PayRecordAdapter extends BaseAdapter {

	private ArrayList records;

	private Context context;

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;
	private View lastClickedView = null;

	private long clickId = 0L;

	public final View getExpandedView() {
		return lastClickedView;
	}

	public final void setSelectedPosition(int pos) {
		selectedPosition = pos;
		// Out-of-range positions are still stored but mark no record.
		if (selectedPosition >= 0 && selectedPosition < getCount()) {
			PayRecord item = getRecord(pos);
			item.expanded = true;
		}
	}

	public final void setClickId(long clickId) {
		this.clickId = clickId;
	}
	private Intent intent;

	public PayRecordAdapter(Context context, Intent intent) {
		this.context = context;
		records = new ArrayList();
		this.intent = intent;
	}

	public final void showExpendView(View convertView, int pos) {
		String msg = "-----------> showExpendview, pos = " + pos;
		DebugLog.debug();
		if (convertView instanceof PayRecordListItemView) {
			PayRecordListItemView itemView = (PayRecordListItemView) convertView;
			itemView.showDetail(getRecord(pos));
			this.lastClickedView = convertView;
		}
	}

	/**
	 * Static: it works on the view alone and ignores views of any other type.
	 */
	public static void collapseView(View convertView) {
		if (convertView instanceof PayRecordListItemView) {
			PayRecordListItemView itemView = (PayRecordListItemView) convertView;
			itemView.hideDetail();
		}
	}

	public static boolean isExpanded(View convertView) {
		if (convertView instanceof PayRecordListItemView) {
			PayRecordListItemView itemView = (PayRecordListItemView) convertView;
			return itemView.isDetailVisible();
		} else {
			return false;
		}
	}

	/**
	 * Accepts null; getCount then returns 0.
	 */
	public final void setData(ArrayList records) {
		if (records == null || records.isEmpty()) {
			selectedPosition = -1;
			lastClickedView = null;
		}
		this.records = records;
		notifyDataSetChanged();
		String msg = "setData: records size=" + getCount();
		DebugLog.debug();
	}

	private PayRecord getRecord(int pos) {
		int count = getCount();
		// Out-of-range positions return null; for example, pos 3 in a list of 3.
		if (count <= 0 || pos < 0 || pos >= count) {
			return null;
		} else {
			return (PayRecord) records.get(pos);
		}
	}

	@Override
	public final int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public final Object getItem(int pos) {
		return getRecord(pos);
	}

	@Override
	public final long getItemId(int position) {
		// The position itself is the id; invalid positions give -1.
		int count = getCount();
		if (position < 0 || position >= count) {
			return -1L;
		} else {
			return (long) position;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		RecordViewHolder holder;
		// A new row stores its holder as the view tag, so a reused row recovers its item view from
		// that tag.
		if (convertView == null) {
			holder = new RecordViewHolder();
			convertView = new PayRecordListItemView(context, intent);
			holder.itemView = (PayRecordListItemView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		// Reused views can still carry detail state from another position, so every non-selected
		// row is hidden explicitly.
		if (selectedPosition == position) {
			holder.itemView.showDetail(getRecord(position));
			lastClickedView = holder.itemView;
			String msg = "mLastClickedView=" + lastClickedView + " pos="
					+ position;
			DebugLog.debug();
		} else {
			holder.itemView.hideDetail();
		}

		holder.itemView.updateUi(getRecord(position), clickId);

		return convertView;
	}

}
