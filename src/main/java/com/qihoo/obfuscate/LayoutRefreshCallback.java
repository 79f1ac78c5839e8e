/*
 * Load-finished callback that hides the progress indicator of a MyQuestionsLayout once its
 * question list load completes.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;

public final class LayoutRefreshCallback implements LoadCallback {
	
	final MyQuestionsLayout layout;
	
	public LayoutRefreshCallback(final MyQuestionsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onFinished() {
		MyQuestionsLayout.hideProgress(layout);
	}
	
}
