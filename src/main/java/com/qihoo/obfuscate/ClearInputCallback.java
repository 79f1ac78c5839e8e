/*
 * Runs after a message is sent and its thread is reloaded: it closes the panel and empties the
 * input box of the task's flow.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.support.cservice.MessageFlow;

final class ClearInputCallback implements SendCallback {
	
	final MessageSendTask task;
	
	ClearInputCallback(final MessageSendTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess() {
		MessageFlow.dismissPanel();
		MessageFlow.getInputBox(task.flow).setText("");
	}
	
}
