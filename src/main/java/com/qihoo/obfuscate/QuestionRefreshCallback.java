/*
 * Callback created by QuestionClickListener: hides the progress indicator of that listener's
 * layout when the reload finishes.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;

final class QuestionRefreshCallback implements LoadCallback {
	
	final QuestionClickListener listener;
	
	QuestionRefreshCallback(final QuestionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onFinished() {
		MyQuestionsLayout.hideProgress(listener.layout);
	}
	
}
