/*
 * Hosts the real-name form and drives its submit. The form view gets a RealNameLayoutCallback
 * wrapping this layout. A submit sets the submitting flag and runs RealNameSubmitTask;
 * finishSubmit clears the flag and handleResult acts on the reply. An empty reply leaves the form
 * up, with a toast unless silent is set. A non-empty one goes to the hosting activity's
 * execCallback and closes the activity. One lazily created ProgressView serves every progress
 * call.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.pay.view.ProgressView;
import com.qihoo.obfuscate.RealNameLayoutCallback;
import com.qihoo.obfuscate.RealNameSubmitTask;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.UiStringKey;

/**
 * The real-name screen: the form, its progress, and the submit (RealNameSubmitTask to
 * authentication.json). A reply is handed to the game and the screen closes; no reply leaves the
 * form up with the network tip.
 */
public class RealNameRegisterMainLayout extends FrameLayout {
    private final Activity activity;
    private final Intent intent;
    private ProgressView progress;
    /**
     * True from startSubmit until finishSubmit; isSubmitting exposes it.
     */
    private boolean submitting;
    /**
     * When true, handleResult shows no toast for an empty reply.
     */
    private boolean silent;
    private boolean testMode;

    public RealNameRegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        addView(new RealNameRegisterView(activity, new RealNameLayoutCallback(this)));
    }

    /**
     * Only the first call creates the view and adds it to the container it is given; later calls
     * reuse that view and ignore their container argument.
     */
    public void showProgress(String text, View container) {
        if (progress == null) {
            progress = new ProgressView(activity, null);
            ((ViewGroup) container).addView(progress);
        }
        progress.setViewTips(text);
        progress.showLoading();
    }

    /**
     * Does nothing before the first showProgress.
     */
    public void hideProgress() {
        if (progress != null) {
            progress.hideLoading();
        }
    }

    public static Activity getActivity(RealNameRegisterMainLayout l) {
        return l.activity;
    }

    public static Intent getIntent(RealNameRegisterMainLayout l) {
        return l.intent;
    }

    /**
     * Returns the layout itself, so a progress view attached through it covers the form.
     */
    public static View getContainer(RealNameRegisterMainLayout l) {
        return l;
    }

    public static boolean isSubmitting(RealNameRegisterMainLayout l) {
        return l.submitting;
    }

    public static void setSilent(RealNameRegisterMainLayout l, boolean silent) {
        l.silent = silent;
    }

    public static boolean isTestMode(RealNameRegisterMainLayout l) {
        return l.testMode;
    }

    public static void startSubmit(RealNameRegisterMainLayout l, String name, String id) {
        // Set before the task starts, so isSubmitting already reports true while the request runs.
        l.submitting = true;
        new RealNameSubmitTask(l, name, id).execute();
    }

    public static void finishSubmit(RealNameRegisterMainLayout l) {
        l.submitting = false;
    }

    /**
     * Does not touch the submitting flag; finishSubmit does that.
     */
    public static void handleResult(RealNameRegisterMainLayout l, String result) {
        // Null and "" both count as no reply: the form stays open.
        if (TextUtils.isEmpty(result)) {
            if (!l.silent) {
                ToastUtils.show(l.activity, StringResolver.getString(UiStringKey.network_not_connected));
            }
            return;
        }
        ((ActivityInitInterface) l.activity).execCallback(result);
        l.activity.finish();
    }
}
