/*
 * Shows the no-questions-yet hint in the layout's empty view and disables it, so the view ignores
 * taps, unlike the network-error hint.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;

public final class NoReplyHintRunnable implements Runnable {
	
	final MyQuestionsLayout layout;

	public NoReplyHintRunnable(final MyQuestionsLayout layout) {
		this.layout = layout;
	}

	public final void run() {
		MyQuestionsLayout.getEmptyView(layout).setText("您还没有提过意见，如有问题Nova游戏客服随时为您服务~");
		MyQuestionsLayout.getEmptyView(layout).setEnabled(false);
	}
	
}
