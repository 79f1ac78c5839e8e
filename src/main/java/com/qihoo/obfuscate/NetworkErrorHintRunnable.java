/*
 * Turns the layout's empty view into a network-error hint and enables it, matching the
 * tap-to-refresh wording; NoReplyHintRunnable disables the same view.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;

public final class NetworkErrorHintRunnable implements Runnable {
	
	final MyQuestionsLayout layout;

	public NetworkErrorHintRunnable(final MyQuestionsLayout layout) {
		this.layout = layout;
	}

	public final void run() {
		MyQuestionsLayout.getEmptyView(layout)
			.setText("网络异常，请重试！点击刷新~");
		MyQuestionsLayout.getEmptyView(layout).setEnabled(true);
	}
	
}
