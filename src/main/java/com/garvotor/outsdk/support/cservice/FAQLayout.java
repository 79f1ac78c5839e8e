/*
 * Shows a list of FAQ entries as cards that expand and collapse their answer text when tapped. The
 * constructor centers a spinning progress bar and starts a FaqFetchTask whose FaqQueryCallback
 * holds this layout. The static loadFaqs parses the cached response, or a built-in JSON string
 * when the cache is empty, into titles and contents, then calls renderItems to replace everything
 * with a scrolling column of cards. Each answer is stored under its title's hashCode and looked up
 * the same way, and onClick toggles a card through the ViewHolder in its tag.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.FaqFetchTask;
import com.qihoo.obfuscate.FaqQueryCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.ViewHolder;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.FeedbackCache;
import com.qihoo.obfuscate.FaqLinkMovementMethod;
import com.qihoo.obfuscate.CustomerServicePage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as a CustomerServicePage whose view is the layout itself, and as the single click
 * listener for every card it builds.
 */
public class FAQLayout extends FrameLayout implements View.OnClickListener, CustomerServicePage {

	/**
	 * FAQ titles in response order, holding only non-blank ones; their order sets the card order
	 * in renderItems.
	 */
	private ArrayList titles;
	/**
	 * Answer text keyed by title.hashCode(); append with an existing key replaces the entry, so a
	 * repeated title keeps the later answer.
	 */
	private SparseArray contents;
	private CustProgressBar loadingBar;
	private Activity activity;
	private BackgroundDrawableHelper resHelper;
	/**
	 * Static and recomputed from dp in each constructor, so all instances share the values from
	 * the most recently built layout; for example, 8dp at density 2.0 gives 16px.
	 */
	private static int marginSide = 0;
	private static int marginLarge = 0;
	private static int marginSmall = 0;

	public FAQLayout(Activity context) {
		super(context);
		titles = new ArrayList();
		contents = new SparseArray();
		activity = context;
		resHelper = BackgroundDrawableHelper.getInstance(activity);
		if (loadingBar == null) {
			loadingBar = new CustProgressBar(activity, "qihoo_loadingmotion.png");
		} else {
			ViewParent parent = loadingBar.getParent();
			loadingBar.stopSpinning();
			if (parent != null && (parent instanceof ViewGroup)) {
				((ViewGroup) parent).removeView(loadingBar);
			}
		}
		// -2 is WRAP_CONTENT, so the spinner keeps its own size and sits centered in the frame.
		LayoutParams loaddingParams = new LayoutParams(-2, -2);
		loaddingParams.gravity = Gravity.CENTER;
		// The spinner stays on screen until dismissLoading detaches it or renderItems clears all
		// children.
		loadingBar.startSpinning();
		addView(loadingBar, loaddingParams);

		// The fetch gets an empty string argument and a callback bound to this layout; renderItems
		// reads the margins set below, so they must be set before any card is built.
		new FaqFetchTask(activity).executeWithCallback(new FaqQueryCallback(this, (byte) 0), "");

		marginLarge = AppInfo2.dipToPx(activity, 10.0f);
		marginSide = AppInfo2.dipToPx(activity, 8.0f);
		marginSmall = AppInfo2.dipToPx(activity, 6.0f);
	}

	/**
	 * Stops the spinner, then detaches it from whatever ViewGroup holds it; when it has no parent,
	 * only the spinning stops.
	 */
	public void dismissLoading() {
		if(loadingBar!=null) {
			ViewParent parent = loadingBar.getParent();
			loadingBar.stopSpinning();
			if (parent != null && (parent instanceof ViewGroup)) {
				((ViewGroup) parent).removeView(loadingBar);
			}
		}
	}	
	
	@Override
	public final View getView() {
		return this;
	}
	
	@Override
	public void onClick(View view) {
		// The tag is the ViewHolder set in renderItems, so only card views built there can be
		// passed here.
		ViewHolder holder = (ViewHolder) view.getTag();
		// A collapsed card reveals its answer and gets the expanded background; an expanded one
		// hides it and returns to the background renderItems first applies.
		if (!holder.expanded) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.container.setBackgroundDrawable(resHelper.getDrawable2(-2080374722));
		} else {
			holder.contentView.setVisibility(View.GONE);
			holder.container.setBackgroundDrawable(resHelper.getDrawable2(-2080374723));
		}
		// setBackgroundDrawable can replace padding with the drawable's own, so the 10/13/10/10 dp
		// padding from renderItems is applied again after each swap.
		holder.container
				.setPadding(AppInfo2.dipToPx(mContext, 10.0f), AppInfo2.dipToPx(mContext, 13.0f), AppInfo2.dipToPx(mContext, 10.0f), AppInfo2.dipToPx(mContext, 10.0f));
		// Flips the state so the next tap takes the other branch; the holder is the same object
		// already in the tag.
		holder.expanded = !holder.expanded;
		view.setTag(holder);
	}

	/**
	 * No work is needed when the page is shown or hidden.
	 */
	@Override
	public final void onShow() {
		
	}
	
	@Override
	public final void onHide() {
	}

	/**
	 * Starts the same fetch as the constructor without putting the spinner back.
	 */
	public final void reload() {
		new FaqFetchTask(activity).executeWithCallback(new FaqQueryCallback(this, (byte) 0), "");
	}
	
	/**
	 * Clears every child, including the spinner, and builds a ScrollView around a vertical column
	 * with one card per non-empty title, each card holding a title and a hidden answer.
	 */
	private void renderItems() {
		removeAllViews();
		ScrollView scrollView = new ScrollView(activity);
		LinearLayout linearLayout = new LinearLayout(activity); 
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scrollView.addView(linearLayout);

		// The index i is kept as the holder's position, so it matches the title's place in titles
		// even when empty ones are skipped.
		for (int i = 0; i < titles.size(); i++) {
			if (!TextUtils.isEmpty((CharSequence) titles.get(i))) {
				LinearLayout view = new LinearLayout(activity);
				ViewHolder viewHolder = new ViewHolder();
				view.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						-1, -2);
				// Card spacing starts at 8dp on the sides and 10dp above and below.
				params.setMargins(marginSide, marginLarge, marginSide, marginLarge);
				view.setLayoutParams(params);				
				((View) view)
						.setBackgroundDrawable(resHelper.getDrawable2(-2080374723));
				((View) view)
						.setPadding(AppInfo2.dipToPx(mContext, 10.0f),
								AppInfo2.dipToPx(mContext, 13.0f),
								AppInfo2.dipToPx(mContext, 10.0f),
								AppInfo2.dipToPx(mContext, 10.0f));


				// This params object is the card's own layout params and is also passed for both
				// children, so each later setMargins changes the card too; after the last call all
				// three use 8dp sides, 4dp top and 6dp bottom.
				params.setMargins(marginSide, marginSmall, marginSide, marginSmall);
					String titleText = (String) titles.get(i);
						TextView titleView = new TextView(mContext);
						titleView.setGravity(Gravity.CENTER_VERTICAL);
						titleView.setTextColor(Color.parseColor("#3588b7"));
						titleView.setText(titleText);
						// The dip unit with scaleTextSize's result sizes titles at a scaled 16 and
						// answers at a scaled 14.7.
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								AppInfo2.scaleTextSize(mContext, 16.0f));
						params.setMargins(marginSide, AppInfo2.dipToPx(activity, 4.0f),
								marginSide, marginSmall);				
						// Uses the same hashCode key that loadFaqs appends with, tying the answer
						// to its exact title text.
						String contentText = (String) contents
								.get(titleText.hashCode());
						// Removes carriage returns so CRLF line ends become single breaks;
						// "a\r\nb" becomes "a\nb".
						contentText = contentText.replaceAll("\\r+", "");
						TextView contentView = new TextView(mContext);
						contentView.setTextColor(-16777216);
						contentView.setText(contentText);
						// Answers start hidden; onClick reveals them.
						contentView.setVisibility(android.view.View.GONE);
						// Adds 20 pixels of extra space per line with a multiplier of 1.0.
						contentView.setLineSpacing(20f, 1.0f);
						contentView.setLinkTextColor(-13421569);
						String s = Build.MODEL;
						// Xiaomi MI 2A models only get web links auto-linked
						if (s.contains("MI") && s.contains("2A")) {
							contentView.setAutoLinkMask(Linkify.WEB_URLS);
						} else {
							contentView.setAutoLinkMask(Linkify.ALL);
						}
						// The TextView itself does not make links clickable; touch handling is
						// given to FaqLinkMovementMethod.
						contentView.setLinksClickable(false);
						contentView.setMovementMethod(new FaqLinkMovementMethod());
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								AppInfo2.scaleTextSize(mContext, 14.7f));
					view.addView(titleView,params);
					view.addView(contentView, params);
				// A fresh holder replaces the one made at the top of the loop, and its expanded
				// flag starts false to match the hidden answer.
				viewHolder = new ViewHolder();
				viewHolder.container = view;
				viewHolder.expanded = false;
				viewHolder.titleView = titleView;
				viewHolder.contentView = contentView;
				viewHolder.position = i;
				view.setTag(viewHolder);
				linearLayout.addView(view);
				// The listener is on the whole card, so a tap anywhere on it toggles the answer.
				view.setOnClickListener(this);
			}
		}

		// Added last, the scroll view becomes the layout's only child.
		addView(scrollView);
	}
	
	/**
	 * Reads the cached response under key -513. The outer object's "content" is read as a string
	 * and parsed again, so it may arrive as a nested object or as JSON text. The built-in fallback
	 * has the same shape: content with error_code 0 and a faqs array of title, content and id
	 * objects.
	 */
	public static void loadFaqs(FAQLayout layout) {
		String cached = FeedbackCache.getCache(layout.activity, -513);
		// Built-in FAQ content is used when nothing is cached
		String reponseJson = TextUtils.isEmpty(cached) ? "{\"content\":{\"error_code\":0,\"faqs\":[{\"content\":\"\u4eb2\u7231\u7684\u7528\u6237\u60a8\u597d\uff0c\u5982\u679c\u60a8\u7ed1\u5b9a\u4e86\u624b\u673a\u6216\u90ae\u7bb1\uff0c\u8bf7\u5230 http://account.example/findpwdwap \u627e\u56de\u5bc6\u7801\u3002\u82e5\u672a\u7ed1\u5b9a\uff0c\u8bf7\u5c06\u60a8\u7684\u8d44\u6599\u53d1\u9001\u81f3 support@service.example\r\n\u60a8\u9700\u8981\u63d0\u4f9b\u4ee5\u4e0b\u8d44\u6599\uff1a\r\n1.\t\u60a8\u6240\u4f7f\u7528\u7684Acme\u4ea7\u54c1\uff08\u5982\uff1aAcme\u77f3\u5668\u65f6\u4ee3\uff09\r\n2.\t\u60a8\u7684\u767b\u5f55\u8d26\u53f7\u6216\u6635\u79f0\uff08\u90ae\u7bb1\u3001\u7528\u6237\u540d\u3001\u624b\u673a\u53f7\uff09\r\n3.\t\u60a8\u66fe\u7ecf\u4f7f\u7528\u8fc7\u7684\u5bc6\u7801\uff08\u63d0\u4f9b\u6570\u91cf\u8d8a\u591a\u8d8a\u5bb9\u6613\u6838\u5b9e\u60a8\u7684\u8eab\u4efd\uff09\r\n4.\t\u60a8\u7684\u8054\u7cfb\u65b9\u5f0f\uff08\u59d3\u540d\u3001QQ\u3001MSN\u3001Email\u3001\u624b\u673a\u53f7\uff09\r\n5.\t\u60a8\u8d26\u53f7\u7684\u6ce8\u518c\u65f6\u95f4\uff08\u5982\uff1a2013/3/23\uff0c\u7cbe\u786e\u5230\u65e5\uff09\r\n6.\t\u60a8\u7684\u6ce8\u518c\u5730\u70b9\uff08\u5982\uff1a\u5317\u4eac\u5e02\u671d\u9633\u533a\uff09\r\n7.\t\u60a8\u5145\u503c\u7684\u8ba2\u5355\u53f7\u6216\u5145\u503c\u5361\u53f7\uff08\u81f3\u5c113\u7b14\uff0c\u82e5\u5c0f\u4e8e3\u7b14\u5219\u6709\u51e0\u7b14\u8ba2\u5355\u63d0\u4ea4\u51e0\u7b14\uff09\r\n8.\t\u60a8\u7684\u5145\u503c\u65f6\u95f4\uff08\u5982\uff1a2013/3/23/21:58\uff0c\u7cbe\u786e\u5230\u5206\uff09\r\n9.\t\u60a8\u7684\u8bbe\u5907\u6807\u8bc6\u7b26\uff08\u67e5\u8be2\u65b9\u5f0f\uff1a\u5b89\u5353\u624b\u673a\u6309 *#06# \uff09\r\n10.\t\u60a8\u6e38\u620f\u4e2d\u4eba\u7269\u7684\u89d2\u8272\u4fe1\u606f\uff08\u89d2\u8272\u540d\u79f0\u3001\u6240\u5728\u533a\u670d\uff09\r\n11.\t\u60a8\u6e38\u620f\u4e2d\u7684\u7269\u54c1\u8be6\u60c5\uff08\u88c5\u5907\u3001\u7269\u54c1\u7b49\uff09\",\"id\":\"1\",\"title\":\"1.\t\u5982\u679c\u5fd8\u8bb0\u5bc6\u7801\u6216\u8005\u8d26\u53f7\u88ab\u76d7\u600e\u4e48\u529e\uff1f\"},{\"content\":\"\u4eb2\u7231\u7684\u7528\u6237\u60a8\u597d\uff0c\u4fee\u6539\u5bc6\u4fdd\u4fe1\u606f\uff0c\u8bf7\u767b\u5f55 http://account.example/profile/accountsecurity \uff0c\u82e5\u7531\u4e8e\u60a8\u4e2d\u9014\u66f4\u6362\u4e86\u624b\u673a\u6216\u90ae\u7bb1\uff0c\u65e0\u6cd5\u81ea\u884c\u4fee\u6539\u5bc6\u4fdd\u4fe1\u606f\uff0c\u8bf7\u5c06\u60a8\u7684\u4e2a\u4eba\u8d44\u6599\u53d1\u9001\u5230 support@service.example\uff0c\u6211\u4eec\u4f1a\u6709\u5de5\u4f5c\u4eba\u5458\u5e2e\u60a8\u6838\u5b9e\u5e76\u4fee\u6539\u3002\r\n\u60a8\u9700\u8981\u63d0\u4f9b\u4ee5\u4e0b\u8d44\u6599\uff1a\r\n1.\t\u60a8\u6240\u4f7f\u7528\u7684Acme\u4ea7\u54c1\uff08\u5982\uff1aAcme\u77f3\u5668\u65f6\u4ee3\uff09\r\n2.\t\u60a8\u7684\u767b\u5f55\u8d26\u53f7\u6216\u6635\u79f0\uff08\u90ae\u7bb1\u3001\u7528\u6237\u540d\u3001\u624b\u673a\u53f7\uff09\r\n3.\t\u60a8\u66fe\u7ecf\u4f7f\u7528\u8fc7\u7684\u5bc6\u7801\uff08\u63d0\u4f9b\u6570\u91cf\u8d8a\u591a\u8d8a\u5bb9\u6613\u6838\u5b9e\u60a8\u7684\u8eab\u4efd\uff09\r\n4.\t\u60a8\u7684\u8054\u7cfb\u65b9\u5f0f\uff08\u59d3\u540d\u3001QQ\u3001MSN\u3001Email\u3001\u624b\u673a\u767b\uff09\r\n5.\t\u60a8\u8d26\u53f7\u7684\u6ce8\u518c\u65f6\u95f4\uff08\u5982\uff1a2013/3/23\uff0c\u7cbe\u786e\u5230\u65e5\uff09\r\n6.\t\u60a8\u7684\u6ce8\u518c\u5730\u70b9\uff08\u5982\uff1a\u5317\u4eac\u5e02\u671d\u9633\u533a\uff09\r\n7.\t\u60a8\u5145\u503c\u7684\u8ba2\u5355\u53f7\u6216\u5145\u503c\u5361\u53f7\uff08\u81f3\u5c113\u7b14\uff0c\u82e5\u5c0f\u4e8e3\u7b14\u5219\u6709\u51e0\u7b14\u8ba2\u5355\u63d0\u4ea4\u51e0\u7b14\uff09\r\n8.\t\u60a8\u7684\u5145\u503c\u65f6\u95f4\uff08\u5982\uff1a2013/3/23/21:58\uff0c\u7cbe\u786e\u5230\u5206\uff09\r\n9.\t\u60a8\u7684\u8bbe\u5907\u6807\u8bc6\u7b26\uff08\u67e5\u8be2\u65b9\u5f0f\uff1a\u5b89\u5353\u624b\u673a\u6309 *#06# \uff09\r\n10.\t\u60a8\u6e38\u620f\u4e2d\u4eba\u7269\u7684\u89d2\u8272\u4fe1\u606f\uff08\u89d2\u8272\u540d\u79f0\u3001\u6240\u5728\u533a\u670d\uff09\r\n11.\t\u60a8\u6e38\u620f\u4e2d\u7684\u7269\u54c1\u8be6\u60c5\uff08\u88c5\u5907\u3001\u7269\u54c1\u7b49\uff09\",\"id\":\"2\",\"title\":\"2.\t\u5982\u4f55\u4fee\u6539\u6211\u7684\u5bc6\u4fdd\u90ae\u7bb1\u6216\u5bc6\u4fdd\u624b\u673a\uff1f\"},{\"content\":\"\u4eb2\u7231\u7684\u7528\u6237\u60a8\u597d\uff0c\u4e3a\u4e86\u4fdd\u8bc1\u60a8\u7684\u5145\u503c\u5361\u91d1\u989d\u4e0d\u4e22\u5931\uff0c\u6211\u4eec\u5df2\u5c06\u60a8\u7684\u5145\u503c\u5361\u91d1\u989d\u8f6c\u6362\u6210\u4e86Acme\u5e01\uff0c\u8bf7\u67e5\u8be2\u60a8\u7684Acme\u5e01\u4f59\u989d\uff0c\u4f7f\u7528Acme\u5e01\u4f59\u989d\u8fdb\u884c\u652f\u4ed8\u3002\r\n\u5f53\u5145\u503c\u5361\u91d1\u989d\u5927\u4e8e\u5b9e\u9645\u6d88\u8d39\u91d1\u989d\u65f6\uff0c\u60a8\u53ef\u4ee5\u6210\u529f\u652f\u4ed8\uff0c\u5361\u5185\u7684\u5269\u4f59\u91d1\u989d\u5c06\u81ea\u52a8\u5b58\u5165\u60a8\u7684Acme\u5e01\u8d26\u6237\u3002\u82e5\u5145\u503c\u5361\u91d1\u989d\u5c0f\u4e8e\u5b9e\u9645\u6d88\u8d39\u91d1\u989d\uff0c\u60a8\u5c06\u4f1a\u652f\u4ed8\u5931\u8d25\uff0c\u5361\u5185\u7684\u91d1\u989d\u5c06\u5168\u90e8\u5b58\u4e3aAcme\u5e01\u3002\",\"id\":\"3\",\"title\":\"3.\t\u4f7f\u7528\u5145\u503c\u5361\u652f\u4ed8\u5931\u8d25\u4e86\uff0c\u5361\u91cc\u7684\u94b1\u4f1a\u4e22\u5417\uff1f\"},{\"content\":\"\u4eb2\u7231\u7684\u7528\u6237\u60a8\u597d\uff0c\u7531\u4e8e\u60a8\u7684\u624b\u673a\u64cd\u4f5c\u7cfb\u7edf\u7248\u672c\u4e3a\u5b89\u53532.3\u6216\u4ee5\u4e0b\u7248\u672c\uff0c\u5bf9\u4e8e\u65b0\u529f\u80fd\u517c\u5bb9\u6027\u8f83\u5dee\u3002\u60a8\u53ef\u5728\u8c03\u51fa\u652f\u4ed8\u5bc6\u7801\u8f93\u5165\u9875\u9762\u65f6\uff0c\u6309\u7cfb\u7edfhome\u952e\u8fd4\u56de\u5230\u7cfb\u7edf\u4e3b\u754c\u9762\uff0c\u518d\u6309\u7a0b\u5e8f\u5207\u6362\u952e\uff0c\u5207\u6362\u56de\u6e38\u620f\uff0c\u5373\u53ef\u8f93\u5165\u5bc6\u7801\u3002\u5efa\u8bae\u60a8\u4f7f\u7528sogo\u8f93\u5165\u6cd5\u3002\u5982\u4ecd\u672a\u89e3\u51b3\uff0c\u5efa\u8bae\u60a8\u4f7f\u7528\u5176\u4ed6\u65b9\u5f0f\u8fdb\u884c\u5145\u503c\u3002\",\"id\":\"4\",\"title\":\"4.\t\u4f7f\u7528Acme\u5e01\u652f\u4ed8\uff0c\u5728\u8f93\u5165\u652f\u4ed8\u5bc6\u7801\u65f6\uff0c\u6ca1\u6709\u952e\u76d8\u5f39\u51fa\u600e\u4e48\u529e\uff1f\"},{\"content\":\"\u4eb2\u7231\u7684\u7528\u6237\u60a8\u597d\uff0c\u9047\u5230\u8fd9\u79cd\u60c5\u51b5\u8bf7\u5230Acme\u7684\u652f\u4ed8\u754c\u9762\uff0c\u70b9\u51fb\u201c\u5145\u503c\u8bb0\u5f55\u201d\uff0c\u67e5\u770b\u60a8\u672c\u6b21\u7684\u4ea4\u6613\u8bb0\u5f55\u7684\u8be6\u60c5\uff0c\u8bf7\u901a\u8fc7\u5ba2\u670d\u7cfb\u7edf\u201c\u63d0\u610f\u89c1\u201d\u6216 support@service.example \u5c06\u201c\u8ba2\u5355\u53f7\u201d\u53d1\u9001\u7ed9\u6211\u4eec\uff0c\u8bf7\u5c3d\u91cf\u7559\u4e0b\u60a8\u7684\u8054\u7cfb\u65b9\u5f0f\uff0c\u65b9\u4fbf\u6211\u4eec\u4e0e\u60a8\u6838\u5b9e\u4fe1\u606f\u3002\",\"id\":\"5\",\"title\":\"5.\t\u6211\u5df2\u7ecf\u652f\u4ed8\u6210\u529f\u4e86\uff0c\u94f6\u884c\u5361\u4e5f\u6263\u94b1\u4e86\uff0c\u4f46\u5374\u6ca1\u6709\u83b7\u5f97\u6e38\u620f\u9053\u5177\uff0c\u600e\u4e48\u529e\uff1f\"},{\"content\":\"\u4eb2\u7231\u7684\u7528\u6237\u60a8\u597d\uff0c\u5982\u679c\u60a8\u9700\u8981\u4e3aAcme\u5e01\u5145\u503c\uff0c\u8bf7\u767b\u5f55 pay.example \u8fdb\u884c\u5145\u503c\u64cd\u4f5c\u3002\",\"id\":\"6\",\"title\":\"6.\t\u5982\u4f55\u7ed9Acme\u5e01\u5145\u503c\uff1f\"}]},\"error_code\":\"0\",\"error_msg\":\"\u8bf7\u6c42\u6210\u529f\"}"
				: cached;
			// Any JSON or lookup failure lands in the catch; titles keep whatever was added before
			// the failure, and the check below still renders them.
			try {
				JSONObject jSONObject = new JSONObject(reponseJson);
				String contentString = jSONObject.getString("content");
				// An empty content string shows error_msg as a toast and returns before titles are
				// touched, so the current views stay.
				if(TextUtils.isEmpty(contentString.toString())) {
					String errorMsg = jSONObject.getString("error_msg");
					ToastUtils.showToast(layout.mContext, errorMsg, Toast.LENGTH_SHORT);
					return;
				}
				JSONObject contentJSonObject = new JSONObject(contentString);
			// Cleared before refilling so a repeated load does not duplicate cards.
			layout.titles.clear();			
			// optInt gives 0 for a missing error_code, so a missing code counts as success.
			if (contentJSonObject.optInt("error_code") == 0) {
				// optString gives an empty string for a missing faqs key, which skips parsing and
				// leaves titles empty.
				String faqString = contentJSonObject.optString("faqs");
				if (!TextUtils.isEmpty(faqString)) {
					JSONArray faqArray = new JSONArray(faqString);
					String msg = "faqs.length = " + faqArray.length();
					DebugLog.debug();

					for (int i = 0; i < faqArray.length(); i++) {
						JSONObject faqObj = faqArray.getJSONObject(i);
						String title = faqObj.getString("title");
						// Empty or whitespace-only titles are skipped; a missing title or content
						// makes getString throw, ending the loop with earlier entries kept.
						if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
							layout.titles.add(title);
							layout.contents.append(title.hashCode(), faqObj.getString("content"));
						}
					}
				}
			} else {
				// On a nonzero code the "error" text, if any, is shown as a toast; titles stay
				// cleared, so nothing is rendered.
				String error = contentJSonObject.optString("error");
				if(!TextUtils.isEmpty(error))
					ToastUtils.showToast(layout.mContext, error, Toast.LENGTH_SHORT);				
			}
			} catch (Exception e) {
				String msg = e.getMessage();
				DebugLog.error();
		}

		// With no titles the views stay as they are, such as the spinner; otherwise the cards
		// replace them.
		if (!layout.titles.isEmpty()) {
			layout.renderItems();
		}
	}

	/**
	 * Returns the live list, so changes made by the caller show up in the next renderItems.
	 */
	public static ArrayList getTitles(FAQLayout layout) {
		return layout.titles;
	}

	/**
	 * Returns the live map that renderItems reads answers from, keyed by title hashCode.
	 */
	public static SparseArray getContents(FAQLayout layout) {
		return layout.contents;
	}

	public static Activity getActivity(FAQLayout layout) {
		return layout.activity;
	}

	/**
	 * Rebuilds the cards from the current titles and contents without fetching.
	 */
	public static void refresh(FAQLayout layout) {
		layout.renderItems();
	}

}
