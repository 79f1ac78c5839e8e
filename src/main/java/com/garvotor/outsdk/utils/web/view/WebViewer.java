/*
 * Hosts a page in a FrameLayout that stacks a full-size WebView under a failure view, with both
 * views starting hidden, and registers a connectivity-change receiver through a NetApnMonitor.
 * loadUrl stores the URL and, when cookies were set earlier through setCookies, writes each one
 * with the stored expires, path and domain attributes, syncs them and posts MSG_COOKIES_SYNCED to
 * mHandler after 100 ms instead of routing at once. trySyncedCookie then reads the cookie back and
 * routes the URL through UrlRouter once one is readable or the retry cap is reached. pause removes
 * pending handler messages and records which ones it removed; resume re-sends those, while clear
 * and destory drop the messages, wipe cookies and tear down the WebView and receiver.
 */
package com.garvotor.outsdk.utils.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.NetApnMonitor;
import com.qihoo.obfuscate.Reloader;
import com.qihoo.obfuscate.WebViewerReloader;
import com.qihoo.obfuscate.WebViewerClient;
import com.qihoo.obfuscate.WebViewerChromeClient;
import com.qihoo.obfuscate.WebViewerHandler;
import com.qihoo.obfuscate.JsDialogHandler;
import com.qihoo.obfuscate.WebViewerCallback;
import com.qihoo.obfuscate.DebugLog2;
import com.qihoo.obfuscate.UrlRouter;
import com.garvotor.outsdk.utils.web.control.NetApnChangeReceiver;

/************************************
 *
 *	@description	: 网页视图容器，父类为FrameLayout，里面的默认子视图为WebView和NotOpenView。
 *
 ***********************************/
public class WebViewer extends FrameLayout 
{
	private static final String        TAG = "WebViewer";
	/**
	 * Message codes this class removes, posts and re-sends on mHandler; they must stay distinct
	 * because removal and the pause flags work per code.
	 */
	private static final int           MSG_LOAD_TIMEOUT = 1;
	private static final int           MSG_COOKIES_SYNCED = 0;
	/**
	 * Delay in milliseconds between cookie checks; with mTryTimes starting at 1 and the cap at 8,
	 * trySyncedCookie fails and reschedules at most seven times, and the eighth call routes the
	 * URL whatever the cookie state.
	 */
	private static final int           CHECK_COOKIES_INTERNAL = 100;
	private static final long          LOAD_TIMEOUT = 20 * 1000;
	private static final int           MAX_TRY_TIMES = 8;
	
	/* 当前容器 */
    public Activity                    mContainer;
    /* 待加载的地址 */
    public String                      mReqUrl;
    /* Web视图 */
    public WebView                     mWebView;
    /* 打开失败时的提示View */
    private NotOpenView         	   mFailedOpenView;
    /* 事件分发器，发送和处理几种类型的事件 */
    public Handler                     mHandler;
    /* 是否支持WebView重新加载 */
    public boolean                     mReloadAble = true;
    /* WebView的事件回调 */
    private WebViewClient              mWebViewClient;
    private WebChromeClient            mWebChromeClient;
    /* 实时监听网络状态的工具类 */
    private NetApnMonitor              mNetController;
    /* 尝试次数的统计变量 */
    private int                        mTryTimes = 1;
    /* webview的Cookies */
    private String[]                   mCookies;
    /**
     * Attributes that loadUrl appends to each cookie lacking the matching "expires=", "path=" or
     * "domain=" text; null or empty leaves the cookie unchanged.
     */
    private String                     mExpires;
    private String                     mPath;
    private String                     mDomain;
    /* 外部提供的回调对象 */
    public JsDialogHandler             mOnWebChromeClient;
    public WebViewerCallback           mOnWebViewClient;
    /**
     * Set when pause or clear removes a pending message of that code, so that resume re-sends it
     * once and resets the flag.
     */
    private boolean                    mIsSynedMsgRemoved = false;
    private boolean                    mIsTimeoutMsgRemoved = false;
    
    /*
     * 构造函数，当前容器用于创建各个视图组件
     */
    public WebViewer(Activity context) 
    {
        super(context);
        mContainer = context;
        // The handler and both clients are created before initWebview because it attaches
        // mWebViewClient and mWebChromeClient to the new WebView.
        mHandler   = new WebViewerHandler(this);
        mWebViewClient = new WebViewerClient(this);
        mWebChromeClient = new WebViewerChromeClient(this);
        // initWebview runs before initFailedView, so the WebView is added first and the failure
        // view sits on top of it.
        initWebview();
        initFailedView();
    }
    
    /*
     * 初始化通知显示的FailedView
     */
    private void initFailedView() 
    {
    	// 初始化中间的提示Failed组件
        mFailedOpenView = new NotOpenView(mContainer);
        mFailedOpenView.setVisibility(View.GONE);
        addView(mFailedOpenView);
        // 初始化手机网络状态的监听管理器
        mNetController = new NetApnMonitor(mFailedOpenView);
        // The receiver is registered only when a container Activity exists; a receiver the monitor
        // already holds is unregistered first, so overwriting the field does not leave the old one
        // registered.
        NetApnMonitor netController = mNetController;
        Activity context = mContainer;
        if (context != null) 
        {
            netController.activity = context;
            // 先反注册之前的广播接收器
            if (netController.receiver != null) 
            {
                netController.unregisterNetReceiver();
            }
            netController.receiver = new NetApnChangeReceiver(context, netController);
            netController.intentFilter = new IntentFilter();
            netController.intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(netController.receiver, netController.intentFilter);
        }
	}
    
    /*
     * 只开放出该方法封装参数
     */
	public void loadUrl(String url) 
	{
        // The URL is stored before anything else because trySyncedCookie reads mReqUrl later when
        // it routes.
        mReqUrl = url;
        // 初始化当前页面的Cookie
        String[] cookies = mCookies;
        String expires = mExpires;
        String path = mPath;
        String domain = mDomain;
        boolean isCookiesExist = false;
        // Cookies are written only for a non-empty URL with at least one entry; otherwise the else
        // branch below routes the URL at once.
        if (!TextUtils.isEmpty(mReqUrl) && cookies != null && cookies.length > 0) 
        {
            CookieSyncManager.createInstance(mContainer);
            CookieManager cookieManager = CookieManager.getInstance();
            // 开启CookieManager
            cookieManager.setAcceptCookie(true);
            for (String xcookie : cookies) 
            {
                if (!TextUtils.isEmpty(xcookie)) 
                {
                    String cookie = xcookie.trim();
                    // Example: cookie "sid=1" with path "/" and no expires or domain becomes
                    // "sid=1; path=/"; a cookie ending in ";" such as "sid=1;" gets no space and
                    // becomes "sid=1;path=/".
                    if (!TextUtils.isEmpty(expires) && cookie.indexOf("expires=") == -1) 
                    {
                        if (!cookie.endsWith(";"))
                            cookie += "; ";
                        cookie += ("expires=" + expires.trim());
                    }
                    if (!TextUtils.isEmpty(path) && cookie.indexOf("path=") == -1) 
                    {
                        if (!cookie.endsWith(";"))
                            cookie += "; ";
                        cookie += ("path=" + path.trim());
                    }
                    if (!TextUtils.isEmpty(domain) && cookie.indexOf("domain=") == -1) 
                    {
                        if (!cookie.endsWith(";"))
                            cookie += "; ";
                        cookie += ("domain=" + domain.trim());
                    }
                    DebugLog2.log();
                    cookieManager.setCookie(mReqUrl, cookie);
                }
            }
            // isCookiesExist is set even when every entry was empty and skipped, so the delayed
            // check still runs in that case.
            CookieSyncManager.getInstance().sync();
            isCookiesExist = true;
        } 
        else 
        {
            DebugLog2.log();
        }

        if (isCookiesExist) 
        {
            DebugLog.logLoad();
            // The URL is not routed here; once cookies were written, the only routing of mReqUrl
            // in this class is in trySyncedCookie.
            mHandler.sendEmptyMessageDelayed(MSG_COOKIES_SYNCED, CHECK_COOKIES_INTERNAL);
        }
        else 
        {
            DebugLog.logLoad();
            UrlRouter.route(mWebView, mReqUrl);
        }
    }
	
	/*
	 * 设置Cookies
	 */
	public void setCookies(String[] cookies) 
	{
        // Passes nulls, so any expires, path or domain set by an earlier call is cleared.
        setCookies(cookies, null, null, null);
    }

	/*
	 * 封装Cookies
	 */
    public void setCookies(String[] cookies, String expires, String path, String domain) 
    {
        // Only stored here; loadUrl reads these fields, so setCookies must come before loadUrl to
        // affect that load.
        mCookies = cookies;
        mExpires = expires;
        mPath = path;
        mDomain = domain;
    }
    
    /*
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() 
    {
    	mWebView = new WebViewEx(mContainer);
    	// 设置WebView占满FrameLayout
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVisibility(View.GONE);
        // Settings
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Passwords and form data are not saved by the WebView.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        addView(mWebView);
    }
    
    /*
     * 加载进度不足时显示超时视图
     */
    public final void showTimeOutView() 
    {
        // Progress runs from 0 to 100; at 40 or less the failure view replaces the page with a
        // WebViewerReloader bound to this viewer, while at 41 or more the partly loaded page is
        // left as it is.
        if (mWebView.getProgress() <= 40) 
            loadFailedView(new WebViewerReloader(this));
    }
    
    /*
     * 尝试同步到Cookies
     */
    public final void trySyncedCookie() 
    {
        // The cap is checked first, so once mTryTimes reaches 8 the URL is routed without looking
        // at cookies.
        if (mTryTimes >= MAX_TRY_TIMES) 
        {
            DebugLog.log();
            UrlRouter.route(mWebView, mReqUrl);
        } 
        else 
        {
            boolean isSynced = false;
            String url = mReqUrl;
            // An empty URL counts as not synced, so the check keeps rescheduling until the cap.
            if (TextUtils.isEmpty(url)) 
            {
                DebugLog2.log();
            } 
            else 
            {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(url);
                DebugLog2.log();
                // Any non-empty cookie string for the URL counts as synced, including cookies that
                // loadUrl did not set.
                if (TextUtils.isEmpty(cookie)) 
                {
                } 
                else 
                {
                    isSynced = true;
                }
            }
            if (isSynced) 
            {
                DebugLog.log();
                UrlRouter.route(mWebView, mReqUrl);
            } 
            else 
            {
                mTryTimes++;
                mHandler.sendEmptyMessageDelayed(MSG_COOKIES_SYNCED, CHECK_COOKIES_INTERNAL);
                DebugLog.log();
            }
        }
    }

    /*
     * 设置Back事件，触发回退事件
     */
    public boolean goBack() 
    {
        try 
        {
            // Returns true after stepping back in history; with no history, or if the check
            // throws, clear runs and false is returned, so cookies are wiped before the caller
            // handles back itself.
            if (mWebView.canGoBack()) 
            {
            	// 回退网页
                mWebView.goBack();
                return true;
            }
        } 
        catch (Exception e) 
        {
        }
        clear();
        return false;
    }
    
    /*
     * 清理当前的Webview
     */
    public void clear() 
    {
    	// 停止timeout和synced之类的方法
        if (mHandler.hasMessages(MSG_COOKIES_SYNCED)) 
        {
            // Recording the removal lets a later resume re-post the message.
            mHandler.removeMessages(MSG_COOKIES_SYNCED);
            mIsSynedMsgRemoved = true;
        }
        if (mHandler.hasMessages(MSG_LOAD_TIMEOUT)) 
        {
            mHandler.removeMessages(MSG_LOAD_TIMEOUT);
            mIsTimeoutMsgRemoved = true;
        }

        // 清掉Cookies
        Activity context = mContainer;
        DebugLog2.log();
        try 
        {
            // createInstance must come before CookieSyncManager.getInstance, which throws an
            // IllegalStateException otherwise.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookie empties the app's shared WebView cookie store, not only the cookies
            // written by loadUrl.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
    }
    
    /*
     * 销毁当前的Webview
     */
    public void destory() 
    {
    	// 清除所有的Webview相关数据
    	clear();
    	// 反注册实时网络变化的监听广播
    	if (mNetController != null) 
    	{
    		// clear has already run, so no cookie-check or timeout message is still queued when
    		// the receiver and WebView are released.
    		mNetController.unregisterNetReceiver();
		}
    	
    	// 清空WebView
        WebView webView = mWebView;
        DebugLog2.log();
        if (webView != null) 
        {
            try 
            {
                // The WebView is detached from its parent before destroy; any exception during
                // teardown is swallowed.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) 
                    parent.removeView(webView);
                webView.removeAllViews();
                webView.clearHistory();
                webView.destroy();
            } 
            catch (Exception e) 
            {
            }
        }
    }
    
    /*
     * 客户端在不同的生命周期应该调用的方法，这里设计供客户端在适当的时候使用
     */
    public void pause() 
    {
        // Pending messages are removed rather than left to fire while paused; the flags below
        // record them for resume.
        WebView.disablePlatformNotifications();
        // 移除未处理的消息并记录下来，以便resume时重新发送
        if (mHandler.hasMessages(MSG_COOKIES_SYNCED)) 
        {
            mHandler.removeMessages(MSG_COOKIES_SYNCED);
            mIsSynedMsgRemoved = true;
        }
        if (mHandler.hasMessages(MSG_LOAD_TIMEOUT)) 
        {
            mHandler.removeMessages(MSG_LOAD_TIMEOUT);
            mIsTimeoutMsgRemoved = true;
        }
    }
    
    /*
     * 客户端在不同的生命周期应该调用的方法，这里设计供客户端在适当的时候使用
     */
    public void resume() 
    {
    	// 使能WebView的通知事项
        WebView.enablePlatformNotifications();
        if (mIsSynedMsgRemoved) 
        {
            // Re-sent with no delay, so a check removed by pause runs as soon as the viewer
            // resumes instead of waiting the original interval.
            mHandler.sendEmptyMessage(MSG_COOKIES_SYNCED);
            mIsSynedMsgRemoved = false;
        }
        if (mIsTimeoutMsgRemoved) 
        {
        	mHandler.sendEmptyMessage(MSG_LOAD_TIMEOUT);
            mIsTimeoutMsgRemoved = false;
		}
    }

    /*
     * 设置WebView在加载过程中的视图，目前只有自己定义的一个Failed，如果需要可以再扩充
     */
    public void loadFailedView(Reloader listener) 
    {
        try 
        {
            // Wrapped in try so the failure view is still shown even if the WebView throws here.
            mWebView.stopLoading();
            mWebView.setVisibility(View.GONE);
        } 
        catch (Exception ex) 
        {
        }
        // 显示Failed的View组件
        mFailedOpenView.setOnRefreshWebview(listener);
        // The network state is refreshed before the view becomes visible, so it shows the current
        // status.
        mFailedOpenView.refreshNetworkState();
        mFailedOpenView.setVisibility(View.VISIBLE);
    }
    
    public void addJavascriptInterface(Object object, String n) 
    {
    	// Exposes the object to page JavaScript under the name n; JavaScript is enabled in
    	// initWebview.
    	mWebView.addJavascriptInterface(object, n);
    }
    
    public void setUserAgentString(String useragent)
    {
    	mWebView.getSettings().setUserAgentString(useragent);
    }
    
    public void setOnWebViewClient(WebViewerCallback webViewClient)
    {
    	mOnWebViewClient = webViewClient;
    }
    
    public void setOnWebChromeClient(JsDialogHandler webChromeClient)
    {
    	mOnWebChromeClient = webChromeClient;
    }
    
    public void setReload(boolean isReload)
    {
    	mReloadAble = isReload;
    }
}
