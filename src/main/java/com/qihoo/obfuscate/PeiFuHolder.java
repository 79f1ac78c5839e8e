/*
 * Wraps a single WebPeiFu instance in a final field set at construction.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.peifu.WebPeiFu;

public final class PeiFuHolder {
    final WebPeiFu peiFu;
    public PeiFuHolder(WebPeiFu source) {
        this.peiFu = source;
    }
}
