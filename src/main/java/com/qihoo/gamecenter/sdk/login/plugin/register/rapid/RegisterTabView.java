/*
 * Lays out a label strip 40dp high above a content frame that fills the rest. The frame holds
 * every tab's page stacked, and only the selected page is visible. setTabs must run before
 * selectTab, because it builds one label per item in item order, and selectTab reads the strip's
 * children by that same index.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.TabClickListener;
import com.qihoo.obfuscate.TabItem;

/**
 * Tab strip over a content area. Each tab's label carries its index as tag; selecting a tab shows
 * its controller's view and calls onShow, and calls onHide on the one it replaces.
 */
public class RegisterTabView extends LinearLayout {
    private final LinearLayout strip;
    private final FrameLayout content;
    private TabItem[] tabs = new TabItem[0];
    /**
     * -1 means no tab is shown. It is set back to -1 in setTabs, so the first selection hides
     * nothing.
     */
    private int selected = -1;

    public RegisterTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(-1, DisplayUtils.dipToPx(context, 40.0f)));
        content = new FrameLayout(context);
        addView(content, new LayoutParams(-1, 0, 1.0f));
    }

    public void setTabs(TabItem[] items, int defaultIndex) {
        tabs = items;
        strip.removeAllViews();
        content.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            // The tag is the tab's index, which the click listener uses to tell which tab was
            // tapped.
            label.setTag(Integer.valueOf(i));
            label.setOnClickListener(new TabClickListener(this));
            strip.addView(label, new LayoutParams(0, -1, 1.0f));
            // Each page is hidden before it is added, so only the tab picked by selectTab below
            // becomes visible.
            items[i].controller.getView().setVisibility(GONE);
            content.addView(items[i].controller.getView(), new FrameLayout.LayoutParams(-1, -1));
        }
        selected = -1;
        // Forced so the default tab gets onShow and its colours even when the index matches a
        // stale value.
        selectTab(defaultIndex, true);
    }

    public int getSelectedTab() {
        return selected;
    }

    public TabItem getTab(int index) {
        return tabs[index];
    }

    /** Shows tab index; a tab that is already selected is left alone unless force is set. */
    public void selectTab(int index, boolean force) {
        // Re-tapping the current tab does nothing. With force set, the same tab gets onShow again
        // without an onHide first.
        if (index == selected && !force) {
            return;
        }
        // Hides the old page and calls onHide only when a different tab was shown, so a forced
        // reselect never hides the page it is about to show.
        if (selected >= 0 && selected != index) {
            tabs[selected].controller.getView().setVisibility(GONE);
            tabs[selected].controller.onHide();
        }
        selected = index;
        for (int i = 0; i < tabs.length; i++) {
            TextView label = (TextView) strip.getChildAt(i);
            // labels[1] is used for the selected tab and labels[0] for the rest, so every TabItem
            // needs at least two labels.
            label.setText(tabs[i].labels[i == index ? 1 : 0]);
            label.setTextColor(i == index ? 0xFF32A124 : 0xFF888888);
            label.setBackgroundColor(i == index ? -1 : 0xFFEEEEEE);
        }
        tabs[index].controller.getView().setVisibility(VISIBLE);
        tabs[index].controller.onShow();
    }
}
