/*
 * Keeps a list of items capped at a capacity that is set once in the constructor; a size of zero
 * or less gives capacity zero. Batches can be added at either end, and after each batch the excess
 * is dropped from the opposite end. Prepending therefore keeps the front, and appending keeps the
 * back. The end getters return null instead of throwing when the list is empty.
 */
package com.qihoo.obfuscate;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public final class BoundedDeque {
    private int capacity;
    public LinkedList items;

    public BoundedDeque(int size) {
        capacity = 0;
        capacity = size > 0 ? size : 0;
        items = new LinkedList();
    }

    public final Object getFirstItem() {
        Object obj = null;
        try {
            return items.getFirst();
        } catch (NoSuchElementException e) {
            return obj;
        }
    }

    public final void prependItems(List list) {
        if (list != null && !list.isEmpty() && items != null) {
            // Walking the batch backwards while adding at the front keeps its order, so prepending
            // [x, y] to [a, b] gives [x, y, a, b].
            for (int i = list.size() - 1; i >= 0; i -= 1) {
                items.addFirst(list.get(i));
            }
            // This is negative when the list is under capacity, so nothing is removed; with
            // capacity 3, the list above has an excess of 1 and becomes [x, y, a].
            int size = items.size() - capacity;
            for (int i = 0; i < size; i += 1) {
                items.removeLast();
            }
        }
    }

    public final Object getLastItem() {
        Object obj = null;
        try {
            return items.getLast();
        } catch (NoSuchElementException e) {
            return obj;
        }
    }

    public final void appendItems(List list) {
        if (list != null && !list.isEmpty() && items != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                items.addLast(obj);
            }
            // The excess is trimmed from the front, so with capacity 3, appending [x, y] to [a, b]
            // leaves [b, x, y].
            int size = items.size() - capacity;
            for (int i = 0; i < size; i += 1) {
                items.removeFirst();
            }
        }
    }
}
