/*
 * Callback for a numbered view event, with its view and optional extra arguments.
 */
package com.qihoo.obfuscate;

import android.view.View;

public interface ViewActionCallback
{

    public abstract void onAction(int i, View view, Object... args);
}
