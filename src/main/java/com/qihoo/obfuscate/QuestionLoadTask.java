/*
 * Loads one page of questions in the background and merges it into the layout's cache. On the UI
 * thread it copies the whole cache into the layout's item array, creates or notifies the adapter,
 * clears the layout's task reference and runs the optional callback. A refresh puts the fetched
 * page in front of the cache; otherwise the page is appended.
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;

import java.util.List;

/**
 * 意见反馈组件列表加载异步任务
 */
public final class QuestionLoadTask extends AsyncTask {

	final MyQuestionsLayout layout;
	
	final int page;
	
	final boolean refresh;
	
	final boolean forceLoad;

	final LoadCallback callback;

	public QuestionLoadTask(final MyQuestionsLayout layout,
			final int page, final boolean refresh,
			final boolean forceLoad,
			final LoadCallback callback) {
		this.layout = layout;
		this.page = page;
		this.refresh = refresh;
		this.forceLoad = forceLoad;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		final List list = MyQuestionsLayout.loadThreads(layout, page,
				refresh ? 0 : 1, refresh, forceLoad);
		if (refresh) {
			// The cache is cleared only when the refresh returned items, so a failed or empty
			// refresh keeps the entries already shown.
			if (list != null && !list.isEmpty()) {
				MyQuestionsLayout.getCache(layout).items.clear();
			}
			MyQuestionsLayout.getCache(layout).prependItems(list);
		} else {
			MyQuestionsLayout.getCache(layout).appendItems(list);
		}
		// The whole cache is returned, not just the new page, so the item array mirrors the cache
		// after every load.
		return MyQuestionsLayout.getCache(layout).items.toArray();
	}
	
	@Override
	protected void onPostExecute(final Object result) {
		final Object[] source = (Object[]) result;
		MyQuestionsLayout.setItems(layout, new QuestionItem[source.length]);
		for (int i = 0; i < source.length; ++i) {
			MyQuestionsLayout.getItems(layout)[i] = (QuestionItem) source[i];
		}
		if (MyQuestionsLayout.getAdapter(layout) == null) {
			final QuestionListAdapter adapter = new QuestionListAdapter(layout, (byte) 0);
			MyQuestionsLayout.setAdapter(layout, adapter);
			MyQuestionsLayout.getListView(layout).setAdapter(MyQuestionsLayout.getAdapter(layout));
		} else {
			MyQuestionsLayout.getAdapter(layout).notifyDataSetChanged();
		}
		MyQuestionsLayout.getListView(layout).setLoadState(!refresh);
		MyQuestionsLayout.clearLoadTask(layout);
		
		if (callback != null) {
			callback.onFinished();
		}
	}
	
}
