package com.qihoo.obfuscate;

import java.util.Map;

/**
 * What a login page asks of the layer that holds it: which page shows, confirm the current one,
 * and go to another page (with its values).
 */
public interface PageController {

    int getCurrentState();

    void confirmCurrent();

    /**
     * type names the page to show. map holds the values handed to it.
     */
    void switchPage(int type, Map map);
}
