/*
 * Hosts a payment web page inside an activity. The constructor reads the page URL and an optional
 * cookie string from the intent, places a web viewer under a loading overlay, sets cookies and
 * starts the load. Scripts on the page reach it through a JSObject registered as "Android"; that
 * object sets the success and repeat-order flags and calls paySuccess, which returns them to the
 * activity and closes it. The host activity forwards its lifecycle through onPause, onResume and
 * onDestory.
 */
package com.garvotor.outsdk.pay.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.SdkUtils;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.WebPayViewListener;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.utils.web.view.WebViewer;

public class WebPayView extends FrameLayout {
	
	private Activity mContainer;
	private String mReqUrl;
	private String mRemoteCookie;

	private static final String TAG = "PayWebView";

	public WebViewer mWebViewer;
	public ProgressView mLoading;
	
	/**
	 * These are package-private so JSObject can set them; both start false and are read only in
	 * paySuccess.
	 */
	boolean mIsSuccess = false;
	boolean mIsRepeatOrder = false;

	/**
	 * The intent must be non-null. The views are built before loadView because loadView uses
	 * mWebViewer.
	 */
	public WebPayView(Activity container, Intent intent) {
		this(container);
		mContainer = container;
		mReqUrl = intent.getStringExtra("pay_url");
		mRemoteCookie = intent.getStringExtra("remote_cookie");
		initView();
		loadView();
	}
	private WebPayView(Context context) {
		super(context);
	}

	private void initLoading() {
		this.mLoading = new ProgressView(mContainer);
		this.mLoading.setBackgroundColor(Color.argb(80, 40, 40, 40));
		this.mLoading.setMessage(StringResolver.getString(UiStringKey.loading_tip));

		this.mLoading.setVisibility(View.VISIBLE);
		addView(this.mLoading);
	}

	private void initView() {
		LayoutParams sRlp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(sRlp);

		setBackgroundColor(0xfff6f6f6);
		
		// Order matters: the web viewer is added first and the overlay second, so the FrameLayout
		// draws the overlay on top.
		initWebViewer();
		initLoading();
		DebugLog.log();
	}

	private void initWebViewer() {
		this.mWebViewer = new WebViewer(mContainer);
		this.mWebViewer.setReload(false);
		
		LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.mWebViewer.setLayoutParams(lParams);
		this.mWebViewer.setUserAgentString(SdkUtils
				.getUserAgent(mContainer));
		this.mWebViewer.setOnWebViewClient(new WebPayViewListener(this));
		this.mWebViewer.addJavascriptInterface(new JSObject(this,mContainer), "Android");
		addView(this.mWebViewer);
	}

	private void loadView() {
		String tip = "Start to load bbs url :" + this.mReqUrl;
		DebugLog.log();
		// A missing or empty remote cookie falls back to the session's cookie array; otherwise the
		// passed string is parsed. Both sets are scoped to path "/" on the same domain.
		if (TextUtils.isEmpty(mRemoteCookie)){
			this.mWebViewer.setCookies(UserSession.getCookieArray(), null, "/", ".paysdk.example");
		}
		else{
			this.mWebViewer.setCookies(UserSession.parseRemoteCookies(mRemoteCookie), null, "/", ".paysdk.example");
		}
		this.mWebViewer.loadUrl(this.mReqUrl);
	}
	
	public void onDestory() {
		this.mWebViewer.destory();
	}
	
	public void onPause() {
		this.mWebViewer.pause();
	}
	
	public void onResume() {
		this.mWebViewer.resume();
	}
	
	public void paySuccess() {
		
		// Reuses the activity's own launching intent as the result. RESULT_OK is sent even when
		// both flags are false, so the caller tells outcomes apart by the "status" and "repeat"
		// extras.
		Intent intent = mContainer.getIntent();
		intent.putExtra("status", mIsSuccess);
		intent.putExtra("repeat", mIsRepeatOrder);
		mContainer.setResult(Activity.RESULT_OK, intent);
		mWebViewer.clear();
		mContainer.finish();
	}
}
