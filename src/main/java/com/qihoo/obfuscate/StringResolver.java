package com.qihoo.obfuscate;

/**
 * Looks up the UI text for a key. No text table ships with the plug-in, so a key stands for
 * itself: its name is the text.
 */
public final class StringResolver {

    private StringResolver() {
    }

    /**
     * Returns the constant's name, so renaming a key changes the text shown.
     */
    public static String resolve(UiStringKey key) {
        return key.name();
    }

    public static String getString(UiStringKey key) {
        return key.name();
    }

    /**
     * Same rule for UiTextKey: the text is the name.
     */
    public static String getString(UiTextKey key) {
        return key.name();
    }
}
