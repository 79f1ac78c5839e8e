/*
 * Builds a vertical layout with a padded horizontal bar of equal-width text tabs on top and a
 * frame that fills the rest of the height. setTabs makes one button per TabSpec, tags it with its
 * index and selects the start tab. A click goes through onClick to select, which calls onHide on
 * the old page, recolors every button, swaps the frame's only child for the new page's view and
 * calls onShow. The current index is the state that links these steps.
 */
package com.garvotor.outsdk.component;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.TabSpec;

/**
 * A row of tabs above a frame showing the current tab's page. Switching tabs hides the old page
 * and shows the new one.
 */
public class CustomTabView extends LinearLayout implements View.OnClickListener {
    private LinearLayout tabBar;
    private FrameLayout contentFrame;
    private TabSpec[] tabs;
    private TextView[] tabButtons;
    /**
     * -1 means no tab is selected yet, so the first select has no page to hide.
     */
    private int current = -1;

    public CustomTabView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        BackgroundDrawableHelper.getInstance(activity);
        tabBar = new LinearLayout(activity);
        tabBar.setOrientation(HORIZONTAL);
        int padding = AppInfo2.dip2px(activity, 8);
        tabBar.setPadding(padding, padding, padding, padding);
        addView(tabBar, new LayoutParams(-1, -2));
        contentFrame = new FrameLayout(activity);
        addView(contentFrame, new LayoutParams(-1, 0, 1.0f));
    }

    public void setTabs(TabSpec[] specs, int defaultIndex) {
        tabs = specs;
        tabButtons = new TextView[specs.length];
        tabBar.removeAllViews();
        for (int i = 0; i < specs.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(specs[i].title);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.BLACK);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 14.7f));
            // This index is read back in onClick to pick the tab.
            button.setTag(Integer.valueOf(i));
            button.setOnClickListener(this);
            tabButtons[i] = button;
            tabBar.addView(button, new LayoutParams(0, AppInfo2.dip2px(getContext(), 36), 1.0f));
        }
        // An out-of-range start index falls back to the first tab: with three specs, a default of
        // 5 or -1 selects 0.
        select(defaultIndex >= 0 && defaultIndex < specs.length ? defaultIndex : 0);
    }

    public TabSpec getCurrentTab() {
        // This is valid only after setTabs has selected a tab, because before that current is -1.
        return tabs[current];
    }

    @Override
    public void onClick(View v) {
        select(((Integer) v.getTag()).intValue());
    }

    private void select(int index) {
        // Clicking the tab already shown changes nothing, so its page is not hidden and shown
        // again.
        if (index == current) {
            return;
        }
        if (current >= 0) {
            tabs[current].content.onHide();
        }
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab shows its pressed background.
            int id = i == index ? tabs[i].colors[1] : tabs[i].colors[0];
            BackgroundDrawableHelper.setBackgroundRes(tabButtons[i], id);
        }
        contentFrame.removeAllViews();
        contentFrame.addView(tabs[index].content.getView(), new FrameLayout.LayoutParams(-1, -1));
        tabs[index].content.onShow();
    }
}
