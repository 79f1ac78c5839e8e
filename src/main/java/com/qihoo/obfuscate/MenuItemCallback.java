package com.qihoo.obfuscate;

/**
 * Told which entry of the pay header's popup menu was picked ("recharge", "bank", "phone",
 * "record", "service").
 */
public interface MenuItemCallback {
    /**
     * checkedMenu carries one of the five entry keys listed above.
     */
    void onMenuItemSelected(String checkedMenu);
}
