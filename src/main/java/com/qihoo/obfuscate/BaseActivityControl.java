package com.qihoo.obfuscate;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

/**
 * A screen's control: each step goes first to the wrapped host activity, which does the default.
 */
public class BaseActivityControl implements ActivityControlInterface {

    private final ActivityControlInterface wrapped;

    public BaseActivityControl(ActivityControlInterface wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        wrapped.onCreateControl(savedInstanceState);
    }

    @Override
    public void onResumeControl() {
        wrapped.onResumeControl();
    }

    @Override
    public void onPauseControl() {
        wrapped.onPauseControl();
    }

    @Override
    public void onDestroyControl() {
        wrapped.onDestroyControl();
    }

    @Override
    public void onBackPressedControl() {
        wrapped.onBackPressedControl();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        wrapped.onActivityResultControl(requestCode, resultCode, data);
    }
}
