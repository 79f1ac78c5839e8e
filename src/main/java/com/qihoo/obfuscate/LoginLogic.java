/*
 * Drives the login flow: it chooses how to log in, builds LoginParams, starts the request and
 * post-processes the result. The choices are a bound account service, a saved 32-character
 * password, a cached qt, or a local token in social mode. The static activeCallback marks the one
 * login still allowed to deliver; a new startLogin or resetLoginState flags the previous handler
 * as handled, and onLoginReturn drops results while it is null. The auto-login checks set
 * loginType, account and cachedQt, and buildLoginParams copies them, so they must run first.
 * initSavedAccounts must also precede every method that reads savedAccounts without a null check.
 * Results come back through LoginResultForwarder or LocalTokenLoginCallback into onLoginReturn,
 * which hands them to the callback or starts the guide flow, then reports statistics;
 * onLoginSuccess stores account, qid and token data and adds qt, qid and account to the response.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 登录逻辑步骤类，主要处理获取qt的策略(多账号，本地保存，查询账号服务)
 * */
public final class LoginLogic {
	/**
	 * Shared by all LoginLogic instances; holds the handler of the login currently allowed to
	 * deliver, or null after resetLoginState.
	 */
	static LoginResponseHandler activeCallback = null;
	/**
	 * Setting the same handler again does nothing; any other value flags the old handler as
	 * handled, which TimedLoginRequest.notifyLogin checks before delivering, so a superseded
	 * login's late result is dropped.
	 */
	private static synchronized void setActiveCallback(LoginResponseHandler callback) {
        if (activeCallback != callback) {
            if (activeCallback != null)  {
                activeCallback.handled = true; // cancel previous call
            }
            activeCallback = callback;
        }
    }

    /**
     * 已保存的账号
     */
    private SavedAccounts savedAccounts = null;

    /**
     * 登录相关
     */
    Context context = null;
    /**
     * Performs the actual login requests; its accountService is filled in by
     * LoginServiceConnection once the account service binds.
     */
    LoginSession loginService = null;
    /**
     * Created on the first bindLoginService and reused by later binds and by unbindLoginService.
     */
    private AccountServiceConnector appStoreBinder = null;

    /**
     * 登录方式
     */
    private int loginType = 0;

    /**
     * When non-null, supplies package name and channel to buildLoginParams.
     */
    TokenParams tokenParams = null;
    Intent intent = null;

    /*
    * 登录流程相关
    * */
    private boolean fromTokenParams = false;

    /**
     * Decides the login_is_auto statistic and whether the welcome dialog shows;
     * canAutoLoginLocally and resetLoginState set it back to false.
     */
    boolean manualLogin = false;

    /**
     * Account picked by the auto-login checks; copied into LoginParams and into the data object of
     * a successful response.
     */
    private String account = null;

    /**
     * Passed to LoginParams.setLoginMode by buildLoginParams.
     */
    private String sdkKey = null;

    /*
    * CachedQT
    * */
    private String cachedQt = null;

    /**
     * 传给引导流程的绑定手机开关
     */
    boolean allowBind = false;

    /**
     * 传给引导流程的修改开关，默认为true
     */
    boolean allowModify = true;

    /**
     * Called by ModifyResultCallback when the guide flow is cancelled.
     */
    LoginDoneListener loginDoneListener = null;

    /** Screen orientation and background of the login screen, as LoginLayer read them. */
    boolean portrait = true;
    boolean transparentBackground = true;

    public final void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public final void setTransparentBackground(boolean transparent) {
        this.transparentBackground = transparent;
    }

    public LoginLogic(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;

        loginService = new LoginSession(context, intent);
    }

    public final void setLoginType(int type) {
        this.loginType = type;
    }

    public final int getLoginType() {
        return loginType;
    }

    public final void setAccount(String account) {
        this.account = account;
    }
    public final String getAccount() {
        return account;
    }

    public final TokenParams getTokenParams() {
        return tokenParams;
    }
    public final void setTokenParams(TokenParams tp) {
        tokenParams = tp;
    }
    /**
     * Makes onLoginSuccess record the username as a token account when a qt exists; only
     * resetLoginState clears it.
     */
    public final void markFromTokenParams() {
        this.fromTokenParams = true;
    }

    public final void setSdkKey(String key) {
        this.sdkKey = key;
    }

    /**
     * 手动登录
     * @param manual 是否手动登录
     */
    public final void setManualLogin(boolean manual) {
        manualLogin = manual;
    }
    public final boolean isManualLogin() {
        return manualLogin;
    }

    /**
     * 设置是否允许绑定手机
     * @param allow 是否允许
     */
    public final void setAllowBind(boolean allow) {
        allowBind = allow;
    }

    /**
     * 设置引导流程的修改开关
     * @param modify 开关
     */
    public final void setAllowModify(boolean modify) {
        allowModify = modify;
    }

    /**
     * 初始化已登录用户包含本地账号和ServiceSDK返回的账号
     * @param serviceAccounts ServiceSDK返回的账号
     * @return 包含本地账号和ServiceSDK返回的账号
     */
    public final SavedAccounts initSavedAccounts(LinkedList serviceAccounts) {
        // Replaces any earlier list; onLoginSuccess, tryAutoLoginByService and canAutoLoginLocally
        // use savedAccounts without a null check, so this must run before them.
        savedAccounts = new SavedAccounts(context, serviceAccounts);
        return savedAccounts;
    }

    public final SavedAccounts getSavedAccounts() {
        return savedAccounts;
    }

    public final RemoteLoginService getServiceBinder() {
        return loginService.accountService;
    }

    /**
     * 绑定账号服务
     * @param listener 回调监听
     */
    public final void bindLoginService(BindListener listener) {
        if (appStoreBinder == null) {
            appStoreBinder = new AccountServiceConnector(this.context);
        }
        // Each call wraps the listener in a new LoginServiceConnection, which stores the binder
        // proxy in loginService.accountService when the service connects.
        appStoreBinder.connect(new LoginServiceConnection(this, listener));
    }

    /**
     * 解绑账号服务
     */
    public final void unbindLoginService() {
        // Disconnects only when the session reports a connection and bindLoginService has created
        // a connector; otherwise nothing happens.
        if (loginService.isConnected()) {
            if (appStoreBinder != null) {
                appStoreBinder.disconnect();
            }
        }
    }

    /**
     * 开始登录
     * @param callback 回调listener
     * @param para 登录参数
     * @param forceSdk 是否使用SDK的方式登录
     */
    public final void startLogin(LoginResponseHandler callback, final LoginParams para, boolean forceSdk) {
    	// Read later for the login cost that onLoginSuccess logs and onLoginReturn saves.
    	loginStartTime = System.currentTimeMillis();
        // Makes this callback the active one and cancels the previous login's handler.
        setActiveCallback(callback);
        Logger.log("Plugin.LoginLogic", "login method = ", para.getLoginMethod());
        Logger.log("Plugin.LoginLogic", "login account = ", para.getAccountName());
        Context applicationContext = context.getApplicationContext();
        Logger.log("Login.DataStatWrap", "init entry!");
        // The statistics library is initialised with the application context on every login start.
        QHStatDo.init(applicationContext);
        HashMap<String,String> map = new HashMap<>();
        map.put("login_is_auto", manualLogin ? "false" : "true");
        StatReporter.onEvent("360PaySdk_Offline_login_start", null);
        // For login method 4 only a masked placeholder is logged, never the qt.
        if (para.getLoginMethod() == 4) {
            Logger.log("Plugin.LoginLogic", "login qt = ******");
        }
        // When the account service connection state is below 70, every method except 1 is switched
        // to the SDK path; e.g. state 65 with method 2 sets forceSdk to true, while method 1 keeps
        // the caller's value.
        if (!forceSdk && (AccountServiceConnector.connectionState < 70)) {
        	Logger.log("Plugin.LoginLogic", "detect appstore not support encrypt! appver = "+AccountServiceConnector.connectionState);
            if (para.getLoginMethod() != 1) {
            	Logger.log("Plugin.LoginLogic", "force use sdk!");
                forceSdk = true;
            }
        }

        // Wraps the caller's callback so every result passes through onLoginReturn before reaching
        // it.
        LoginResponseHandler handler = new LoginResultForwarder(this, para, callback);
        // Automatic logins in social mode try the local token first on a new thread; manual
        // logins, or any login outside social mode, go straight to the session.
        if (LoginConfig.socialMode && !manualLogin) {
            LocalTokenSession tokenSession = new LocalTokenSession();
            LocalTokenCallback cb = new LocalTokenLoginCallback(this, para, callback, handler, forceSdk);
            Logger.log("Login.UseLocalTokenLogin4Social", "LocalTokenLogin Entry! account = ", account);
            tokenSession.context = context;
            // Context and callback are set before the thread starts, so the runnable finds them
            // filled in.
            tokenSession.callback = cb;
            new Thread(new LocalTokenLoginRunnable(tokenSession, account)).start();
        } else {
            loginService.startLogin(handler, para, forceSdk);
        }
    }

    public final void setLoginDoneListener(LoginDoneListener listener) {
        loginDoneListener = listener;
    }

    /**
     * 异步请求账号的qt
     * @param listener 数据监听
     * @param account 账号
     */
    public final void requestQtAsync(AccountResultListener listener, String account) {
        // Starts a LogoutThread with the session, account and listener and returns without waiting
        // for it.
        new LogoutThread(loginService, account, listener).start();
    }

    /**
     * 请求账号服务，获取数据
     * @param callback 数据监听
     */
    public final void startServiceTask(ItemsListener callback) {
        // Starts a UserListThread with the session and callback and returns at once.
        new UserListThread(loginService, callback).start();
    }
    
    /**
     * Set by startLogin; onLoginSuccess and onLoginReturn subtract it from the current time to get
     * the login cost.
     */
    long loginStartTime;
    /**
     * 登录成功
     * @param res 成功响应
     * @param username 用户名
     * @param pwd 密码
     * @param isPwdChanged 密码是否已修改
     */
    public final void onLoginSuccess(JSONObject res, String username, String pwd, boolean isPwdChanged) {
        Logger.log("Plugin.LoginLogic", "onLoginSuccess Entry!");
        
        //保存用户名和密码到本地
        boolean isManualLogin = isManualLogin();
        Logger.log("Plugin.LoginLogic", "saveUserNameAndPwd Entry!");
        Logger.log("Plugin.LoginLogic", "userName = " + username);
        Logger.log("Plugin.LoginLogic", "pwd = " + (TextUtils.isEmpty(pwd) ? "" : "******"));
        Logger.log("Plugin.LoginLogic", "isManualLogin = " + isManualLogin);
        Logger.log("Plugin.LoginLogic", "isPwdChanged = " + isPwdChanged);
        Logger.log("Plugin.LoginLogic", "logintype = " + loginType);
        
        // savedAccounts must already exist here; it is not null-checked.
        SavedAccounts list = savedAccounts;
        SavedAccount entry = list.findEntry(username);

        //保存用户名到本地，两个分支都保存auto
        String encryByPwd = "auto";
        // Whichever branch runs, the account is saved with the marker "auto" in place of a
        // password. The second branch (login type 2, or an existing entry whose 32-character
        // password is neither "none" nor "auto") only adds a log line.
        if (2 != loginType && 
        		(entry == null || 
        		   !(!TextUtils.isEmpty(entry.password) && 
        		   !entry.password.equals("none") && 
        		   !entry.password.equals("auto") && 
        		   32 == entry.password.length()
        		)
        		)
        	) {
            list.saveAccount(username, encryByPwd);
        } else {
            Logger.log("Plugin.LoginLogic", "convertedPwd = " + encryByPwd);
            list.saveAccount(username, encryByPwd);
        }

        //缓存当前用户
        ConfigUtils.setCurrentAccount(context, username);
        // The account has just been stored as current, so shouldShowAccountList returns false from
        // now on.
        LoginEvents.notifyLoggedIn();
        ConfigUtils.putBoolean(context, "gamecenter_sdk_plugin_key_excute_bind", true);

        // The qid is read from res.user here, before that object is removed below; a missing user
        // or qid is only logged, and the steps after still run.
        try
        {
            JSONObject userdata = res.getJSONObject("user");
            String qid = userdata.getString("qid");
            AccountInfo.saveQid(this.context, qid);
            com.qihoo.stat.QHStatDo.set360Qid(qid, "YOUR_STAT_QID_KEY");
        }
        catch (Exception e) {
            Logger.log("Plugin.LoginLogic", "saveQid Exception!", e);
        }
        // Only for logins marked by markFromTokenParams is the username recorded as a token
        // account, and only if AccountInfo holds a non-empty qt.
        if (fromTokenParams) { //通过token登录后，保存登录的qt
            if (tokenParams != null) {
                Logger.log("Plugin.LoginLogic", "Token param have data");
            }
            String qt = AccountInfo.getQt();
            
            if (!TextUtils.isEmpty(qt)) {
            	Logger.log("Plugin.LoginLogic", "save qt: ******");
            	DisplayUtils.saveTokenAccount(this.context, username);
            }
        }

        //保存相应数据到本地
        Logger.log("Plugin.LoginLogic", "saveTokenAccountAndQT Entry! account: "+username);
        UserTokenDbHelper tokenStorage = UserTokenDbHelper.getInstance(this.context);
        if (tokenStorage != null) {
        	// The row is saved only when access token, response text, username and qt are all
        	// non-empty; otherwise nothing is written and AccountInfo's access token stays as it
        	// was.
        	String param3 = AccountInfo.getQt();
        	
            String accesstoken = null;
            String resStr = null;
            try {
                JSONObject data = res.getJSONObject("data");
                accesstoken = data.getString("access_token");
                // Serialised before "user" is stripped below, so the stored response still
                // contains the user object.
                resStr = res.toString();
            }
            catch (Exception e) {
                Logger.log("Plugin.LoginLogic", "saveTokenAccountAndQT Exception!", e);
            }

            if (!TextUtils.isEmpty(accesstoken) && !TextUtils.isEmpty(resStr) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(param3)) {
            	tokenStorage.saveUserInfo(username, accesstoken, param3, resStr);
            	AccountInfo.setAccessToken(accesstoken);
            }
        }
        

        //登录成功后，处理相关的登录数据
        Logger.log("Plugin.LoginLogic", "trimLoginResult");
        // Changes the caller's res in place: the user object is dropped, then qt, qid and account
        // are added to res.data, so anyone holding res sees these changes.
        try {
            if (res != null) {
                if (res.has("user")) {
                    res.remove("user");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("Plugin.LoginLogic", "addQT Entry!");
        try {
            if (res != null) {
                // If res has no data object, getJSONObject throws, and none of the three fields is
                // added.
                JSONObject data = res.getJSONObject("data");
                data.put("qt", AccountInfo.getQt());
                data.put("qid", AccountInfo.getQid());
                data.put("account", account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("Plugin.LoginLogic", "login cost = "+(System.currentTimeMillis() - loginStartTime));
    }

    /**
     * 根据用户名和密码登录参数
     * @param noUi 是否显示界面
     * @param name 用户名
     * @param pwd 密码
     * @return 返回登录参数
     */
    public final LoginParams buildLoginParams(boolean noUi, String name, String pwd) {
        // Copies the state set by the setters and auto-login checks at this moment; later changes
        // do not reach the returned params.
        LoginParams para = new LoginParams();
        para.markForceLogin();

        // Partner id and token are set only for a non-empty name; an empty name leaves both unset
        // even when pwd is given.
        if (!TextUtils.isEmpty(name)) {
            para.setPartnerId(name);
            para.setToken(pwd);
        }

        para.setLoginMode(this.sdkKey);
        para.setEnableUi(noUi);
        para.setAccountName(this.account);
        para.setLoginMethod(this.loginType);

        if (this.tokenParams != null) {
            para.setPkgName(this.tokenParams.pkgName);
            para.setChannel(this.tokenParams.channel);
        }

        // A qt found by canAutoLoginLocally is passed on as the app key.
        if (!TextUtils.isEmpty(this.cachedQt)) {
            para.setAppKey(this.cachedQt);
        }
        
        return para;
    }

    /**
     * 过滤服务端账号
     * @param remoteAccounts 服务端账号
     * @return 过滤后的本地账号
     */
    public final LinkedList filterRemoteUsers(String[] remoteAccounts) {
        LinkedList localAccounts = new LinkedList();
        // A null array gives an empty list.
        if (remoteAccounts != null) { //cached user names
            int count = remoteAccounts.length;
            
            Logger.log("Plugin.LoginLogic", "remote users: ");
            for (int i = 0; i < count; ++i) {
            	Logger.log("Plugin.LoginLogic", remoteAccounts[i]);
            }
            Logger.log("Plugin.LoginLogic", "remote users end");
            
            String validPhoneName = null;
            // Walks from last to first, so kept names come out in reverse order; empty names and
            // names LoginUtils flags are skipped. Of several phone accounts only the
            // lowest-indexed survives, and it is appended last: for [a, p1, b, p2], with p1 and p2
            // phones, the result is [b, a, p1].
            for (int i = count-1; i >= 0; --i) {
                if (!TextUtils.isEmpty(remoteAccounts[i])) {
                    if (LoginUtils.is360UAccount(remoteAccounts[i])) // not our normal account
                        continue;

                    if (DisplayUtils.isPhoneAccount(this.context, remoteAccounts[i])) {
                        validPhoneName = remoteAccounts[i]; // 手机账号最后添加
                    } else {
                        localAccounts.add(remoteAccounts[i]);
                    }
                }
            }

            if (!TextUtils.isEmpty(validPhoneName)) {
                localAccounts.add(validPhoneName);
                Logger.log("Plugin.LoginLogic", "add phone account "+validPhoneName);
            }
        }

        return localAccounts;
    }

    /**
     * 重置登录状态
     */
    public final void resetLoginState() {
        Logger.log("Plugin.LoginLogic", "resetLoginState Entry!");
        // Clearing the active callback cancels any login in flight: its handler is flagged
        // handled, and onLoginReturn returns early until startLogin sets a new one.
        setActiveCallback((LoginResponseHandler)null);

        // cachedQt, savedAccounts and the bind and modify switches are left as they are.
        loginType = 0;
        tokenParams = null;
        fromTokenParams = false;
        manualLogin = false;
        account = null;
        sdkKey = null;
    }

    /**
     * 判断什么时候显示账号列表
     * @return 显示列表时返回true，否则返回false
     */
    public final boolean shouldShowAccountList() {
        // True only when local history is non-empty and no current account is stored;
        // onLoginSuccess and onLoginReturn both store one.
        if (null == savedAccounts) {
            return false;
        }

        boolean hasLocalHistory = (savedAccounts.localHistory != null && savedAccounts.localHistory.size() > 0);
        boolean shouldShow = hasLocalHistory && TextUtils.isEmpty(ConfigUtils.getCurrentAccount(context));

        return shouldShow;
    }

    /**
     * 通过账号服务中保存的账号登录
     * @return 可以登录返回true，否则返回false
     */
    public final boolean tryAutoLoginByService() {
        boolean canLogin = false;
        // Requires a live service connection; savedAccounts is then read without a null check.
        if (loginService.isConnected()) {
            SavedAccounts list = savedAccounts;
            SavedAccount lastAccount = list.getLastEntry();
            if (lastAccount != null) {
                SavedAccounts list2 = savedAccounts;
                String userName = lastAccount.account;
                boolean isContains = false;
                // The last saved entry must also appear in the accounts list, searched from the
                // end, and its password must be neither empty nor "none"; then login type 1 and
                // that account are chosen.
                for (int i = list2.accounts.size() - 1; i >= 0; --i) {
                    if (((String)list2.accounts.get(i)).equals(userName)) {
                        isContains = true;
                        break;
                    }
                }
                
                if (isContains && (!TextUtils.isEmpty(lastAccount.password) && !lastAccount.password.equals("none"))) {
                    Logger.log("Plugin.LoginLogic", "should auto login detect can login by service!");
                    loginType = 1;
                    account = lastAccount.account;
                    canLogin = true;
                }
            }
        }

        return canLogin;
    }

    /**
     * 判断能否由SDK自身自动登录(账号密码或缓存的qt)
     * @return 可以登录返回true，否则返回false
     */
    public final boolean canAutoLoginLocally() {
    	Logger.log("Plugin.LoginLogic", "canAutoLoginBySdkSelf Entry!");
        boolean canLogin = false;
        // savedAccounts must be initialised; it is read without a null check.
        SavedAccount lastAccount = savedAccounts.getLastEntry();
        if (lastAccount != null)  {
            String accountName = lastAccount.account; // for auto-login
            if (!TextUtils.isEmpty(accountName)) {
                String savedPwd = lastAccount.password;
                // A 32-character saved password wins; otherwise the token database is asked for a
                // qt stored for the account. Either way, loginType becomes 2 or 4 only if it is
                // still 0, so a type chosen earlier, e.g. 1 by tryAutoLoginByService, is kept.
                if (!TextUtils.isEmpty(savedPwd) && savedPwd.length() == 32) {
                	Logger.log("Plugin.LoginLogic", "detect can auto login by username and pwd!");
                    if (loginType == 0) {
                        loginType = 2;
                    }
                    canLogin = true;
                } else {
                    UserTokenDbHelper tokenStorage = UserTokenDbHelper.getInstance(context);
                    String qt = tokenStorage.getQtByAccount(accountName);
                    if (!TextUtils.isEmpty(qt)) {
                        // Kept for buildLoginParams, which passes it on as the app key.
                        cachedQt = qt;
                        if (loginType == 0) {
                            loginType = 4;
                        }
                        Logger.log("Plugin.LoginLogic", "detect can auto login by cached qt!");
                        canLogin = true;
                    }
                }

                // On success the account is recorded and the login is marked automatic.
                if (canLogin) {
                    account = accountName;
                    manualLogin = false;
                }
            }
        }

        return canLogin;
    }

    /**
     * 显示欢迎信息
     * @param name 用户名
     * @param response 返回数据
     */
    void showWelcomeIfNeeded(String name, JSONObject response) {
        // A null response shows nothing.
        if (response != null) {
            try {
                // A missing errno counts as -1, so only responses with errno 0 go on.
                int errno = response.optInt("errno", -1);
                if (errno != 0) {
                	Logger.log("Plugin.LoginLogic", "login error return!");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Shown for manual logins or when the intent asks for a no-UI auto login, unless
            // hide_wellcom is set; a null name still skips the dialog.
            boolean shouldShow = manualLogin || intent.getBooleanExtra("autologin_noui", false);
            if (shouldShow && !intent.getBooleanExtra("hide_wellcom", false)) {
            	Logger.log("Plugin.LoginLogic", "show Wellcome UI!");
            	String loginMethod = StringResolver.getString(UiTextKey.user360);
                if (name != null) {
                    WelcomeDialogManager.getInstance(context).show(name, loginMethod);
                }
            }
        }
    }

    /**
     * 处理登录返回结果：按需启动引导流程，否则直接回调，并上报统计
     * @param name 登录账号
     * @param res 登录结果
     * @param callback 回调listener
     */
    void onLoginReturn(String name, JSONObject res, LoginResponseHandler callback) {
        Logger.log("Plugin.LoginLogic", "onLoginReturn Entry!");
        // Null after resetLoginState: the result is then dropped without calling the callback or
        // reporting statistics.
        if (activeCallback == null) {
        	Logger.log("Plugin.LoginLogic", "login invilidate");
            return;
        }

        // Stored as current before the result is checked, so this also happens for a failed login.
        ConfigUtils.setCurrentAccount(context, name);
        boolean hide_guide = intent.getBooleanExtra("hide_guide", false);
        int guide_flg = intent.getIntExtra("guide_flg", 0);
        // Flag 2 is cleared when the user refused binding or a flag is stored under the current
        // qid; flag 4 is cleared when the headshot change was refused or the headshot is already
        // set. If clearing leaves guide_flg at 0, no guide runs.
        if (DisplayUtils.hasFlag(guide_flg, 2)) {
            boolean refuseBind = ConfigUtils.getFlag(context, "gamecenter_sdk_plugin_key_refuse_bind");
            boolean qidFlag = ConfigUtils.getFlag(context, AccountInfo.getQid());
            if (refuseBind || qidFlag) {
                guide_flg = DisplayUtils.clearFlag(guide_flg, 2);
            }
        }

        if (DisplayUtils.hasFlag(guide_flg, 4)) {
            boolean skipped = ProfileUtils.isRefuseModifyHeadshot(context, AccountInfo.getQid());
            boolean finished = ProfileUtils.isHeadshotSet(context, AccountInfo.getQid());
            if (skipped || finished) {
                guide_flg = DisplayUtils.clearFlag(guide_flg, 4);
            }
        }

        int success = res.optInt("errno", -1);
        // The guide runs only for a successful login with guide flags left and hide_guide unset;
        // otherwise the welcome check and the callback happen right here.
        if (hide_guide || success != 0 || guide_flg == 0) {
            showWelcomeIfNeeded(name, res);
            callback.handleResponse(res);
        } else {
        	// The guide runs on its own thread, and ModifyResultCallback delivers res to callback
        	// later, so this method returns before the caller gets the result.
        	GuideFlowContext tmpGuide = new GuideFlowContext(context, allowBind, allowModify, guide_flg);
            tmpGuide.modifyCallback = new ModifyResultCallback(this, res, name, callback);

            Thread t = new Thread(new GuideRunnable(tmpGuide, name));
            t.start();
        }

        // Statistics are reported whichever branch ran, even while the guide thread is still
        // going.
        int errno = -1;
        String errmsg = "";
        try {
            errno = res.optInt("errno", -1);
            errmsg = res.optString("errmsg", "");
            errmsg = LoginUtils.getLoginErrMsg(errno, errmsg);
        }
        catch (final Exception e) {
        	Logger.log("Plugin.LoginLogic", "statOnLoginReturn Error!", e);
        }
        final HashMap<String, String> param = new HashMap<>();
        param.put("login_is_auto", manualLogin ? "false" : "true"); // true,false是字符串型
        int nAccountType = AccountUtils.getAccountType(name);
        // AccountUtils type 1 is reported as mail, 2 as phone, and anything else as user_name.
        param.put("login_account_type", 1 == nAccountType ? "mail" : (2 == nAccountType ? "phone" : "user_name"));
        if (errno != 0) {
            param.put("login_error_msg", LoginUtils.getLoginErrMsg(errno, errmsg));
            param.put("login_error_no", "" + errno);
        }

        StatReporter.onEvent(errno == 0 ? "360PaySdk_Offline_login_success" : "360PaySdk_Offline_login_failed", param);
        // Measured from startLogin's timestamp and saved under last_login_time_cost.
        long cost = (System.currentTimeMillis() - loginStartTime);
        Logger.log("Plugin.StatUtils", "saveLoginTimeCost4Stat cost = ", Long.valueOf(cost));
        ConfigUtils.putLong(context, "last_login_time_cost", cost);
    }

    /**
     * Returns the handler of the login currently allowed to deliver, or null after a reset.
     */
    public static LoginResponseHandler getActiveCallback() {
        return activeCallback;
    }
}
