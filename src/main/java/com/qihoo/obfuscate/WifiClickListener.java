/*
 * Handles a tap on the Wi-Fi control of a NotOpenView by asking WifiManager to switch Wi-Fi to the
 * opposite of the cached wifiEnabled flag, then shows a waiting toast and flips the flag.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Toast;

import com.garvotor.outsdk.utils.web.view.NotOpenView;

public final class WifiClickListener implements View.OnClickListener {
    final NotOpenView view;

    private WifiClickListener(NotOpenView notOpenView) {
        this.view = notOpenView;
    }

    public WifiClickListener(NotOpenView notOpenView, byte unused) {
        this(notOpenView);
    }

    @Override
    public final void onClick(View v) {
        Context context = NotOpenView.getContext(view);
        boolean state = !view.wifiEnabled;
        boolean wifiState = NetworkSwitchUtil.isWifiEnabled2(context);
        // The manager is called only when the real state still matches the cached one: cached true
        // and real true give state false, so Wi-Fi is turned off; if the real state already
        // differs, nothing is sent.
        if (wifiState == !state) {
            WifiManager mWfM = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            mWfM.setWifiEnabled(state);
        }
        // The label is read before the flag flips, so a view showing Wi-Fi as on gets the "turn
        // off" text.
        String text = view.wifiEnabled ? StringResolver.getString(UiStringKey.turn_off) : StringResolver.getString(UiStringKey.turn_on);
        ToastUtils.showToast(NotOpenView.getContext(view), String.format(
                StringResolver.getString(UiStringKey.wait_for_wifi_opt), text), Toast.LENGTH_SHORT);
        // The cached flag is flipped in every case, including when setWifiEnabled was skipped.
        NotOpenView.toggleWifi(view);
    }
}
