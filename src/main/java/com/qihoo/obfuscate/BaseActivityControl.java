package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * The login side's screen control: each step goes first to the wrapped host activity, which does
 * the default (the pay side's control, under the login side's type).
 */
public class BaseActivityControl extends com.garvotor.outsdk.BaseActivityControl implements ActivityControlInterface {

    /**
     * Adds no behaviour: every step is the superclass's, under the login side's interface.
     */
    public BaseActivityControl(ActivityControlInterface wrapped) {
        super(wrapped);
    }
}
