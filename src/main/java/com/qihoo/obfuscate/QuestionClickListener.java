/*
 * On click, shows the layout's progress indicator and reloads the latest questions;
 * QuestionRefreshCallback hides the indicator once that load finishes.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;

/**
 * 意见反馈列表点击监听器，点击后显示进度并重新加载列表
 */
public final class QuestionClickListener implements View.OnClickListener {
	
	final MyQuestionsLayout layout;
	
	public QuestionClickListener(final MyQuestionsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		MyQuestionsLayout.showProgress(layout);
		MyQuestionsLayout.loadLatest(layout, new QuestionRefreshCallback(this));
	}
	
}
