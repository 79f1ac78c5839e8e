/*
 * Full-screen error page for a failed web load. In a scrolling column it stacks a logo, an error
 * title, a prompt image, a prompt line with a refresh button, and two captioned switch tiles for
 * Wi-Fi and 2G/3G. The constructor builds the tree and ends with refreshNetworkState, which reads
 * the device's radio states through NetworkSwitchUtil and sets wifiEnabled, mobileEnabled and the
 * tile backgrounds to match. The static methods take the view as an argument, so code holding one
 * can read its Reloader and context or flip a tile. toggleWifi and toggleMobile change only the
 * local flag and the tile image.
 */
package com.garvotor.outsdk.utils.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.NetworkSwitchUtil;
import com.qihoo.obfuscate.AirplaneModeClickListener;
import com.qihoo.obfuscate.WifiClickListener;
import com.qihoo.obfuscate.Reloader;
import com.qihoo.obfuscate.CloseClickListener;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.AppInfo2;

public class NotOpenView extends LinearLayout {

    private TextView refreshButton = null;

    private TextView wifiButton = null;

    private TextView mobileButton = null;

    /**
     * Set from the device in refreshNetworkState and flipped by toggleWifi. It is not re-read from
     * the device between those calls.
     */
    public boolean wifiEnabled = false;

    /**
     * Set from the device in refreshNetworkState and flipped by toggleMobile. It is not re-read
     * from the device between those calls.
     */
    public boolean mobileEnabled = false;

    private BackgroundDrawableHelper skinManager = null;

    private Context context = null;

    /**
     * Null until setOnRefreshWebview is called. getRefreshListener returns whatever is stored,
     * including null.
     */
    private Reloader refreshListener = null;

    /**
     * Field initialisers run before the constructor body, so these listeners already exist when
     * the buttons are wired up below.
     */
    private CloseClickListener refreshClickListener = new CloseClickListener(this, (byte) 0);

    private WifiClickListener wifiClickListener = new WifiClickListener(this, (byte) 0);

    private AirplaneModeClickListener mobileClickListener = new AirplaneModeClickListener(this, (byte) 0);

    public NotOpenView(Context context) {
        super(context);

        this.context = context;
        skinManager = BackgroundDrawableHelper.getInstance(this.context);

        // FILL_PARENT is the older name for MATCH_PARENT and has the same value.
        LayoutParams llp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(llp0);

        setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        scrollView.setBackgroundColor(Color.WHITE);
        // A clickable view handles taps, so taps on empty parts of the page are not passed on to
        // views behind it.
        scrollView.setClickable(true);
        // Fill-viewport stretches the inner column to the scroll view's height when its content is
        // shorter.
        scrollView.setFillViewport(true);
        addView(scrollView);

        LinearLayout scrollLinearLayout = new LinearLayout(this.context);
        scrollLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        scrollLinearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollLinearLayout);

        // A fixed 158 by 85 dp logo slot, centred, with 20 dp above and 30 dp below.
        LinearLayout.LayoutParams llpLog = new LinearLayout.LayoutParams(
                AppInfo2.dipToPx(this.context, 158),
                AppInfo2.dipToPx(this.context, 85));

        llpLog.gravity = Gravity.CENTER;
        llpLog.topMargin = AppInfo2.dipToPx(this.context, 20);
        llpLog.bottomMargin = AppInfo2.dipToPx(this.context, 30);
        ImageView ndopenss = new ImageView(this.context);
        ndopenss.setLayoutParams(llpLog);
        BackgroundDrawableHelper.setImageRes(ndopenss, 67108910);
        scrollLinearLayout.addView(ndopenss);

        // 连接失败
        TextView linkFail = new TextView(this.context);
        LinearLayout.LayoutParams llpLinkFail = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        linkFail.setLayoutParams(llpLinkFail);
        linkFail.setGravity(Gravity.CENTER);
        linkFail.setText(StringResolver.resolve(UiStringKey.web_page_error));
        linkFail.setTextColor(0xFF5D5D5D);
        linkFail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        scrollLinearLayout.addView(linkFail);

        // 显示错误的信息
        ImageView linkFailPrompt = new ImageView(this.context);
        LinearLayout.LayoutParams llpFailPrompt = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        llpFailPrompt.bottomMargin = AppInfo2.dipToPx(this.context, 25);
        llpFailPrompt.topMargin = AppInfo2.dipToPx(this.context, 25);
        llpFailPrompt.rightMargin = AppInfo2.dipToPx(this.context, 0);
        llpFailPrompt.leftMargin = AppInfo2.dipToPx(this.context, 0);
        linkFailPrompt.setLayoutParams(llpFailPrompt);
        // FIT_XY stretches the prompt image to the view's full-width bounds, ignoring its aspect
        // ratio.
        linkFailPrompt.setScaleType(ImageView.ScaleType.FIT_XY);
        BackgroundDrawableHelper.setImageRes(linkFailPrompt, 67108911);
        scrollLinearLayout.addView(linkFailPrompt);

        // 重启网络后刷新
        LinearLayout refreshWebview = new LinearLayout(this.context);
        // A full-width row with centred gravity keeps the prompt text and refresh button together
        // in the middle.
        LinearLayout.LayoutParams llp01 = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        refreshWebview.setLayoutParams(llp01);
        refreshWebview.setGravity(Gravity.CENTER);
        scrollLinearLayout.addView(refreshWebview);

        TextView refreshWebviewPrompt = new TextView(this.context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        refreshWebviewPrompt.setLayoutParams(llp);
        refreshWebviewPrompt.setText(StringResolver.resolve(UiStringKey.restart_then_refresh));
        refreshWebviewPrompt.setTextColor(0xFFB1B1B1);
        refreshWebviewPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        refreshWebview.addView(refreshWebviewPrompt);

        refreshButton = new TextView(this.context);
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        refreshButton.setLayoutParams(llp1);
        refreshButton.setGravity(Gravity.CENTER_VERTICAL);
        refreshButton.setText(StringResolver.resolve(UiStringKey.refresh));
        refreshButton.setTextColor(0xFF8CDA22);
        refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        refreshButton.setOnClickListener(refreshClickListener);
        BackgroundDrawableHelper.setCompoundDrawables(refreshButton, 67108912, 0, 0);
        refreshWebview.addView(refreshButton);

        // 开下列开关
        LinearLayout.LayoutParams llpIsOpenSwitch = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        llpIsOpenSwitch.topMargin = AppInfo2.dipToPx(this.context, 20);
        LinearLayout isOpenSwitch = new LinearLayout(this.context);
        isOpenSwitch.setLayoutParams(llpIsOpenSwitch);
        isOpenSwitch.setGravity(Gravity.CENTER);
        scrollLinearLayout.addView(isOpenSwitch);

        // wifi
        LinearLayout.LayoutParams llpWfiswitchw = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Added to the row first, so the Wi-Fi tile and its caption appear before the 2G/3G group.
        LinearLayout rightSwitch = new LinearLayout(this.context);
        rightSwitch.setLayoutParams(llpWfiswitchw);
        rightSwitch.setOrientation(LinearLayout.VERTICAL);
        isOpenSwitch.addView(rightSwitch);

        // Each tile is 86 by 76 dp with a 5 dp margin on every side.
        LinearLayout.LayoutParams llpWfiSwitch = new LinearLayout.LayoutParams(
                AppInfo2.dipToPx(this.context, 86),
                AppInfo2.dipToPx(this.context, 76));
        llpWfiSwitch.setMargins(
                AppInfo2.dipToPx(this.context, 5),
                AppInfo2.dipToPx(this.context, 5),
                AppInfo2.dipToPx(this.context, 5),
                AppInfo2.dipToPx(this.context, 5));
        wifiButton = new TextView(this.context);
        wifiButton.setLayoutParams(llpWfiSwitch);
        wifiButton.setGravity(Gravity.CENTER);
        wifiButton.setOnClickListener(wifiClickListener);
        BackgroundDrawableHelper.setBackgroundRes(wifiButton, 67108914);
        rightSwitch.addView(wifiButton);

        TextView wifiSwitchW = new TextView(this.context);
        LinearLayout.LayoutParams llpWfiSwitchW = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        wifiSwitchW.setLayoutParams(llpWfiSwitchW);
        wifiSwitchW.setGravity(Gravity.CENTER);
        // The 22 dp left padding offsets the caption text horizontally within its column.
        wifiSwitchW.setPadding(AppInfo2.dipToPx(this.context, 22), 0, 0, 0);
        wifiSwitchW.setText("WIFI");
        wifiSwitchW.setTextColor(0xFF5D5D5D);
        wifiSwitchW.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightSwitch.addView(wifiSwitchW);

        // 2g  /3g
        LinearLayout.LayoutParams llpMobswitch = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout leftSwitch = new LinearLayout(this.context);
        leftSwitch.setLayoutParams(llpMobswitch);
        leftSwitch.setOrientation(LinearLayout.VERTICAL);
        isOpenSwitch.addView(leftSwitch);
        LinearLayout.LayoutParams llpMobSwitch = new LinearLayout.LayoutParams(
                AppInfo2.dipToPx(this.context, 86),
                AppInfo2.dipToPx(this.context, 76));
        llpMobSwitch.setMargins(
                AppInfo2.dipToPx(this.context, 5),
                AppInfo2.dipToPx(this.context, 5),
                AppInfo2.dipToPx(this.context, 5),
                AppInfo2.dipToPx(this.context, 5));
        mobileButton = new TextView(this.context);
        mobileButton.setLayoutParams(llpWfiSwitch);
        mobileButton.setOnClickListener(mobileClickListener);

        BackgroundDrawableHelper.setBackgroundRes(mobileButton, 67108908);
        leftSwitch.addView(mobileButton);

        TextView mobSwitchW = new TextView(this.context);
        LinearLayout.LayoutParams llpMobSwitchW = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mobSwitchW.setLayoutParams(llpMobSwitchW);
        mobSwitchW.setGravity(Gravity.CENTER);
        mobSwitchW.setPadding(AppInfo2.dipToPx(this.context, 22), 0, 0, 0);
        mobSwitchW.setText("2G/3G");
        mobSwitchW.setTextColor(0xFF5D5D5D);
        mobSwitchW.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        leftSwitch.addView(mobSwitchW);

        // Replaces the background set above on wifiButton, and the one on mobileButton, with ones
        // that match the device's current settings.
        refreshNetworkState();
    }

    public static Reloader getRefreshListener(
            NotOpenView view) {
        return view.refreshListener;
    }

    public static Context getContext(NotOpenView view) {
        return view.context;
    }

    /**
     * Flips the flag and picks the image to match. For example, with wifiEnabled false, one call
     * makes it true and shows the same drawable refreshNetworkState uses for Wi-Fi on. A second
     * call restores the off image.
     */
    public static void toggleWifi(NotOpenView view) {
        view.wifiEnabled = !view.wifiEnabled;
        if (view.wifiEnabled) {
            view.skinManager.setBackgroundRes(
                    view.wifiButton,
                    67108914);
        } else {
            view.skinManager.setBackgroundRes(
                    view.wifiButton,
                    67108913);
        }
    }

    /**
     * Works the same way as toggleWifi: the flag flips, and true shows the image
     * refreshNetworkState uses for mobile data on, while false shows the off image.
     */
    public static void toggleMobile(
            NotOpenView view) {
        view.mobileEnabled = !view.mobileEnabled;
        if (view.mobileEnabled) {
            view.skinManager.setBackgroundRes(
                    view.mobileButton,
                    67108909);
        } else {
            view.skinManager.setBackgroundRes(
                    view.mobileButton,
                    67108908);
        }
    }

    /**
     * Each branch sets the background and the flag together, so after this call both agree with
     * what NetworkSwitchUtil reports. Any earlier toggles are overwritten.
     */
    public final void refreshNetworkState() {
        if (NetworkSwitchUtil.isWifiEnabled2(context)) {
            skinManager.setBackgroundRes(wifiButton, 67108914);
            wifiEnabled = true;
        } else {
            skinManager.setBackgroundRes(wifiButton, 67108913);
            wifiEnabled = false;
        }

        if (NetworkSwitchUtil.isGprsEnabled(context)) {
            skinManager.setBackgroundRes(mobileButton, 67108909);
            mobileEnabled = true;
        } else {
            skinManager.setBackgroundRes(mobileButton, 67108908);
            mobileEnabled = false;
        }
    }

    /**
     * Replaces any earlier Reloader. Passing null clears it.
     */
    public void setOnRefreshWebview(Reloader listener) {
        this.refreshListener = listener;
    }

}
