/*
 * Runs the login screen inside a host container activity. run reads the caller's intent and
 * applies the offline, orientation, window and background options. It then creates the LoginLogic
 * service and installs a LoginActivityControl, which later builds the layouts; if the
 * support_offline extra is set and ErrorResponses reports no network, run hands over to
 * OfflineLoginLayer instead. showPage is the single switch between pages: it creates each page
 * lazily, makes it current and shows it, sends the other pages through hideLayer, and records the
 * page number in currentState.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.garvotor.outsdk.utils.web.view.WebViewEx;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.AutoLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.PhoneRegistedDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RegWaitSmsCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.UseOtherPhoneNumRegDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 登陆主界面
 *
 */
public final class LoginLayer implements LoginDoneListener, PageController, ActivityAction {
    // intent
    Intent intent;
    // appId
    String appId;
    /**
     * The host activity, cast from the ActivityControlInterface passed to run; every page and
     * layout is built on it.
     */
    Activity activity;
    // 登陆输入框页面
    LoginInputDialog loginInputDialog;
    // 登陆中
    ManualLoginProgress manualLoginProgress;
    // 主布局
    ResizeRelativeLayout rootLayout;
    // 内容布局，在root中居中
    LinearLayout contentLayout;
    /**
     * When set, a back press in a state without its own handling removes it from rootLayout, shows
     * the input page and clears this field.
     */
    WebViewEx webView;

    /**
     * Created in run with this layer as its LoginDoneListener, bound in onCreateControl and
     * unbound in onDestroyControl.
     */
    public LoginLogic accountService;
    /**
     * 自动登陆中
     */
    private AutoLoginProgress autoLoginProgress;
    // 启动时间，用于统计耗时
    long startTime;
    /**
     * Read from the screen_orientation extra, which defaults to true; it selects both the
     * orientation and the background drawable.
     */
    private boolean portraitScreen;
    /**
     * Supplies the window background, used only when login_bg_transparent is false.
     */
    private CheckBoxImageLoader backgroundProvider;
    // 找回密码
    private FindPasswordDialog findPasswordDialog;
    private SetPasswordDialog setPasswordDialog;
    /**
     * Package-private because the back handling for state 6 calls its handleBack.
     */
    PhoneRegistedDialog phoneRegisteredDialog;
    /**
     * noSimDialog, noPhoneNumDialog and registerDialog are three instances of one class, built
     * with the types nosim, nophonenum and 360register and chosen by the dlgtype entry in page 7's
     * map.
     */
    private UseOtherPhoneNumRegDialog noSimDialog;
    private UseOtherPhoneNumRegDialog noPhoneNumDialog;
    private UseOtherPhoneNumRegDialog registerDialog;
    /**
     * 手机号注册中
     */
    private RegWaitSmsCodeDialog regWaitSmsCodeDialog;
    private FindPasswordInputDlg findPasswordInputDialog;
    private ResetPwdWithSmsCode resetPwdWithSmsCodeDialog;
    private ResetPwdWithoutSmsCode resetPwdWithoutSmsCodeDialog;
    private OneKeyLoginDlg oneKeyLoginDialog;
    /**
     * Holds the pageType of the last showPage call that updated the state, starting at 0; the back
     * handling switches on it.
     */
    int currentState = 0;// 当前显示的页面
    /**
     * The page that confirmCurrent and resumeCurrent forward to; null after page 0 and before any
     * page is shown.
     */
    private ActionCallback currentPage = null;

    /**
     * Sends onConfirm to the page if it exists, and hides the shared manual-login progress if that
     * exists. showPage calls this for each page other than the one it shows, so pages that were
     * never created are skipped.
     */
    private void hideLayer(ActionCallback actionCallback) {
        if (actionCallback != null) {
            actionCallback.onConfirm();
        }
        if (manualLoginProgress != null) {
            manualLoginProgress.hide();
        }
    }

    @Override
    public final int getCurrentState() {
        return this.currentState;
    }

    @Override
    public final void confirmCurrent() {
        // Does nothing when no page is current, as after page 0.
        if (this.currentPage != null) {
            this.currentPage.onConfirm();
        }
    }

    /**
     * Sends onCancel, not a resume call, to the current page; the control calls this when a child
     * activity returns.
     */
    public final void resumeCurrent() {
        if (this.currentPage != null) {
            this.currentPage.onCancel();
        }
    }

    /**
     * Builds the input page on first use only. It gets the root layout and the shared progress, is
     * wrapped in a scroll view whose move touches come back to it, and is added to contentLayout,
     * so onCreateControl must have created that layout first.
     */
    private void ensureInputDialog() {
        if (this.loginInputDialog == null) {
            this.loginInputDialog = new LoginInputDialog(this.activity, this.appId, this.intent, this);
            this.loginInputDialog.setMainLayoutParent(this.rootLayout);
            this.loginInputDialog.setManualLoginProgress(this.manualLoginProgress);
            ScrollView localScrollView = new ScrollView(this.activity);
            localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            localScrollView.addView(this.loginInputDialog);
            localScrollView.setOnTouchListener(new InputDialogTouchListener(this));
            this.contentLayout.addView(localScrollView);
        }
    }

    @Override
    public final void onFinished() {
        // This is the login-done callback: page 0 clears the current page and hides every page.
        this.showPage(0, -1, null);
    }

    /**
     * pageType picks the page and becomes currentState, loginPageType matters only for page 2, and
     * paramMap goes to the page's show method. Each page is created on first use and reused after
     * that. Pages are added to contentLayout, some inside a scroll view; only the auto-login
     * progress goes to rootLayout.
     */
    public final void showPage(int pageType, int loginPageType, Map paramMap) {
        boolean updateState = true;
        switch (pageType) {
            case 2:
                ensureInputDialog();
                // loginPageType 2 loads the service's accounts and 1 clears the account list. Both
                // return without showing or hiding anything and without changing currentState;
                // this is how the bind callback fills the input page. For example, showPage(2, 2,
                // null) in state 0 leaves the state at 0.
                if (loginPageType == 2) {
                    this.loginInputDialog.loadServiceAccounts();
                    updateState = false;
                    break;
                } else if (loginPageType == 1) {
                    this.loginInputDialog.setAccountList((LinkedList) null);
                    updateState = false;
                    break;
                }
                // Any other loginPageType, such as -1, hides the other pages before the input page
                // is shown, while the other cases show their own page first and hide the rest
                // afterwards.
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                this.currentPage = this.loginInputDialog;
                this.loginInputDialog.show(paramMap);
                break;
            case 0:
                // Page 0 shows nothing: it clears the current page and hides all thirteen pages,
                // including the input page.
                this.currentPage = null;
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 3:
                if (this.findPasswordDialog == null) {
                    // Unlike most pages, the find-password page gets no manual-login progress and
                    // is added to contentLayout without a scroll view.
                    this.findPasswordDialog = new FindPasswordDialog(this.activity, this.appId, this.intent, this);
                    this.contentLayout.addView(this.findPasswordDialog);
                }
                this.currentPage = this.findPasswordDialog;
                this.findPasswordDialog.show();
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 4:
                if (this.autoLoginProgress == null) {
                    // The auto-login progress covers the whole root layout rather than sitting in
                    // the centered content layout.
                    this.autoLoginProgress = new AutoLoginProgress(this.activity, this.intent, this.appId, this);
                    this.rootLayout.addView(this.autoLoginProgress);
                }
                // The input page is built even here, because a missing paramMap is replaced by one
                // holding login_progress_username, taken from the input page's current user name.
                // For example, with the user name player1, show receives
                // {login_progress_username=player1}.
                this.ensureInputDialog();
                if (paramMap == null) {
                    paramMap = new HashMap<String, String>();
                    paramMap.put("login_progress_username", this.loginInputDialog.getUserName());
                }
                this.currentPage = this.autoLoginProgress;
                this.autoLoginProgress.show(paramMap);
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 5:
                // The set-password page (5), phone-registered page (6), find-password input page
                // (9) and the three page-7 variants are wrapped in scroll views; pages 8, 10, 11
                // and 12 are added to contentLayout directly.
                if (this.setPasswordDialog == null) {
                    this.setPasswordDialog = new SetPasswordDialog(this.activity, this.appId, this.intent, this);
                    this.setPasswordDialog.setManualLoginProgress(this.manualLoginProgress);
                    ScrollView localScrollView = new ScrollView(this.activity);
                    localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                    localScrollView.addView(this.setPasswordDialog);
                    this.contentLayout.addView(localScrollView);
                }
                this.currentPage = this.setPasswordDialog;
                this.setPasswordDialog.show(paramMap);
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 6:
                if (this.phoneRegisteredDialog == null) {
                    this.phoneRegisteredDialog = new PhoneRegistedDialog(this.activity, this.appId, this.intent, this);
                    this.phoneRegisteredDialog.setManualLoginProgress(this.manualLoginProgress);
                    ScrollView localScrollView = new ScrollView(this.activity);
                    localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                    localScrollView.addView(this.phoneRegisteredDialog);
                    this.contentLayout.addView(localScrollView);
                }
                this.currentPage = this.phoneRegisteredDialog;
                this.phoneRegisteredDialog.show(paramMap);
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 8:
                if (this.regWaitSmsCodeDialog == null) {
                    this.regWaitSmsCodeDialog = new RegWaitSmsCodeDialog(this.activity, this.appId, this.intent, this);
                    this.regWaitSmsCodeDialog.setManualLoginProgress(this.manualLoginProgress);
                    this.contentLayout.addView(this.regWaitSmsCodeDialog);
                }
                this.currentPage = this.regWaitSmsCodeDialog;
                this.regWaitSmsCodeDialog.show(paramMap);
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 9:
                if (this.findPasswordInputDialog == null) {
                    this.findPasswordInputDialog = new FindPasswordInputDlg(this.activity, this.appId, this.intent, this);
                    this.findPasswordInputDialog.setManualLoginProgress(this.manualLoginProgress);
                    ScrollView localScrollView = new ScrollView(this.activity);
                    localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                    localScrollView.addView(this.findPasswordInputDialog);
                    this.contentLayout.addView(localScrollView);
                }
                this.currentPage = this.findPasswordInputDialog;
                this.findPasswordInputDialog.show(paramMap);
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 7:
                // generated records whether dlgtype chose the nosim or nophonenum variant; a null
                // map, a missing dlgtype or any other value falls back to the 360register variant.
                // For example, dlgtype nophonenum shows noPhoneNumDialog and hides noSimDialog and
                // registerDialog.
                boolean generated = false;
                if (paramMap != null) {
                    String dlgtype = (String) paramMap.get("dlgtype");
                    if ("nosim".equals(dlgtype)) {
                        generated = true;
                        if (this.noSimDialog == null) {
                            this.noSimDialog = new UseOtherPhoneNumRegDialog(this.activity, this.appId, this.intent, this, "nosim");
                            this.noSimDialog.setManualLoginProgress(this.manualLoginProgress);
                            ScrollView localScrollView = new ScrollView(this.activity);
                            localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                            localScrollView.addView(this.noSimDialog);
                            this.contentLayout.addView(localScrollView);
                        }
                        this.currentPage = this.noSimDialog;
                        this.noSimDialog.show(paramMap);
                        this.hideLayer(this.noPhoneNumDialog);
                        this.hideLayer(this.registerDialog);
                    } else if ("nophonenum".equals(dlgtype)) {
                        generated = true;
                        if (this.noPhoneNumDialog == null) {
                            this.noPhoneNumDialog = new UseOtherPhoneNumRegDialog(this.activity, this.appId, this.intent, this, "nophonenum");
                            this.noPhoneNumDialog.setManualLoginProgress(this.manualLoginProgress);
                            ScrollView localScrollView = new ScrollView(this.activity);
                            localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                            localScrollView.addView(this.noPhoneNumDialog);
                            this.contentLayout.addView(localScrollView);
                        }
                        this.currentPage = this.noPhoneNumDialog;
                        this.noPhoneNumDialog.show(paramMap);
                        this.hideLayer(this.noSimDialog);
                        this.hideLayer(this.registerDialog);
                    }
                }
                if (!generated) {
                    if (this.registerDialog == null) {
                        this.registerDialog = new UseOtherPhoneNumRegDialog(this.activity, this.appId, this.intent, this, "360register");
                        this.registerDialog.setManualLoginProgress(this.manualLoginProgress);
                        ScrollView localScrollView = new ScrollView(this.activity);
                        localScrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                        localScrollView.addView(this.registerDialog);
                        this.contentLayout.addView(localScrollView);
                    }
                    this.currentPage = this.registerDialog;
                    this.registerDialog.show(paramMap);
                    this.hideLayer(this.noSimDialog);
                    this.hideLayer(this.noPhoneNumDialog);
                }
                // Whichever variant was shown, the pages outside this case are hidden after it.
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 10:
                if (this.resetPwdWithSmsCodeDialog == null) {
                    this.resetPwdWithSmsCodeDialog = new ResetPwdWithSmsCode(this.activity, this.appId, this.intent, this);
                    this.resetPwdWithSmsCodeDialog.setManualLoginProgress(this.manualLoginProgress);
                    this.contentLayout.addView(this.resetPwdWithSmsCodeDialog);
                }
                this.currentPage = this.resetPwdWithSmsCodeDialog;
                this.resetPwdWithSmsCodeDialog.show(paramMap);
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 11:
                if (this.resetPwdWithoutSmsCodeDialog == null) {
                    this.resetPwdWithoutSmsCodeDialog = new ResetPwdWithoutSmsCode(this.activity, this.appId, this.intent, this);
                    this.resetPwdWithoutSmsCodeDialog.setManualLoginProgress(this.manualLoginProgress);
                    this.contentLayout.addView(this.resetPwdWithoutSmsCodeDialog);
                }
                this.currentPage = this.resetPwdWithoutSmsCodeDialog;
                this.resetPwdWithoutSmsCodeDialog.show(paramMap);
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.oneKeyLoginDialog);
                break;
            case 12:
                if (this.oneKeyLoginDialog == null) {
                    this.oneKeyLoginDialog = new OneKeyLoginDlg(this.activity, this.appId, this.intent, this);
                    this.oneKeyLoginDialog.setManualLoginProgress(this.manualLoginProgress);
                    this.contentLayout.addView(this.oneKeyLoginDialog);
                }
                this.currentPage = this.oneKeyLoginDialog;
                // Page 12 is shown without the map, so paramMap is ignored here, as it is for page
                // 3.
                this.oneKeyLoginDialog.show();
                this.hideLayer(this.loginInputDialog);
                this.hideLayer(this.autoLoginProgress);
                this.hideLayer(this.findPasswordDialog);
                this.hideLayer(this.setPasswordDialog);
                this.hideLayer(this.phoneRegisteredDialog);
                this.hideLayer(this.noSimDialog);
                this.hideLayer(this.noPhoneNumDialog);
                this.hideLayer(this.registerDialog);
                this.hideLayer(this.regWaitSmsCodeDialog);
                this.hideLayer(this.findPasswordInputDialog);
                this.hideLayer(this.resetPwdWithSmsCodeDialog);
                this.hideLayer(this.resetPwdWithoutSmsCodeDialog);
            // A pageType with no case shows and hides nothing, but is still stored in currentState
            // below.
            default:
                break;
        }
        // updateState is false only for page 2 with loginPageType 1 or 2.
        if (updateState) {
            this.currentState = pageType;
        }
    }

    @Override
    public final void switchPage(int type, Map map) {
        // This is the PageController entry the pages use. loginPageType -1 always takes the full
        // show path, so switchPage(2, map) shows the input page.
        this.showPage(type, -1, map);
    }

    @Override
    public final void run(ActivityControlInterface activity, int requestCode, Intent intent) {
        Logger.init();
        Logger.log("LoginLayer", new Object[]{"run() called"});

        // The caller's intent is changed before the offline check, so the offline layer also
        // receives response_type token.
        intent.putExtra("response_type", "token");

        CookieUtil.reset();
        CookieUtil.setSupportOffline(intent.getBooleanExtra("support_offline", false));

        // The offline layer handles everything in this branch, and none of this layer's fields are
        // set.
        if (CookieUtil.isSupportOffline() && !ErrorResponses.isNetworkAvailable((Activity) activity)) {
            new OfflineLoginLayer().run(activity, requestCode, intent);
        } else {
            CookieUtil.setOfflineLogin(false);
            // In-game is the inverse of not_in_game, which defaults to false, so in-game defaults
            // to true.
            CookieUtil.setInGame(!intent.getBooleanExtra("not_in_game", false));

            // startTime is the base for the COST timings that the control logs.
            this.startTime = System.currentTimeMillis();
            this.intent = intent;
            this.appId = IntentUtil.getAppId(this.intent);
            this.activity = (Activity) activity;
            this.backgroundProvider = CheckBoxImageLoader.getInstance(this.activity);

            Activity context = this.activity;
            // The version checker is created on first use and kept in a static field. The
            // background updater thread starts only when no update is running, the checker has a
            // context, and the minimum version has expired.
            if (AppStoreVersionChecker.instance == null) {
                AppStoreVersionChecker.instance = new AppStoreVersionChecker(context);
            }
            AppStoreVersionChecker taskManager = AppStoreVersionChecker.instance;
            // 无网络或处于WiFi时启动后台任务
            if (!taskManager.updating && taskManager.context != null) {
                // Connectivity is looked up through the checker's own context. The null test comes
                // first in the condition, so a null from getActiveNetworkInfo is never
                // dereferenced.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) taskManager.context.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                if ((activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || activeNetworkInfo.getType() == 1)
                        && taskManager.isMinVerExpired()) {
                    new Thread(new MinVerUpdater(taskManager)).start();
                }
            }

            Logger.log("LoginLayer", new Object[]{"保存数据"});
            this.portraitScreen = this.intent.getBooleanExtra("screen_orientation", true);
            // Orientation is applied before the window features are requested and before the
            // control sets the content view.
            ErrorResponses.setOrientation(this.portraitScreen, this.activity);
            // Window features must be requested before setContentView, which happens later in
            // onCreateControl.
            this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
            Logger.log("LoginLayer", new Object[]{"设置横竖屏"});
            // Defaults to true. Only a false value makes the window use the provider's background
            // for the current orientation and appId, and a null drawable leaves the window
            // unchanged.
            boolean transparentBg = this.intent.getBooleanExtra("login_bg_transparent", true);


            if (!transparentBg) {
                Drawable localDrawable = this.backgroundProvider.getBackground(ErrorResponses.getOrientation(this.portraitScreen), this.appId);
                if (localDrawable != null) {
                    this.activity.getWindow().setBackgroundDrawable(localDrawable);
                }
            }
            Logger.log("LoginLayer", new Object[]{"设置透明"});

            // LoginLogic receives the same orientation and background choice, and this layer as
            // its LoginDoneListener.
            this.accountService = new LoginLogic(this.activity, this.intent);
            this.accountService.setPortrait(this.portraitScreen);
            this.accountService.setTransparentBackground(transparentBg);
            this.accountService.setLoginDoneListener(this);
            Logger.log("LoginLayer", new Object[]{"账号代理"});

            // Hands lifecycle and back handling to a LoginActivityControl. Any failure here, such
            // as a host that is not a ContainerActivity, is only printed, and run carries on.
            try {
                ((ContainerActivity) this.activity).setActivityControl(new LoginActivityControl(this, (ActivityControlInterface) this.activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("LoginLayer", new Object[]{"转移控制权"});

            // 网络检查
            ErrorResponses.showNetworkTip(this.activity, StringResolver.getString(UiStringKey.network_not_connected), this.appId);
            Logger.log("LoginLayer", new Object[]{"网络检查提示"});
        }
    }

}
