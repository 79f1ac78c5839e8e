/*
 * Two no-argument callbacks, onBound and onUnbound, for an implementer to supply.
 */
package com.qihoo.obfuscate;

public interface BindListener {
	public void onBound();

	public void onUnbound();
}
