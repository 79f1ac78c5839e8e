/*
 * Loads replies for a MessageFlow on a background thread and then rebuilds the list on the UI
 * thread. Results go into the flow's BoundedDeque cache: a load-more batch goes in at the front
 * and trims from the back, while a fresh load goes in at the back and trims from the front.
 * onPostExecute copies a snapshot of the cache into the flow's item array and either creates the
 * adapter or notifies it. It scrolls to the end on a fresh load, clears the flow's task reference
 * and finally calls the callback.
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;

import com.garvotor.outsdk.support.cservice.MessageFlow;

import java.util.List;

public final class MessageLoadTask extends AsyncTask {
    final SendCallback callback;
    final int count;
    final MessageFlow flow;
    final boolean loadMore;
    final int startIndex;

    public MessageLoadTask(MessageFlow messageFlow, int start, int length, boolean more, SendCallback cb) {
        flow = messageFlow;
        startIndex = start;
        count = length;
        loadMore = more;
        callback = cb;
    }

    @Override
    protected final Object doInBackground(Object[] objs) {
        List list = MessageFlow.loadReplies(flow, startIndex, count, loadMore ? 1 : 0, !loadMore);
        if (loadMore) {
            MessageFlow.getCache(flow).prependItems(list);
        } else {
            MessageFlow.getCache(flow).appendItems(list);
        }
        return MessageFlow.getCache(flow).items.toArray();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Object[] objs = (Object[]) result;
        StringBuilder append = new StringBuilder("Legnth: ");
        String sb = append.append(objs.length).toString();
        DebugLog.logInfo();
        MessageFlow.setItems(flow, new QuestionItem[objs.length]);
        for (int i = 0; i < objs.length; i += 1) {
            // Every cached item must be a QuestionItem, or this cast throws.
            MessageFlow.getItems(flow)[i] = (QuestionItem) objs[i];
        }
        if (MessageFlow.getAdapter(flow) == null) {
            MessageFlow.setAdapter(flow, new RepliedListAdapter(flow, (byte) 0));
            MessageFlow.getListView(flow).setAdapter(MessageFlow.getAdapter(flow));
        } else {
            MessageFlow.getAdapter(flow).notifyDataSetChanged();
        }
        if (!loadMore) {
            MessageFlow.getListView(flow).post(new ScrollToBottomRunnable(this));
        }
        MessageFlow.getListView(flow).setLoadState(loadMore);
        MessageFlow.clearLoadTask(flow);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
