/*
 * Per-attempt flags shared by AppStoreServiceConnection and BindTimeoutTask: connected silences
 * the timeout, and timedOut makes a late connection be ignored.
 */
package com.qihoo.obfuscate;

/**
 * bind的状态
 */
final class BindState {
	final BindAppStoreService owner;
	public boolean timedOut;
	public boolean connected;

	private BindState(BindAppStoreService bindAppStoreService) {
		this.owner = bindAppStoreService;
		this.timedOut = false;
		this.connected = false;
	}

	BindState(BindAppStoreService bindAppStoreService, byte dummy) {
		this(bindAppStoreService);
	}

}
