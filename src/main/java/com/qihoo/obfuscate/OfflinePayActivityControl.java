/*
 * Drives the pay screen's lifecycle after the executor installs it as the activity's control. On
 * create it records an orientation stat, builds the pay controller once and shows it, refreshes
 * cached pay types when checkPayTypes asks for it, and fetches the pay config when online. The
 * view's action callback leads back to the executor's startOfflinePay, and the config result goes
 * to ConfigResponseCallback. On resume it refreshes the shown amount, and on destroy it sends
 * collected stats for the intent's user id.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.stat.QHStatDo;
import com.garvotor.outsdk.BaseActivityControl;

import java.lang.ref.WeakReference;

final class OfflinePayActivityControl extends BaseActivityControl {
    private OfflinePayController payDialog;
    final OfflinePayExecutor owner;

    public OfflinePayActivityControl(OfflinePayExecutor executor,
                                     ActivityControlInterface actCtrl) {
        super(actCtrl);
        this.owner = executor;
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        WindowBackground.applyBackground(this.owner.activity);
        // This read and the one below use different defaults. With the extra absent, the stat
        // counts portrait while the pay mode takes the true branch.
        if (this.owner.intent.getBooleanExtra(
                "screen_orientation", false)) {
            QHStatDo.event("360PaySdk_Offline_landscape", null);
        } else {
            QHStatDo.event("360PaySdk_Offline_portrait", null);
        }
        int payMode;
        // The controller is built only once. A later create reuses it with its existing mode and
        // listener and only shows it again.
        if (this.payDialog == null) {
            this.payDialog = new OfflinePayController(this.owner.activity, this.owner.intent);
            boolean screenMode = this.owner.intent.getBooleanExtra(
                    "screen_orientation", true);
            payMode = screenMode ? 65282
                    : 65281;
            this.payDialog.payMode = payMode;
            this.payDialog.setListener(new PayViewListener(this));
        }
        this.payDialog.showPayView();
        // checkPayTypes also writes the stored user id into the intent before the update request
        // reads that intent.
        if (this.owner.checkPayTypes()) {
            PayTypeManager.updatePayTypes(this.owner.activity,
                    this.owner.intent,
                    PayChannelCode.buildParams("2"));
        }
        if (NetworkSwitchUtil.isNetworkConnected(this.owner.activity)) {
            // The callback gets only the weak reference, so a late response does not keep the
            // activity alive; the task itself is given the context directly.
            WeakReference<Context> contextRef = new WeakReference<Context>(
                    this.owner.activity);
            new PayConfigTask(contextRef.get(), this.owner.intent).executeWithCallback(
                    new PayConfigResult(new ConfigResponseCallback(this, contextRef)), PayChannelCode.buildParams("2"));
        }
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        StatCollector.getInstance(this.owner.activity).sendStatParams(
                this.owner.intent.getStringExtra("qihoo_user_id"));
    }

    @Override
    public final void onPauseControl() {
        super.onPauseControl();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();
        if (this.payDialog != null) {
            OfflinePayController dialog = this.payDialog;
            // The amount is refreshed only when both the controller and its pay view exist.
            if (dialog.payView != null) {
                dialog.payView.refreshAmount();
            }
        }
    }
}
