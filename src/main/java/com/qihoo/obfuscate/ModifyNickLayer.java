/*
 * Prepares the host activity for the nickname-change screen. run stores the activity, request
 * code, intent and appId, records a per-user flag, and applies the orientation, window features
 * and optional background. It then installs a ModifyNickActivityControl, which builds the layout
 * when the activity is created and reads these package-private fields.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import android.view.Window;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

public final class ModifyNickLayer implements ActivityAction {

    Activity activity;
    String appId;
    private CheckBoxImageLoader backgroundProvider;
    Intent intent;
    int requestCode;
    private boolean fromLogin;

    @Override
    public final void run(ActivityControlInterface activityControl, int requestCode, Intent intent) {
        this.activity = (Activity) activityControl;
        this.requestCode = requestCode;
        this.intent = intent;
        this.appId = IntentUtil.getAppId(this.intent);
        this.backgroundProvider = CheckBoxImageLoader.getInstance(this.activity);
        this.fromLogin = intent.getBooleanExtra("is_from_login", false);

        // 设置为true
        ConfigUtils.putBoolean(this.activity, "gamecenter_sdk_plugin_key_nickname"
                + CookieUtil.getUserId(), true);

        Logger.log("Plugin.ModifyNickLayer", new Object[]{"保存数据"});
        boolean portraitScreen = this.intent.getBooleanExtra("screen_orientation", true);
        ErrorResponses.setOrientation(portraitScreen, this.activity);
        // Window features are requested here, before the control's onCreateControl calls
        // setContentView.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.getWindow().requestFeature(2);
        Logger.log("Plugin.ModifyNickLayer", new Object[]{"设置横竖屏"});
        boolean localBoolean2 = this.intent.getBooleanExtra("login_bg_transparent", true);
        // As on the login screen, a background is loaded only when login_bg_transparent is false,
        // and a null drawable is skipped.
        if (!localBoolean2) {
            Drawable localDrawable = this.backgroundProvider
                    .getBackground(ErrorResponses.getOrientation(portraitScreen), this.appId);
            if (localDrawable != null) {
                this.activity.getWindow().setBackgroundDrawable(localDrawable);
            }
        }

        Logger.log("Plugin.ModifyNickLayer", new Object[]{"设置透明"});

        // A failure to install the control, for example a host that is not a ContainerActivity, is
        // only printed.
        try {
            ((ContainerActivity) this.activity)
                    .setActivityControl(new ModifyNickActivityControl(this,
                            (ActivityControlInterface) this.activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
