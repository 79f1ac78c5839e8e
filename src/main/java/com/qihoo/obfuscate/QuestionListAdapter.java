/*
 * Adapts the layout's current QuestionItem array to a list view. The array is read from the layout
 * on every call, so a new array set by QuestionLoadTask followed by notifyDataSetChanged is picked
 * up. Rows are QuestionListItemView instances, reused when the list passes one back.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;
import com.garvotor.outsdk.support.cservice.QuestionListItemView;

/**
 * 意见反馈组件列表适配器
 */
public final class QuestionListAdapter extends BaseAdapter {
	
	final MyQuestionsLayout layout;
	
	private QuestionListAdapter(final MyQuestionsLayout layout) {
		this.layout = layout;
	}

	/**
	 * The byte argument is ignored; it gives the package a constructor to call while the
	 * one-argument constructor stays private.
	 */
	QuestionListAdapter(final MyQuestionsLayout layout, byte unused) {
		this(layout);
	}

	public final int getCount() {
		// A null array counts as zero rows, consistent with isEmpty.
		return MyQuestionsLayout.getItems(layout) != null ? MyQuestionsLayout.getItems(layout).length : 0;
	}

	public final Object getItem(int position) {
		return MyQuestionsLayout.getItems(layout)[position];
	}

	public final long getItemId(int position) {
		// Ids come from hashCode, which QuestionItem does not override, so they follow object
		// identity.
		return MyQuestionsLayout.getItems(layout)[position].hashCode();
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
			((QuestionListItemView) view).bind(MyQuestionsLayout.getItems(layout)[position]);
		} else {
			view = new QuestionListItemView(
					MyQuestionsLayout.getActivity(layout)).bind(MyQuestionsLayout
							.getItems(layout)[position]);
		}
		return view;
	}
	
	@Override
	public boolean isEmpty() {
		return MyQuestionsLayout.getItems(layout) == null
				|| MyQuestionsLayout.getItems(layout).length == 0;
	}

}
