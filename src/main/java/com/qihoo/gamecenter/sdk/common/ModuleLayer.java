package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;

/**
 * The pay module's entry points.
 */
public final class ModuleLayer {

    /**
     * Holds only the nested interface; not to be made.
     */
    private ModuleLayer() {
    }

    /**
     * A screen that the host activity runs: it installs its control on the activity.
     */
    public interface ExecutorByUI {

        void run(ActivityControlInterface activity, int requestCode, Intent intent);
    }
}
