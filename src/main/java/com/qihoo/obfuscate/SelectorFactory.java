package com.qihoo.obfuscate;

import android.view.View;

/**
 * Makes and styles the items of a PaySelectorGrid (amount choices, bank list).
 */
public interface SelectorFactory {

    /** The view of one item; never null. */
    View createSelectorView(View itemView, String item, int position);

    boolean onItemSelected(View itemView, String item, int position);

    boolean onItemUnselected(View itemView);
}
