package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayRecordView;

/**
 * The records request has ended (with rows or without): the loading views go.
 */
public final class HistoryLoadErrorListener implements PayHistoryListener {

    final PayRecordView view;

    public HistoryLoadErrorListener(PayRecordView view) {
        this.view = view;
    }

    /**
     * This only hides the loading views; the rows and the empty view are HistoryLoadListener's.
     */
    @Override
    public final void onLoaded() {
        this.view.hideLoading();
    }
}
