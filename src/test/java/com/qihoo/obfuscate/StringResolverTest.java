/*
 * Checks that resolve, given a UiStringKey, and getString, given a UiTextKey, each return the
 * key's own constant name as text.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringResolverTest {

    @Test
    public void aKeyStandsForItsOwnName() {
        assertEquals("pay_succeed", StringResolver.resolve(UiStringKey.pay_succeed));
        assertEquals("confirm", StringResolver.getString(UiTextKey.confirm));
    }
}
