package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * The lifecycle of the host activity, as handed to the control that drives a screen.
 */
public interface ActivityControlInterface {

    void onCreateControl(Bundle savedInstanceState);

    void onResumeControl();

    void onPauseControl();

    void onDestroyControl();

    /**
     * Stands in for the back press; the control decides whether the activity closes.
     */
    void onBackPressedControl();

    void onActivityResultControl(int requestCode, int resultCode, Intent data);
}
