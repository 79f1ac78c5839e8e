package com.qihoo.obfuscate;

/**
 * View identifiers for the login screens' input fields. NULL_VIEW_ID is first, so no id is 0.
 */
public enum InputFieldId {

    /**
     * Keep this first and keep the order, since inserting before existing entries shifts their
     * ids.
     */
    NULL_VIEW_ID,
    MAIN_LAYOUT_ID,
    RESET_PWD_SMSCODE_INPUT_ID,
    RESET_PWD_NEW_PWD_ID

}
