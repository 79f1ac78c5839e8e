package com.qihoo.obfuscate;

import java.util.Comparator;

/**
 * Orders request parameter names alphabetically, the order they are signed in.
 */
public final class KeyOrderComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        // String.compareTo compares UTF-16 code units, so uppercase names sort before lowercase
        // ones.
        return a.compareTo(b);
    }
}
