/*
 * Abstract base for pay-screen widgets: a RelativeLayout that holds a BackgroundDrawableHelper and
 * sets tag to the concrete subclass's simple name. It also offers a static helper that adds up a
 * view's offset inside an ancestor, a dp conversion, and an empty onIndexChanged hook for
 * subclasses to override.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;

public abstract class APayWidget extends RelativeLayout {
	public String tag = APayWidget.class.getSimpleName();
	protected final BackgroundDrawableHelper bgHelper;

	public APayWidget(Context context) {
		super(context);
		bgHelper = BackgroundDrawableHelper.getInstance(context);
		// The name is re-read at run time, so tag holds the subclass's name, not the base class's.
		tag = getClass().getSimpleName();
	}

	/**
	 * Adds the position of child relative to ancestor to offset; resets offset to 0 when the
	 * parent chain ends without reaching a non-view parent.
	 */
	public static final void offsetToAncestor(View child, View ancestor, int[] offset) {
		// The offset array is added to, not overwritten, so callers should start it at {0, 0}
		// unless they mean to accumulate.
		ViewParent parent = child.getParent();
		offset[0] += child.getLeft();
		offset[1] += child.getTop();
		// Each step up adds that parent's position minus its scroll. The walk stops at the
		// ancestor, whose own position is never added. For example, a child at left 10 inside a
		// parent at left 20 scrolled by 5 adds 10 + 15 = 25.
		while (parent instanceof View && parent != ancestor) {
			View vp = (View) parent;
			offset[0] += vp.getLeft() - vp.getScrollX();
			offset[1] += vp.getTop() - vp.getScrollY();
			parent = vp.getParent();
		}
		if (parent == null) {
			offset[0] = 0;
			offset[1] = 0;
		}
	}

	protected final float dp(float px) {
		return AppInfo2.dpToPx(getContext(), px);
	}

	public void onIndexChanged(int index) {
	}
}
