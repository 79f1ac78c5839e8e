package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/**
 * The SMS box's provider until its owner sets one: no order data.
 */
public final class DefaultVerifyDataGetter implements PayInfoProvider {

    final PaySMSVerifyBox box;

    public DefaultVerifyDataGetter(PaySMSVerifyBox box) {
        this.box = box;
    }

    /**
     * Every method returns null, so a caller must cope with a provider that has no data.
     */
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getKeySeed() {
        return null;
    }

    @Override
    public String getRequestData() {
        return null;
    }

    @Override
    public String onSendRequested() {
        return null;
    }
}
