/*
 * Lays out string items as a grid of equal cells: a vertical root of horizontal rows, with this
 * view's background colour showing through the cell margins as separator lines. Callers set a
 * SelectorFactory, may set columns, separators and padding, then call bindData2, which copies the
 * items and runs layoutItems; selectItem throws until that has happened. layoutItems asks the
 * factory for each cell, passing the view that held that position in the previous bind, and tags
 * every cell with a Pair of item text and index. Clicks go through onClick, which keeps at most
 * one selected view and reports unselect and select to the factory.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.SelectorFactory;

public final class PaySelectorGrid extends LinearLayout implements View.OnClickListener {

    /**
     * Clamped to 1 through 10 by setColumns; read only when layoutItems runs.
     */
    private int columns;
    private SelectorFactory selectorFactory;
    private View[] itemViews;
    private View selectedView;
    private int separatorSize;
    private int separatorColor;
    private String[] items;
    private boolean separatorBorderEnabled;
    /**
     * Maps each position to the view it held in the previous bind, so the factory can reuse it.
     */
    private SparseArray viewCache;
    private int itemPadding;

    public PaySelectorGrid(Context context) {
        super(context, null);
        separatorSize = 1;
        separatorColor = Color.LTGRAY;
        columns = 4;
        separatorBorderEnabled = true;
        itemPadding = AppInfo2.dipToPx(context, 9F);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Fill code 65281 gives match/match, 65282 match/wrap, 65283 wrap/match and any other code
     * wrap/wrap. Negative weights become 0, and the margin goes only on the right and bottom.
     */
    private static LinearLayout.LayoutParams createLayoutParams(float weight, int fill, int margin) {
        LinearLayout.LayoutParams layoutparams;
        switch (fill) {
            case 65281: {
                layoutparams = new LinearLayout.LayoutParams(-1, -1);
                break;
            }

            case 65282: {
                layoutparams = new LinearLayout.LayoutParams(-1, -2);
                break;
            }

            case 65283: {
                layoutparams = new LinearLayout.LayoutParams(-2, -1);
                break;
            }

            default: {
                layoutparams = new LinearLayout.LayoutParams(-2, -2);
                break;
            }
        }
        layoutparams.weight = Math.max(0.0F, weight);
        layoutparams.rightMargin = margin;
        layoutparams.bottomMargin = margin;
        return layoutparams;
    }

    private void layoutItems(String[] indexes) {
        int i;
        int j;
        LinearLayout rootview;
        LinearLayout rowLayout;
        final int columnWidth;
        if (separatorBorderEnabled) {
            // Top and left padding plus each cell's right and bottom margins let the background
            // show as a full border around the grid.
            setPadding(separatorSize, separatorSize, 0, 0);
        }
        setBackgroundColor(separatorColor);
        // Is 0 if the grid has not been measured yet; the equal weights then share the row width.
        columnWidth = getMeasuredWidth() / columns;
        rootview = createRow(LinearLayout.VERTICAL);
        // Ceiling division: 10 items over 4 columns give 2 rows plus 1 for the remainder, so 3
        // rows and 12 cells, the last 2 being fillers.
        j = indexes.length / columns;
        if (indexes.length % columns != 0) {
            j++;
        }
       
        if (viewCache == null) {
            viewCache = new SparseArray();
        } else {
            viewCache.clear();
        }
       
        // Detach the previous item views so the factory can reuse them
        if (itemViews != null && itemViews.length > 0) {
            // The selection is dropped first because its view may be detached and handed back to
            // the factory.
            clearSelection();
            for (i = 0; i < itemViews.length; i++) {
                View itemView = itemViews[i];
                ViewParent parent = itemView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(itemView);
                }
                viewCache.append(i, itemView);
            }
        }
        itemViews = new View[indexes.length];
        rowLayout = null;
        for (i = 0; i < columns * j; i++) {
            LinearLayout.LayoutParams childParams = createLayoutParams(1.0F / (float) columns, 65283, separatorSize);
            childParams.width = columnWidth;
            // Without the border, cells in the last column lose the right margin and cells in the
            // last row the bottom margin, so lines only appear between cells.
            if (!separatorBorderEnabled) {
                if ((i + 1) % columns == 0)
                    childParams.rightMargin = 0;
                // True only in the last row: with 12 cells and 4 columns, i = 8 gives 12 - 8 = 4,
                // which is not more than 4.
                if (columns * j - i <= columns)
                    childParams.bottomMargin = 0;
            }
            if (i % columns == 0) {
                rowLayout = createRow(LinearLayout.HORIZONTAL);
                rootview.addView(rowLayout, createLayoutParams(0.0F, 65282, 0));
            }
           
            if (i < indexes.length) {
                View item = (View) viewCache.get(i);
                View view = selectorFactory.createSelectorView(item, indexes[i], i);
                if (view == null) {
                    throw new IllegalArgumentException("@SelectorGridLayout: selector view can't be null, ISelectorFactory must return non-null view.");
                }
                ViewGroup.LayoutParams viewGroupLp = view.getLayoutParams();
                // Keeps the height the factory gave the view; the width still comes from
                // columnWidth.
                if (viewGroupLp != null) {
                    childParams.height = viewGroupLp.height;
                }
                view.setPadding(0, itemPadding, 0, itemPadding);
                view.setLayoutParams(childParams);
                view.setOnClickListener(this);
                // onClick and clearSelection read this tag back to report the item's text and
                // index.
                view.setTag(new Pair(indexes[i], Integer.valueOf(i)));
                itemViews[i] = view;
                rowLayout.addView(view);
            } else {
                // Filler cell for the empty slots of the last row
                TextView textview = new TextView(getContext());
                textview.setText("");
                textview.setPadding(0, itemPadding, 0, itemPadding);
                // A transparent separator colour makes fillers transparent too; any other colour
                // gives them a fixed light grey.
                if (separatorColor == 0x00000000) {
                    textview.setBackgroundColor(0x00000000);
                } else {
                    textview.setBackgroundColor(Color.parseColor("#efefef"));
                }
                textview.setLayoutParams(childParams);
                rowLayout.addView(textview);
            }
        }
        // The old rows are removed only after the new tree is built.
        removeAllViews();
        addView(rootview, 0, createLayoutParams(0.0F, 65282, 0));
        SelectorFactory factory = selectorFactory;
    }

    private LinearLayout createRow(int orientation) {
        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setOrientation(orientation);
        return linearlayout;
    }

    /**
     * Out-of-range indexes are clamped, so -3 selects the first item and a too-large index the
     * last, then the click path runs.
     */
    public final PaySelectorGrid selectItem(int i) {
        if (itemViews == null) {
            throw new IllegalArgumentException("@SelectorGridLayout: bindData(...) wasn't called, please exeucte it be first!");
        }
 
        if (i < 0) {
            i = 0;
        } else if (i >= itemViews.length) {
            i = itemViews.length - 1;
        }
      
        onClick(itemViews[i]);
        return this;
    }

    public final PaySelectorGrid setSelectorFactory(SelectorFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("@SelectorGridLayout: your must give a selector factory.");
        }
        selectorFactory = factory;
        return this;
    }

    public final PaySelectorGrid bindData2(String[] indexes) {
        if (selectorFactory == null) {
            throw new IllegalArgumentException("@SelectorGridLayout: your must give a selector factory.");
        }
        if (indexes == null || indexes.length <= 0) {
            throw new IllegalArgumentException("@SelectorGridLayout: selectable item's count must greater than zero(0).");
        }
        items = new String[indexes.length];
        // Copied so that later changes to the caller's array do not reach the grid's items.
        System.arraycopy(
                indexes, 0,
                items, 0, indexes.length);
        layoutItems(items);
        return this;
    }

    /**
     * Notifies the factory and forgets the view; unlike onClick it does not reset the view's
     * padding.
     */
    public final void clearSelection() {
        if (selectedView != null) {
            Pair pair = (Pair) selectedView.getTag();
            SelectorFactory selectorfactory = selectorFactory;
            View view = selectedView;
            Object obj = pair.first;
            int j = ((Integer) pair.second).intValue();
            selectorfactory.onItemUnselected(view);
            selectedView = null;
        }
    }

    public final PaySelectorGrid setColumns(int count) {
        if (count <= 0) {
            count = 1;
        } else if (10 < count) {
            count = 10;
        }
        columns = count;
        return this;
    }

    /**
     * Clicking the selected view again makes the factory get an unselect and then a select for the
     * same view.
     */
    public final void onClick(View view) {
        if (selectedView != null) {
            Pair pair = (Pair) selectedView.getTag();
            SelectorFactory selectorfactory = selectorFactory;
            View view2 = selectedView;
            Object obj = pair.first;
            int j = ((Integer) pair.second).intValue();
            selectorfactory.onItemUnselected(view2);
            selectedView.setPadding(0, itemPadding, 0, itemPadding);
        }
        Pair pair1 = (Pair) view.getTag();
        selectedView = view;
        selectorFactory
                .onItemSelected(view, (String) pair1.first,
                        (Integer) pair1.second);
        view.setPadding(0, itemPadding, 0, itemPadding);
      
    }

    public final void setItemPadding(int padding) {
        // The argument is in dp with a floor of 2; it takes effect on the next bind or click.
        itemPadding = AppInfo2.dipToPx(getContext(), Math.max(padding, 2));
    }

    public final void setSeparatorBorderEnable(boolean enabled) {
        separatorBorderEnabled = enabled;
    }

    public final void setSeparatorLineColor(int color) {
        separatorColor = color;
        // Applied at once, as the grid's background is what shows through the cell gaps.
        setBackgroundColor(separatorColor);
    }

    public final void setSeparatorLineSize(int size) {
        // Floored at 1 pixel; margins and border padding pick it up on the next bind.
        separatorSize = Math.max(1, size);
    }
}
