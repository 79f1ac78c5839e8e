/*
 * Adapts the flow's current reply array to a list view, reading the array from the flow on every
 * call. Rows are RepliedListItemView instances, reused when the list hands one back.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.support.cservice.MessageFlow;
import com.garvotor.outsdk.support.cservice.RepliedListItemView;

public final class RepliedListAdapter extends BaseAdapter {

	final MessageFlow flow;
	
	private RepliedListAdapter(final MessageFlow flow) {
		this.flow = flow;
	}

	RepliedListAdapter(final MessageFlow flow, byte unused) {
		this(flow);
	}

	public final int getCount() {
		// Unlike QuestionListAdapter, there is no null check here, so the flow must have set its
		// array before the list asks for rows.
		return MessageFlow.getItems(flow).length;
	}

	public final Object getItem(int position) {
		return MessageFlow.getItems(flow)[position];
	}

	public final long getItemId(int position) {
		return MessageFlow.getItems(flow)[position].hashCode();
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
			((RepliedListItemView) view).bind(MessageFlow.getItems(flow)[position]);
		} else {
			view = new RepliedListItemView(MessageFlow.getActivity(flow))
				.bind(MessageFlow.getItems(flow)[position]);
		}
		return view;
	}

}
