/*
 * Two text-loading calls: one by URL alone, one adding a parameter list and an extra string.
 */
package com.qihoo.obfuscate;

import java.util.ArrayList;

public interface ContentLoader {
    String loadText(final String url);

    String loadTextWithList(final ArrayList params, final String url, final String extra);
}
