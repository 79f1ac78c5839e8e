package com.qihoo.obfuscate;

import com.garvotor.outsdk.component.CustomTabView;

/**
 * One tab of a CustomTabView: its title, its {normal, pressed} background ids and its page.
 */
public final class TabSpec {
    final CustomTabView tabView;
    public String title;
    /**
     * Two ids: index 0 is normal, index 1 is pressed.
     */
    public int[] colors;
    public CustomerServicePage content;

    public TabSpec(CustomTabView tabView) {
        this.tabView = tabView;
    }
}
