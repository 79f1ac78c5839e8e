/*
 * Handles a tap on the mobile-data control of a NotOpenView: when airplane mode is on it only
 * shows a notice; otherwise it asks NetworkSwitchUtil to switch mobile data to the opposite of the
 * view's cached mobileEnabled flag, shows a waiting toast and flips that flag through
 * NotOpenView.toggleMobile.
 */
package com.qihoo.obfuscate;

import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.garvotor.outsdk.utils.web.view.NotOpenView;

public final class AirplaneModeClickListener implements View.OnClickListener {
    private AirplaneModeClickListener(NotOpenView notOpenView) {
        this.view = notOpenView;
    }

    /**
     * The byte argument is ignored; it only gives this public constructor a signature apart from
     * the private one.
     */
    public AirplaneModeClickListener(NotOpenView notOpenView, byte unused) {
        this(notOpenView);
    }

    @Override
    public final void onClick(View v) {
        // Airplane mode reads as the string "1" when on, and the early return leaves both mobile
        // data and the cached flag untouched.
        if (Settings.System.getString(NotOpenView.getContext(view).getContentResolver(), 
                Settings.System.AIRPLANE_MODE_ON).equals("1")) {
            ToastUtils.showToast(NotOpenView.getContext(view), StringResolver.getString(UiStringKey.flight_mode_forbid_data), Toast.LENGTH_SHORT);
            return;
        }

        boolean flag = view.mobileEnabled;
        boolean flag2 = NetworkSwitchUtil.setGprsEnabled(NotOpenView.getContext(view), !flag);
        // The label comes from the flag before it is toggled, so a view that showed data as on
        // gets the "turn off" text.
        String text = view.mobileEnabled ? StringResolver.getString(UiStringKey.turn_off) : StringResolver.getString(UiStringKey.turn_on);
        ToastUtils.showToast(NotOpenView.getContext(view), String.format(StringResolver.getString(UiStringKey.wait_for_data_connect), text),
                Toast.LENGTH_SHORT);
        // The cached flag is flipped only when the switch call reported success (false: the
        // switch ran; true: it failed and the data settings were opened instead).
        if (!flag2)
            NotOpenView.toggleMobile(view);
    }

    final NotOpenView view;
}
